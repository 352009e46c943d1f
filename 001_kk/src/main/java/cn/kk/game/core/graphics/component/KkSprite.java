package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 一张图片，可翻转，可来回晃动（箭头）
 */
public class KkSprite extends LComponent {
	/** 来回晃动 */
	public boolean animation;
	/** 晃动的偏移 */
	public int offsetX, offsetY;
	private LImage imgSp;
	/** 箭头方向 */
	private int direction;
	/** 左右翻转 */
	private boolean mirror;

	public KkSprite(LImage imgSp) {
		super(0, 0, imgSp.getWidth(), imgSp.getHeight());
		this.imgSp = imgSp;
	}

	public KkSprite(int x, int y, LImage imgSp) {
		super(x, y, imgSp.getWidth(), imgSp.getHeight());
		this.imgSp = imgSp;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public LImage getImgSp() {
		return imgSp;
	}

	public void setImgSp(LImage imgSp) {
		this.imgSp = imgSp;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
	}
}
