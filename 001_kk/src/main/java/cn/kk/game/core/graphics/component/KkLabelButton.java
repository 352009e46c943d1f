package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 底图上的“名称 数值”
 */
public class KkLabelButton extends LComponent {
	private LImage bg;
	private String name;
	private String value;
	/** 名称的颜色 */
	private LColor leftColor;

	public KkLabelButton(int x, int y, LImage bg) {
		super(x, y, bg.getWidth(), bg.getHeight());
		this.bg = bg;
	}

	public KkLabelButton(LImage bg, String name, String value) {
		super(0, 0, bg.getWidth(), bg.getHeight());
		this.bg = bg;
		this.name = name;
		this.value = value;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setLeftColor(LColor leftColor) {
		this.leftColor = leftColor;
	}
}
