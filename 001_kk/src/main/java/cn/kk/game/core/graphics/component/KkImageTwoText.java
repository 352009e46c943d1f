/*
 * Draws two KkLabels on one line over an optional background, with the second placed after the
 * first one's measured width plus gap.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 两段文字（名称：数值）画在一行，可有背景图
 */
public class KkImageTwoText extends LComponent {
	/** 前一段文字（名称） */
	public KkLabel preLabel;
	/** 后一段文字（数值） */
	public KkLabel afterLabel;
	/** 背景图，可为 null */
	private LImage bg;
	/** 两段文字共用的字体 */
	private LFont font;
	/** 两段文字之间的间隔 */
	private int gap;

	public KkImageTwoText(int width, int height, LImage bg) {
		super(0, 0, width, height);
		this.bg = bg;
		preLabel = new KkLabel(width, height);
		afterLabel = new KkLabel(width, height);
	}

	/** 底图，再把两段文字接着画在一行，上下居中 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		if (bg != null) {
			g.drawImage(bg, x, y);
		}
		// A font set on this node is pushed into both labels on every draw, overriding fonts set
		// on the labels directly.
		if (font != null) {
			preLabel.setFont(font);
			afterLabel.setFont(font);
		}
		LFont f = preLabel.getFont();
		// Both labels share a baseline computed from preLabel's font, so the two should use the
		// same font.
		int baseline = y + f.getLineHeight() + (getHeight() - f.getLineHeight()) / 2;
		preLabel.createUI(g, x + 5, baseline, null, null);
		// allWidth measures preLabel's own label text, so the second text follows the first with
		// gap pixels between them.
		afterLabel.createUI(g, x + 5 + preLabel.allWidth() + gap, baseline, null, null);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}
}
