/*
 * Draws a row of choices held in drawStr, centred in the component, with the selected choice in a
 * larger white font and the others in the component's colour, all with a black stroke. The
 * graphics font and colour are saved before drawing and restored after, so the caller's settings
 * survive. The second constructor sizes the component to a background image, which is drawn under
 * the text while isBgVisible is set.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.DrawUtils;

/*
 * 文件：文字选择套件
 */
public class KkSelectShow extends LComponent {
	/**
	 * This must match a single character of drawStr, because createUI splits the text at its first
	 * occurrence and skips exactly one character after it.
	 */
	public int whatSelect = 1;
	private boolean isBgVisible = true;
	String drawStr = "1  2  3  4  5";
	LImage imageBg;
	private LFont font;
	private LFont selectFont;
	private LColor color;

	public KkSelectShow(int x, int y) {
		super(x, y, 128, 25);
		font = LFont.getFont(16);
		selectFont = LFont.getFont(20);
		color = new LColor(146, 130, 115);
	}

	public KkSelectShow(int x, int y, LImage imageBg) {
		super(x, y, imageBg.getWidth(), imageBg.getHeight());
		this.imageBg = imageBg;
		font = LFont.getFont(18);
		selectFont = LFont.getFont(22);
		color = new LColor(146, 130, 115);
	}

	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			if (isBgVisible && imageBg != null) {
				g.drawImage(imageBg, x, y);
			}
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			g.setFont(font);
			g.setColor(color);
			try {
				// For whatSelect 3 this gives pre "1  2  ", current "3" and post "  4  5". If the
				// value isn't in drawStr, indexOf returns -1, substring throws, and the empty
				// catch below leaves the text undrawn.
				String preString = drawStr.substring(0, drawStr
						.indexOf(String.valueOf(whatSelect)));
				String currentString = String.valueOf(whatSelect);
				String postString = drawStr.substring(drawStr.indexOf(String
						.valueOf(whatSelect))
						+ 1);
				// The whole string is centred as measured in the normal font. Each piece's
				// baseline sits one line height of its own font below a top that centres that line
				// height vertically.
				int start = x + (getWidth() - font.stringWidth(drawStr)) / 2;
				DrawUtils.drawStringStroke(g, preString, start, (getHeight() - font.getLineHeight()) / 2 + y
						+ font.getLineHeight(), LColor.black);
				g.setFont(selectFont);
				g.setColor(LColor.white);
				DrawUtils.drawStringStroke(g, currentString, font.stringWidth(preString)
						+ start, (getHeight() - selectFont.getLineHeight()) / 2 + y
						+ selectFont.getLineHeight(), LColor.black);
				g.setColor(color);
				g.setFont(font);
				DrawUtils.drawStringStroke(g, postString, font
						.stringWidth(preString + currentString)
						+ start, (getHeight() - font.getLineHeight()) / 2 + y + font.getLineHeight(), LColor.black);
			} catch (Exception e) {
			}
			g.setFont(oldFont);
			g.setColor(oldColor);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public LImage getImageBg() {
		return imageBg;
	}

	public void setImageBg(LImage imageBg) {
		this.imageBg = imageBg;
	}

	public int getWhatSelect() {
		return whatSelect;
	}

	public void setWhatSelect(int whatSelect) {
		this.whatSelect = whatSelect;
	}

	public LColor getColor() {
		return color;
	}

	public void setColor(LColor color) {
		this.color = color;
	}

	public LFont getFont() {
		return font;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public boolean isBgVisible() {
		return isBgVisible;
	}

	public void setBgVisible(boolean isBgVisible) {
		this.isBgVisible = isBgVisible;
	}

	public String getDrawStr() {
		return drawStr;
	}

	public void setDrawStr(String drawStr) {
		this.drawStr = drawStr;
	}

}
