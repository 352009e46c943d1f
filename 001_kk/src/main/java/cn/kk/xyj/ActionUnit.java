package cn.kk.xyj;

/**
 * 用 ActionDrawer 绘制的单位：位置、行走目标、朝向和当前动作
 */
public class ActionUnit {
	public int id;
	// 当前动作
	public RoleAction ra = new RoleAction();
	// 地图坐标
	public float x, y;
	// 行走目标
	public float targetX, targetY;
	// 是否朝右
	public boolean aimRight;
}
