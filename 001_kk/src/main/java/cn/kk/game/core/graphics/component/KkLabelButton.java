/*
 * Draws a background image with a name on the left and an optional stroked value after it, both
 * vertically centred in 18-pt font.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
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
		// This constructor leaves name and value null; the setters fill them in later.
		super(x, y, bg.getWidth(), bg.getHeight());
		this.bg = bg;
	}

	public KkLabelButton(LImage bg, String name, String value) {
		super(0, 0, bg.getWidth(), bg.getHeight());
		this.bg = bg;
		this.name = name;
		this.value = value;
	}

	/** 底图，左边名称，接着数值 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		g.drawImage(bg, x, y);
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		LFont f = LFont.font18;
		g.setFont(f);
		// The baseline y + lineHeight + (height - lineHeight) / 2 centres one line of text in the
		// background.
		int baseline = y + f.getLineHeight() + (getHeight() - f.getLineHeight()) / 2;
		String n = name == null ? "" : name;
		// A null name is drawn as empty. The name uses leftColor, or buttonColor when leftColor is
		// unset.
		KkLabel.drawText(g, n, x + 8, baseline, leftColor != null ? leftColor : LColor.buttonColor, false);
		if (value != null) {
			// The value starts 4 px after the end of the name, because the name is indented 8 px
			// and the value 12 px.
			KkLabel.drawText(g, value, x + 12 + f.stringWidth(n), baseline, LColor.white, true);
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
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
