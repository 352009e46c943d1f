/*
 * Static flags that record where to return after a battle, and whether it was won.
 */
package cn.kk.xyj.data;

//战斗结束后回到哪里
public class ControlBoolean {
	public static boolean isRobOtherGang;
	public static boolean isSeeArena;
	public static boolean isSeeSkyTower;
	public static boolean isSeeEscortReport;
	public static boolean fightResult;//战斗胜利
}
