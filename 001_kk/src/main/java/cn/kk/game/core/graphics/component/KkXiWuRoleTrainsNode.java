package cn.kk.game.core.graphics.component;

/**
 * 习武的训练位
 */
public class KkXiWuRoleTrainsNode {

	/** 多开一个习武位（服务器推送） */
	public static void openOneDataXiwu() {
		throw new UnsupportedOperationException("gap");
	}
}
