/*
 * Draws a StringDraw's colored segments one character at a time, wrapping at newlines and at the
 * component width. It reads the current segment list on every draw, so changes show at once. An
 * optional shared font overrides each segment's own font.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;

/**
 * 多色文字：画出 StringDraw 的各段，每帧按它当前的内容
 */
public class SpecialLabelNode extends LComponent {
	/** 要画的文字 */
	public StringDraw stringDraw;
	/** 统一的字体，代替各段自己的 */
	private LFont font;

	public SpecialLabelNode(int width, int height, StringDraw stringDraw) {
		super(0, 0, width, height);
		this.stringDraw = stringDraw;
	}

	/** 各段按自己的颜色（和字体，除非设了统一字体）接着画，"\n" 和到了宽度时换行；(x, y) 为左上角 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible || stringDraw == null) {
			return;
		}
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		// Line spacing comes from one font for the whole label, either the shared font or font20,
		// so segments in other fonts still share one line height. The first baseline is one line
		// height below y.
		LFont lineFont = font != null ? font : LFont.font20;
		int cx = x, baseline = y + lineFont.getLineHeight();
		for (ColorText t : stringDraw.textList) {
			// Per-segment font: the shared font first, then the segment's own, then font20. A null
			// color falls back to white, and null text draws nothing.
			LFont f = font != null ? font : t.font != null ? t.font : LFont.font20;
			g.setFont(f);
			g.setColor(t.color != null ? t.color : LColor.white);
			String s = t.text == null ? "" : t.text;
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				int w = f.charWidth(c);
				// Wraps before a character that would pass the right edge. A newline only moves to
				// the next line and draws nothing.
				if (c == '\n' || cx + w > x + getWidth()) {
					cx = x;
					baseline += lineFont.getHeight();
					if (c == '\n') {
						continue;
					}
				}
				g.drawString(String.valueOf(c), cx, baseline);
				cx += w;
			}
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public void setStringDraw(StringDraw stringDraw) {
		this.stringDraw = stringDraw;
	}
}
