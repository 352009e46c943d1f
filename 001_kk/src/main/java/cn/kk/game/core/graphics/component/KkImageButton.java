/*
 * Draws a button from either a two-frame background array or a single background image, then an
 * optional icon and then either a text image or 20-pt text. The constructor used decides which
 * background path createUI takes.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 分页按钮：底图、图标，加文字或文字图片
 */
public class KkImageButton extends LComponent {
	/** 底图的帧：[0] 普通，[1] 按下 */
	private LImage[] frames;
	private LImage bg;
	private LImage icon;
	private String text;
	private LImage textImg;
	private boolean isSelect;
	private int iconOffset;
	/** 新手引导开启的功能号 */
	private byte guideIndex;

	public KkImageButton(LImage[] frames, LImage icon, String text) {
		// The size comes from frame 0, and createUI later reads frame 1, so the array needs at
		// least two images.
		super(0, 0, frames[0].getWidth(), frames[0].getHeight());
		this.frames = frames;
		this.icon = icon;
		this.text = text;
	}

	public KkImageButton(LImage bg, LImage icon, LImage textImg) {
		super(0, 0, bg.getWidth(), bg.getHeight());
		this.bg = bg;
		this.icon = icon;
		this.textImg = textImg;
	}

	public KkImageButton(LImage bg, LImage icon, String text) {
		super(0, 0, bg.getWidth(), bg.getHeight());
		this.bg = bg;
		this.icon = icon;
		this.text = text;
	}

	/** 底图（两帧的按下时换帧，选中时用按下帧），左边图标，右边文字或文字图片 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		// Refreshes the pressed flag before it is read to pick the frame.
		StatusUtils.setPressedStatus(this);
		g.drawImage(frames != null ? frames[pressed || isSelect ? 1 : 0] : bg, x, y);
		// Content starts 8 px in, plus iconOffset; an icon pushes the text a further icon width +
		// 4 px to the right.
		int tx = x + 8 + iconOffset;
		if (icon != null) {
			g.drawImage(icon, tx, y + (getHeight() - icon.getHeight()) / 2);
			tx += icon.getWidth() + 4;
		}
		if (textImg != null) {
			g.drawImage(textImg, tx, y + (getHeight() - textImg.getHeight()) / 2);
		} else if (text != null) {
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			LFont f = LFont.getFont(20);
			g.setFont(f);
			// The baseline (height + lineHeight) / 2 centres one line: with height 40 and
			// lineHeight 20 it lands at y + 30.
			KkLabel.drawText(g, text, tx, y + (getHeight() + f.getLineHeight()) / 2, LColor.buttonColor, true);
			// Font and colour are put back so the components drawn after this one are unaffected.
			g.setFont(oldFont);
			g.setColor(oldColor);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setIconOffset(int iconOffset) {
		this.iconOffset = iconOffset;
	}

	public void setGuideIndex(byte guideIndex) {
		this.guideIndex = guideIndex;
	}
}
