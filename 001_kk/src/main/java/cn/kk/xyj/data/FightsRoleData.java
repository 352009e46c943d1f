package cn.kk.xyj.data;

//竞技场对手
public class FightsRoleData {
	public int roleId;
	public int rank;
}
