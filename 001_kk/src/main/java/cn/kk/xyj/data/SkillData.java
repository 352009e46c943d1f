/*
 * Skill name and detail, with a static map from skill id to skill that the whole program shares.
 */
package cn.kk.xyj.data;

import java.util.HashMap;
import java.util.Map;

//技能
public class SkillData {
	public String name;
	public String detail;
	//已知的技能，以技能id为键
	public static Map<Short, SkillData> skills = new HashMap<Short, SkillData>();

	//没有时返回 null
	public static SkillData getSkillById(short skillId) {
		// The short argument autoboxes to Short, which matches the map's key type.
		return skills.get(skillId);
	}
}
