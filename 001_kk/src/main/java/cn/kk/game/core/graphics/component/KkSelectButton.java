package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 可选中的按钮（分页标签），可加装饰图
 */
public class KkSelectButton extends LComponent {
	private LColor fontColor;
	private boolean isSelect;
	/** 画装饰图 */
	private boolean drawBedeck;
	private LImage bedeckImg;

	/**
	 * @param imgId ImagesPacksack 的图片编号，cols×rows 帧
	 */
	public KkSelectButton(int imgId, String text, int cols, int rows) {
		super(0, 0, 0, 0);
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setFontColor(LColor fontColor) {
		this.fontColor = fontColor;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setDrawBedeck(boolean drawBedeck) {
		this.drawBedeck = drawBedeck;
	}

	public void setBedeckImg(LImage bedeckImg) {
		this.bedeckImg = bedeckImg;
	}
}
