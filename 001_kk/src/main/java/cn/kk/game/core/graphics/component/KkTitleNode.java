package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 标题：背景、名字（图片或文字）、两边的装饰
 */
public class KkTitleNode extends LComponent {
	/** 名字文字的标签 */
	public KkLabel nameLabel;
	private LImage bgImg;
	private LImage nameImg;
	/** 两边的装饰 */
	private LImage bedeckImg;
	private String drawName;
	/** 装饰紧挨着名字 */
	private boolean near;

	public KkTitleNode(int width, int height) {
		super(0, 0, width, height);
		nameLabel = new KkLabel(width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setBgImg(LImage bgImg) {
		this.bgImg = bgImg;
	}

	public void setNameImg(LImage nameImg) {
		this.nameImg = nameImg;
	}

	public void setBedeckImg(LImage bedeckImg) {
		this.bedeckImg = bedeckImg;
	}

	public void setDrawName(String drawName) {
		this.drawName = drawName;
	}

	public void setNear(boolean near) {
		this.near = near;
	}
}
