package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 一场战斗的播放
 */
public class FightAction {
	// 是否正在播放
	public boolean playing;
	// 左右两方
	public Fighter[] teamLeft, teamRight;

	public void draw(LGraphics g) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 是否需要画面震动闪烁
	 */
	public boolean isNeedDrawFlicker() {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 释放武将动作图片
	 */
	public void removeFighterImg() {
		throw new UnsupportedOperationException("gap");
	}
}
