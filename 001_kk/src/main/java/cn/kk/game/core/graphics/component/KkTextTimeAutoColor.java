/*
 * Countdown on top of KkImageTwoText: writes the remaining mm:ss into afterLabel, red while
 * isTouchMax is set and green otherwise, and skips drawing once nextTime has passed. isNeedWait
 * combines the same flag with the clock.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 强化冷却时间：颜色随冷却状态变化，并影响关联的按钮
 */
public class KkTextTimeAutoColor extends KkImageTwoText {
	/** 冷却已满，须等待 */
	public boolean isTouchMax;
	private KkButton button;
	/** 冷却结束的时间（毫秒） */
	private long nextTime;
	private int timeMin;

	public KkTextTimeAutoColor(int width, int height, LImage bg, KkButton button) {
		super(width, height, bg);
		this.button = button;
	}

	/** 剩下的 分:秒，须等待时红色，否则绿色；冷却结束后不画 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		// Rounds up to whole seconds: 1500 ms left gives 2, and 0 or less ms gives 0, so "00:00"
		// is never drawn.
		long left = (nextTime - System.currentTimeMillis() + 999) / 1000;
		if (left <= 0) {
			return;
		}
		// Minutes are not capped at 59: 3725 s shows as 62:05.
		afterLabel.setLabel(String.format("%02d:%02d", left / 60, left % 60));
		afterLabel.setColor(isTouchMax ? LColor.red : LColor.green);
		super.createUI(g, x, y, component, buttonImage);
	}

	public long getNextTime() {
		return nextTime;
	}

	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
	}

	public void setTouchMax(boolean isTouchMax) {
		this.isTouchMax = isTouchMax;
	}

	public void setTimeMin(int timeMin) {
		this.timeMin = timeMin;
	}

	/** 冷却中，不能强化 */
	public boolean isNeedWait() {
		// True only while the flag is set and the end time is still ahead.
		return isTouchMax && System.currentTimeMillis() < nextTime;
	}
}
