/*
 * Shows a before/after pair: the arrow image in the middle, preStrong centred in the left margin
 * in white and afterStrong centred in the right margin in green. The node draws only when
 * preStrong has text.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 强化前后的效果，中间画箭头
 */
public class KkStrengthenNode extends LComponent {
	private LImage arrow;
	private String preStrong;
	private String afterStrong;
	private final LFont font = LFont.getFont(20);

	public KkStrengthenNode(int width, int height, LImage arrow) {
		super(0, 0, width, height);
		this.arrow = arrow;
	}

	/** 箭头在正中，左边强化前的效果，右边强化后的（绿色）；没有效果时不画 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible || preStrong == null || preStrong.length() == 0) {
			return;
		}
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		g.setFont(font);
		// side is the room on each side of the arrow: width 300 and arrow 40 give 130, so the left
		// text centres within 0–130 and the right within 170–300.
		int mid = y + getHeight() / 2, side = (getWidth() - arrow.getWidth()) / 2;
		// Baseline that centres one line of this font on mid.
		int baseline = mid - font.getHeight() / 2 + font.getLineHeight();
		g.drawImage(arrow, x + side, mid - arrow.getHeight() / 2);
		KkLabel.drawText(g, preStrong, x + (side - font.stringWidth(preStrong)) / 2, baseline, LColor.white, true);
		KkLabel.drawText(g, afterStrong, x + getWidth() - side + (side - font.stringWidth(afterStrong)) / 2, baseline,
				LColor.green, true);
		// Restores the caller's font and colour.
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setPreStrong(String preStrong) {
		this.preStrong = preStrong;
	}

	public void setAfterStrong(String afterStrong) {
		this.afterStrong = afterStrong;
	}
}
