package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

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

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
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
