package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 冷却进度条
 */
public class KkTimeProcess extends LComponent {
	/** 冷却时间（秒） */
	private int coolTime;
	/** 最大冷却时间（秒） */
	private int maxTime;

	public KkTimeProcess(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setCoolTime(int coolTime) {
		this.coolTime = coolTime;
	}

	public void setMaxTime(int maxTime) {
		this.maxTime = maxTime;
	}
}
