/*
 * An image button that draws its image at full size. When it has non-empty text, it draws that
 * text centered over the image in its own font and color, optionally with a one-pixel black
 * outline. The graphics font and color are saved first and restored afterwards, so the caller's
 * state is unchanged.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 图片按钮，文字居中画在图片上。大小即图片大小。
 */
public class LButton extends LComponent {
	private LImage image;
	private String text;
	private LFont font = LFont.getFont(20);
	private LColor fontColor = LColor.white;
	private boolean drawStroke;

	public LButton(LImage image, String text, int x, int y) {
		// The component size comes from the image, so a non-null image is needed here.
		super(x, y, image.getWidth(), image.getHeight());
		this.image = image;
		this.text = text;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		g.drawImage(image, x, y);
		if (text == null || text.length() == 0) {
			return;
		}
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		g.setFont(font);
		// For a 120×40 button and text 60 pixels wide, tx is x + 30. With a line height of 20, ty
		// puts the baseline at y + 30.
		int tx = x + (getWidth() - font.stringWidth(text)) / 2;
		int ty = y + (getHeight() + font.getLineHeight()) / 2;
		if (drawStroke) {
			// 黑色描边：上下左右各偏一像素
			g.setColor(LColor.black);
			g.drawString(text, tx - 1, ty);
			g.drawString(text, tx + 1, ty);
			g.drawString(text, tx, ty - 1);
			g.drawString(text, tx, ty + 1);
		}
		// Drawn last, so the colored text covers the middle of the four black copies.
		g.setColor(fontColor);
		g.drawString(text, tx, ty);
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	@Override
	public String getUIName() {
		return "Button";
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public void setFontColor(LColor color) {
		this.fontColor = color;
	}

	public void setDrawStroke(boolean stroke) {
		this.drawStroke = stroke;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public LFont getFont() {
		return font;
	}

	public LColor getFontColor() {
		return fontColor;
	}

	public boolean isDrawStroke() {
		return drawStroke;
	}
}
