/*
 * Tab-style button sized from the first frame of an image strip. createUI draws the selected or
 * normal frame, an optional decoration at the left, and the text centred in the width left over.
 * The text is yellow while selected and fontColor otherwise; selection changes only through
 * setSelect.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 可选中的按钮（分页标签），可加装饰图
 */
public class KkSelectButton extends LComponent {
	private LColor fontColor = LColor.white;
	private boolean isSelect;
	/** 画装饰图 */
	private boolean drawBedeck;
	private LImage bedeckImg;
	/** 帧 [0] 没选中，[1] 选中 */
	private LImage[] frames;
	private String text;
	private LFont font = LFont.font18;

	/**
	 * @param imgId ImagesPacksack 的图片编号，cols×rows 帧
	 */
	public KkSelectButton(int imgId, String text, int cols, int rows) {
		super(0, 0, 0, 0);
		// The strip must yield at least one frame, because width and height are read from
		// frames[0].
		this.frames = ImagesPacksack.getInstance().getImage(imgId, cols, rows);
		this.text = text;
		setWidth(frames[0].getWidth());
		setHeight(frames[0].getHeight());
	}

	/** 选中时画第二帧、文字为黄色；装饰图画在左边，文字在余下的地方居中 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		// A single-frame strip keeps showing frame 0 even when selected.
		g.drawImage(frames[isSelect && frames.length > 1 ? 1 : 0], x, y);
		int left = 0;
		// Both conditions are needed: a decoration image is ignored unless drawBedeck is also on.
		if (drawBedeck && bedeckImg != null) {
			g.drawImage(bedeckImg, x + 2, y + (getHeight() - bedeckImg.getHeight()) / 2);
			// The decoration's width plus its 2 px margin is taken out of the text area.
			left = bedeckImg.getWidth() + 2;
		}
		LFont oldFont = g.getFont();
		g.setFont(font);
		// Text is centred in width - left: width 120 with a 30 px decoration gives left 32, so 40
		// px text starts at x + 32 + 24; the baseline centres the font height vertically.
		KkLabel.drawText(g, text, x + left + (getWidth() - left - font.stringWidth(text)) / 2,
				y + (getHeight() - font.getHeight()) / 2 + font.getLineHeight(), isSelect ? LColor.yellow : fontColor,
				true);
		g.setFont(oldFont);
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
