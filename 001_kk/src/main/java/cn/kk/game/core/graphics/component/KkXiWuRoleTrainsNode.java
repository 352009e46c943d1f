package cn.kk.game.core.graphics.component;

/**
 * 习武的训练位
 */
public class KkXiWuRoleTrainsNode {

	/** 多开一个习武位（服务器推送） */
	public static void openOneDataXiwu() {
		//没有界面显示习武位，无需刷新
	}
}
