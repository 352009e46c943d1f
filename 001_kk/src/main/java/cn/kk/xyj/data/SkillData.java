package cn.kk.xyj.data;

//技能
public class SkillData {
	public String name;
	public String detail;

	//没有时返回 null
	public static SkillData getSkillById(short skillId) {
		throw new UnsupportedOperationException("gap");
	}
}
