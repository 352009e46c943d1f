/*
 * A text label that draws either its own text or a given string, with an optional one-pixel black
 * stroke. When autoCenter is set it wraps the text to its width and centres it in its box; type 1
 * centres a single line horizontally. The static wrap and drawText helpers are shared by the other
 * components in this package.
 */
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

	/** 只定宽，高为一行字 */
	public KkLabel(String label, int width) {
		// The height is one line of the default 20-pt font.
		super(0, 0, width, LFont.getFont(20).getHeight());
		this.label = label;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		createUI(g, x, y, component, buttonImage, label);
	}

	/**
	 * 画 text，而不是标签自己的文字。y 为基线；autoCenter 时 (x, y) 为框的左上角，文字按宽折行并在宽和高之内居中；
	 * type 1 时在宽之内水平居中
	 */
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage,
			String text) {
		if (!visible || text == null) {
			return;
		}
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		g.setFont(font);
		if (autoCenter) {
			java.util.List<String> lines = wrap(text, font, getWidth());
			// The block of lines is centred vertically: top = y + (height - lines × fontHeight) /
			// 2. Each line's baseline is then top + i × fontHeight + lineHeight.
			int top = y + (getHeight() - lines.size() * font.getHeight()) / 2;
			for (int i = 0; i < lines.size(); i++) {
				String s = lines.get(i);
				drawText(g, s, x + (getWidth() - font.stringWidth(s)) / 2, top + i * font.getHeight()
						+ font.getLineHeight(), color, drawStroke);
			}
		} else {
			int dx = type == 1 ? (getWidth() - font.stringWidth(text)) / 2 : 0;
			drawText(g, text, x + dx, y, color, drawStroke);
		}
		// The caller's font and colour are restored after drawing.
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	/** 按宽度折行，"\n" 也换行 */
	public static java.util.List<String> wrap(String text, LFont font, int width) {
		java.util.List<String> lines = new java.util.ArrayList<String>();
		// The -1 limit keeps trailing empty pieces, so a final "\n" yields an empty last line.
		for (String para : text.split("\n", -1)) {
			int start = 0;
			for (int i = 1; i <= para.length(); i++) {
				// A line breaks before the character that makes it too wide. For example, with
				// width 40 and 20 px characters, "abcd" becomes "ab" and "cd". The i - start > 1
				// test keeps at least one character per line even when that character is wider
				// than width.
				if (i - start > 1 && font.stringWidth(para.substring(start, i)) > width) {
					lines.add(para.substring(start, i - 1));
					start = i - 1;
				}
			}
			lines.add(para.substring(start));
		}
		return lines;
	}

	/** 用当前字体画一行字，stroke 时先画一圈黑边 */
	public static void drawText(LGraphics g, String s, int x, int y, LColor color, boolean stroke) {
		// The four offset copies in black form the outline before the text is drawn on top in
		// color.
		if (stroke) {
			g.setColor(LColor.black);
			g.drawString(s, x - 1, y);
			g.drawString(s, x + 1, y);
			g.drawString(s, x, y - 1);
			g.drawString(s, x, y + 1);
		}
		g.setColor(color);
		g.drawString(s, x, y);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setLabel(String label) {
		// A null label is stored as an empty string.
		this.label = label == null ? "" : label;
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
		// allWidth measures only the stored label, not text passed to the six-argument createUI.
		return label == null ? 0 : font.stringWidth(label);
	}
}
