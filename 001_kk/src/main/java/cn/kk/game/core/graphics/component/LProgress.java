/*
 * A progress bar holding a value clamped to 0..max. It draws the matching left part of a bar
 * image, stretched to the same fraction of the component width.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 进度条：画出条形图片的前一部分。
 */
public class LProgress extends LComponent {
	private final int max;
	private final LImage bar;
	private int value;

	public LProgress(int max, int x, int y, int width, int height, LImage bar) {
		super(x, y, width, height);
		this.max = max;
		this.bar = bar;
	}

	/** 0 到 max 之间 */
	public void percent(int value) {
		// With max 100, -5 stores 0 and 130 stores 100.
		this.value = Math.max(0, Math.min(max, value));
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		// Destination and source widths both scale by value/max. At 50 of 100, a 200-wide bar with
		// a 180-wide image shows the left 90 image pixels across 100 screen pixels. max must not
		// be zero.
		int w = getWidth() * value / max;
		if (w > 0) {
			g.drawImage(bar, x, y, w, getHeight(), 0, 0, bar.getWidth() * value / max, bar.getHeight());
		}
	}

	@Override
	public String getUIName() {
		return "Progress";
	}
}
