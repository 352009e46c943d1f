package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.OneDetailString;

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
		throw new UnsupportedOperationException("gap");
	}

	/** 用 color 打印当前的信息 */
	public void draw(LGraphics g, LColor color) {
		throw new UnsupportedOperationException("gap");
	}

	/** 已打印的高度 */
	public int getDrawHeight() {
		throw new UnsupportedOperationException("gap");
	}
}
