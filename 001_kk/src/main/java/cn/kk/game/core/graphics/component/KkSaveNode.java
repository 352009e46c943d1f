/*
 * Checkbox drawn as one of two login-image frames with the text "记住密码" to its right. The frames
 * are fetched once on first draw and kept; isSelect, public or set through setSelect, chooses the
 * frame.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 勾选框：保存密码
 */
public class KkSaveNode extends LComponent {
	/** 已勾选 */
	public boolean isSelect;
	private LImage[] frames;

	public KkSaveNode(int width, int height) {
		super(0, 0, width, height);
	}

	/** 登录图片 6 两帧：未勾选、勾选；后面写“记住密码” */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		if (frames == null) {
			// Index 0 of the fetched frames is the unchecked box and index 1 the checked one.
			frames = ImagesPacksack.getInstance().getLoginImage(6, 2, 1);
		}
		LImage box = frames[isSelect ? 1 : 0];
		g.drawImage(box, x, y + (getHeight() - box.getHeight()) / 2);
		LFont oldFont = g.getFont();
		LFont f = LFont.getFont(18);
		g.setFont(f);
		// Baseline y + lineHeight + (height - lineHeight) / 2 centres the text line vertically;
		// e.g. height 30, line height 20 gives y + 25.
		KkLabel.drawText(g, "记住密码", x + box.getWidth() + 6, y + f.getLineHeight() + (getHeight() - f.getLineHeight()) / 2,
				LColor.buttonColor, true);
		// Restores the caller's font.
		g.setFont(oldFont);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
