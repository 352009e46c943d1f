package cn.kk.game.core.graphics.component;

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

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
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
		throw new UnsupportedOperationException("gap");
	}
}
