/*
 * Lays out and prints a OneDetailString: layout splits its colour runs (or a plain message) into
 * pieces, wrapping at a pixel width, an optional character count or "\n". draw places each piece
 * at location from line offset, optionally centring each line, records the screen rects of visible
 * links, and then advances offset. Because offset keeps growing, successive draw calls stack
 * messages downward, and getDrawHeight reports the height used so far. Callers set the data or
 * message and the options before each draw.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ChatDetailData;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.OneDetailString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 逐条打印信息，自动换行，一条接在另一条下面
 */
public class KkPrintNode {
	/** 打印的起点 */
	private Vector2D location;
	private int width, height;
	/** 最多的行宽（像素） */
	private int maxWidth;
	/** 每行的字数 */
	private int messageLength;
	private boolean limit;
	/** 左对齐 */
	private boolean left;
	/** 从第几行开始打印 */
	private int offset;
	private OneDetailString currentDrawData;
	/** 行高，0 为字体的高 */
	private int lineHeight;
	/** 只打印第 0 到 maxLine-1 行，0 为不限 */
	private int maxLine;
	/** 上次打印用的行高 */
	private int drawLineHeight;
	/** 打印整条，否则只打第一行 */
	private boolean complete = true;

	/** 分好行的一段文字：第 line 行，从 x 开始，宽 w */
	static class Piece {
		String text = "";
		LColor color;
		ChatDetailData link;
		int line, x, w;
	}

	public KkPrintNode(Vector2D location, int width, int height) {
		this.location = location;
		this.width = width;
		this.height = height;
	}

	public void setLocation(int x, int y) {
		this.location = new Vector2D(x, y);
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setMessageLength(int messageLength) {
		this.messageLength = messageLength;
	}

	public void setLimit(boolean limit) {
		this.limit = limit;
	}

	public void setLeft(boolean left) {
		this.left = left;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setCurrentDrawData(OneDetailString currentDrawData) {
		this.currentDrawData = currentDrawData;
	}

	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}

	public void setMaxLine(int maxLine) {
		this.maxLine = maxLine;
	}

	/** 当前信息换成一条一种颜色的文字；complete 为打印整条，否则只打第一行 */
	public void setMessage(String message, boolean complete) {
		// A new OneDetailString is created only the first time; after that the same object's
		// message is overwritten.
		if (currentDrawData == null)
			currentDrawData = new OneDetailString(message, 0);
		currentDrawData.message = message;
		// Clearing line makes layout treat the message as a single run with no colour, so draw's
		// color argument applies.
		currentDrawData.line = null;
		this.complete = complete;
	}

	/** 按字体分行：到了行宽、limit 时到了每行的字数或遇到 "\n" 换行 */
	List<Piece> layout(LFont font) {
		List<Piece> pieces = new ArrayList<Piece>();
		if (currentDrawData == null)
			return pieces;
		int maxW = maxWidth > 0 ? maxWidth : width;
		List<ColorText> runs = currentDrawData.line != null ? currentDrawData.line.textList
				: Collections.singletonList(new ColorText(currentDrawData.message, null));
		int line = 0, x = 0, count = 0;
		for (ColorText t : runs) {
			Piece p = null;
			String s = t.text == null ? "" : t.text;
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				int w = font.charWidth(c);
				// A line breaks on "\n", or once it holds at least one character and the next one
				// would pass maxW or the character limit. For example, with maxW 100 and 30 px
				// characters, the 4th character starts at x = 90 and moves to the next line.
				if (c == '\n' || x > 0 && (x + w > maxW || limit && messageLength > 0 && count >= messageLength)) {
					if (!complete)
						return pieces;
					line++;
					x = 0;
					count = 0;
					p = null;
					// The newline itself starts the next line and produces no piece.
					if (c == '\n')
						continue;
				}
				// A new piece starts for each run and after each break, so every piece has one
				// colour, one link and one line.
				if (p == null) {
					p = new Piece();
					p.color = t.color;
					p.link = t.link;
					p.line = line;
					p.x = x;
					pieces.add(p);
				}
				p.text += c;
				p.w += w;
				x += w;
				count++;
			}
		}
		return pieces;
	}

	/** 当前信息按 font 分成几行 */
	public int getLineCount(LFont font) {
		List<Piece> pieces = layout(font);
		// The count comes from the last piece's line, so a trailing "\n" with nothing after it
		// adds no line.
		return pieces.isEmpty() ? 0 : pieces.get(pieces.size() - 1).line + 1;
	}

	/**
	 * 用 color 打印当前的信息（各段有颜色的用自己的），从第 offset 行起，打完 offset 加上所占的行数。
	 * 看得见的链接记下画出的位置，看不见的位置为 null
	 */
	public void draw(LGraphics g, LColor color) {
		LFont font = g.getFont();
		// drawLineHeight keeps this line height for getDrawHeight.
		int lh = drawLineHeight = lineHeight > 0 ? lineHeight : font.getHeight();
		List<Piece> pieces = layout(font);
		int lines = pieces.isEmpty() ? 0 : pieces.get(pieces.size() - 1).line + 1;
		int[] lineWidths = new int[lines];
		for (Piece p : pieces) {
			// Pieces come in order, so the last one on a line sets that line's full width.
			lineWidths[p.line] = p.x + p.w;
			if (p.link != null)
				p.link.rect = null;
		}
		int maxW = maxWidth > 0 ? maxWidth : width;
		for (Piece p : pieces) {
			int i = offset + p.line;
			// Lines above the top (negative index) and from maxLine on are skipped when maxLine is
			// positive.
			if (i < 0 || maxLine > 0 && i >= maxLine)
				continue;
			// When left is false, each line is centred: a 60 px line in a 100 px width is shifted
			// 20 px right.
			int x = location.x() + p.x + (left ? 0 : (maxW - lineWidths[p.line]) / 2);
			int top = location.y() + i * lh;
			// The text is centred vertically inside the line height.
			KkLabel.drawText(g, p.text, x, top + (lh - font.getHeight()) / 2 + font.getLineHeight(),
					p.color != null ? p.color : color, false);
			// A link spread over several pieces records only the first visible one.
			if (p.link != null && p.link.rect == null)
				p.link.rect = new RectBox(x, top, p.w, lh);
		}
		// offset advances by all laid-out lines, skipped ones included, so the next message starts
		// below this one.
		offset += lines;
	}

	/** 已打印的高度 */
	public int getDrawHeight() {
		// A negative offset counts as zero height.
		return Math.max(0, offset) * drawLineHeight;
	}
}
