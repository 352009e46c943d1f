/*
 * Static formation tables indexed in parallel by formation type, plus one instance's partner
 * layout for each type.
 */
package cn.kk.xyj.data;

//阵位
public class PositionData {
	//阵法的名字、开放等级，和每个阵法用到的位置（3×3，4 为正中的阵眼）
	public static final String[] NAMES = { "一字阵", "锋矢阵", "鹤翼阵" };
	public static final short[] OPEN_LEVELS = { 1, 15, 30 };
	public static final int[][] CELLS = { { 3, 4, 5 }, { 1, 3, 4, 5, 7 }, { 0, 2, 3, 4, 5 } };

	public static int currentType;//当前阵型

	/**
	 * Holds one row per entry of NAMES, and each row starts null.
	 */
	public int[][] positionType = new int[NAMES.length][];//每个阵型各位置上的伙伴id，<0 为空
}
