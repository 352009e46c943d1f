package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.OneDetailString;

import java.util.ArrayList;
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
	/** 要打印的信息，是否全部打印（否则只打第一行） */
	private String message;
	private boolean complete;
	/** 已打印的高度 */
	private int drawHeight;

	public KkPrintNode(Vector2D location, int width, int height) {
		this.location = location;
		this.width = width;
		this.height = height;
	}

	public void setLocation(int x, int y) {
		this.location = new Vector2D(x, y);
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

	public void setMessage(String message, boolean complete) {
		this.message = message;
		this.complete = complete;
	}

	/**
	 * 用 color 和 g 的字体，从第 offset 行起打印当前的信息：limit 时每行 messageLength 个字，否则按宽度折行。
	 * 打完 offset 加上打印的行数
	 */
	public void draw(LGraphics g, LColor color) {
		if (message == null) {
			return;
		}
		LFont font = g.getFont();
		int lineWidth = maxWidth > 0 ? maxWidth : width;
		List<String> lines = new ArrayList<String>();
		if (limit && messageLength > 0) {
			for (int i = 0; i < message.length(); i += messageLength) {
				lines.add(message.substring(i, Math.min(message.length(), i + messageLength)));
			}
		} else {
			lines = KkLabel.wrap(message, font, lineWidth);
		}
		if (!complete && lines.size() > 1) {
			lines = lines.subList(0, 1);
		}
		for (String line : lines) {
			int x = location.x() + (left ? 0 : (lineWidth - font.stringWidth(line)) / 2);
			KkLabel.drawText(g, line, x, location.y() + (++offset) * font.getLineHeight(), color, false);
		}
		drawHeight = offset * font.getLineHeight();
	}

	/** 已打印的高度（从起点算起） */
	public int getDrawHeight() {
		return drawHeight;
	}
}
