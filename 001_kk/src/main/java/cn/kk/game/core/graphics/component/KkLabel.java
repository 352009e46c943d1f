package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 文本标签
 */
public class KkLabel extends LComponent {
	/** 描边 */
	public boolean drawStroke;
	/** 在宽和高之内居中 */
	public boolean autoCenter;
	/** 样式 */
	public int type;

	private String label;
	private LFont font = LFont.getFont(20);
	private LColor color = LColor.white;

	public KkLabel(String label, int width, int height) {
		super(0, 0, width, height);
		this.label = label;
	}

	public KkLabel(int width, int height) {
		super(0, 0, width, height);
	}

	public KkLabel(String label, int width) {
		super(0, 0, width, 0);
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	/** 画 text，而不是标签自己的文字 */
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage,
			String text) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLabel(int label) {
		this.label = String.valueOf(label);
	}

	public LFont getFont() {
		return font;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public LColor getColor() {
		return color;
	}

	public void setColor(LColor color) {
		this.color = color;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** 文字的像素宽度 */
	public int allWidth() {
		throw new UnsupportedOperationException("gap");
	}
}
