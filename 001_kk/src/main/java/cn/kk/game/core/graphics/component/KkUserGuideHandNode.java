/*
 * Draws a guide hand as two filled rectangles, a finger and a palm, each with a one-pixel border
 * in KkUserGuideBgNode.EDGE. The hand slides from the component's own position toward (endX, endY)
 * and starts over every TIME ms. No state is kept between frames; the wall clock alone sets the
 * position.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 新手引导的手：从起点移到终点，反复
 */
public class KkUserGuideHandNode extends LComponent {
	// 走一趟的毫秒数
	private static final int TIME = 1500;
	private static final LColor HAND = new LColor(255, 210, 170);
	private int endX, endY;

	public KkUserGuideHandNode(int startX, int startY, int endX, int endY) {
		super(startX, startY, 24, 30);
		this.endX = endX;
		this.endY = endY;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		// Fraction of the current cycle, from 0 up to just below 1. At 750 ms into a 1500 ms
		// cycle, t is 0.5, so the hand is halfway from (getX(), getY()) to (endX, endY).
		float t = System.currentTimeMillis() % TIME / (float) TIME;
		x += (int) ((endX - getX()) * t);
		y += (int) ((endY - getY()) * t);
		// 手指和手掌
		LColor old = g.getColor();
		g.setColor(KkUserGuideBgNode.EDGE);
		// Each border rectangle is one pixel larger on every side than the finger or palm drawn
		// after it, so drawing it first leaves an outline.
		g.fillRect(x - 1, y - 1, 10, 32);
		g.fillRect(x - 1, y + 13, 26, 18);
		g.setColor(HAND);
		g.fillRect(x, y, 8, 30);
		g.fillRect(x, y + 14, 24, 16);
		g.setColor(old);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setEndX(int endX) {
		this.endX = endX;
	}

	public void setEndY(int endY) {
		this.endY = endY;
	}
}
