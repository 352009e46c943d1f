package cn.kk.xyj.layer;

/**
 * 活动的常量
 */
public interface ActivityCst {
	// 各世界BOSS所在的城市，与 KkActivityNode.actvNames 同序
	short[] BOSS_CITY_IDS = { 1113, 1114 };
}
