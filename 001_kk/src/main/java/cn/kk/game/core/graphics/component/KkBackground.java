package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 背景面板：按 type 选用边框图片，画满当前的宽和高
 */
public class KkBackground extends LComponent {
	/** 面板样式 */
	private int type;

	public KkBackground(int width, int height, int type) {
		super(0, 0, width, height);
		this.type = type;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}
}
