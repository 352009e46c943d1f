/*
 * One arena opponent or hero-board row: id, rank, name, level, icon and power.
 */
package cn.kk.xyj.data;

//竞技场对手（也是英雄榜上的一行）
public class FightsRoleData {
	public int roleId;
	public int rank;
	public String name;
	public short level;
	public short icon;//动作文件id
	public int power;//战力
}
