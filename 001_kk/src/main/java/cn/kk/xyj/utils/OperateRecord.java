/*
 * Keeps three in-memory flags that record whether the sky tower reset, ask-god and divine prompts
 * were ticked not to show again. They are static fields, so each starts false and lasts only while
 * the process runs.
 */
package cn.kk.xyj.utils;

//"不再提示"的选择
public class OperateRecord {
	private static boolean towerResetNoTip;
	private static boolean towerAskGodNoTip;
	private static boolean towerDevineNoTip;

	public static boolean isTowerResetNoTip() {
		return towerResetNoTip;
	}

	public static void setTowerResetNoTip(boolean towerResetNoTip) {
		OperateRecord.towerResetNoTip = towerResetNoTip;
	}

	public static boolean isTowerAskGodNoTip() {
		return towerAskGodNoTip;
	}

	public static void setTowerAskGodNoTip(boolean towerAskGodNoTip) {
		OperateRecord.towerAskGodNoTip = towerAskGodNoTip;
	}

	public static boolean isTowerDevineNoTip() {
		return towerDevineNoTip;
	}

	public static void setTowerDevineNoTip(boolean towerDevineNoTip) {
		OperateRecord.towerDevineNoTip = towerDevineNoTip;
	}
}
