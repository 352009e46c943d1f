/*
 * Builds multi-segment colored text and measures it. Segments are kept in the order they are
 * appended, and getStrDrawRect lays them out as one flow in which a newline inside any segment
 * starts a new line.
 */
package cn.kk.xyj.data;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;

import java.util.ArrayList;
import java.util.List;

//多段彩色文字，"\n" 换行
public class StringDraw {
	public List<ColorText> textList = new ArrayList<ColorText>();

	//默认颜色，成为 textList.get(0)
	public StringDraw(String text) {
		this(text, LColor.white);
	}

	public StringDraw(String text, LColor color) {
		textList.add(new ColorText(text, color));
	}

	public StringDraw(String text, LColor color, LFont font) {
		textList.add(new ColorText(text, color, font));
	}

	public void add(ColorText colorText) {
		textList.add(colorText);
	}

	public void add(String text, LColor color, LFont font) {
		textList.add(new ColorText(text, color, font));
	}

	//整段文字所占的区域
	public Rect getStrDrawRect() {
		// lineWidth and lineHeight carry over from one segment to the next, so segments without a
		// newline share a line.
		int width = 0, lineWidth = 0, height = 0, lineHeight = 0;
		for (ColorText t : textList) {
			LFont f = t.font != null ? t.font : LFont.font20;
			// The limit -1 keeps trailing empty parts, so a text ending in a newline still opens
			// the next line.
			String[] parts = (t.text == null ? "" : t.text).split("\n", -1);
			for (int i = 0; i < parts.length; i++) {
				if (i > 0) {
					height += lineHeight;
					lineWidth = 0;
				}
				lineWidth += f.stringWidth(parts[i]);
				// The first part keeps the tallest font seen so far on the current line; each
				// later part starts a new line with only this font's height.
				lineHeight = Math.max(i > 0 ? 0 : lineHeight, f.getHeight());
				width = Math.max(width, lineWidth);
			}
		}
		// The last line's height is added here because the loop only adds a height when a new line
		// begins; for example, "a\nb" in one font gives two line heights.
		return new Rect(0, 0, width, height + lineHeight);
	}
}
