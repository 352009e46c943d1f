package cn.kk.xyj.data;

//阵位
public class PositionData {
	public static int currentType;//当前阵型

	public int[][] positionType;//每个阵型各位置上的伙伴id，<0 为空
}
