/*
 * Image button built on LButton. It keeps either a sliced frame array or a single image, drawing
 * frame 1 when pressed and more than one frame exists, otherwise frame 0 or the single image. On
 * top of that it centres the text in LButton's font and colour, then a centred foreground image
 * with its own offsets. The one-argument createUI updates state through StatusUtils before
 * drawing, while the five-argument one uses pressed as it stands.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 图片按钮：帧 [0] 普通、[1] 按下，文字或前景图画在上面。大小为一帧。
 */
public class KkButton extends LButton {
	/** 整张按钮图 */
	private LImage bgImg;
	/** 切开的各帧 */
	private LImage[] frames;
	private int cols, rows;
	// 所有调用处都传 true，含义未知
	private boolean flag;
	/** 代替文字画在按钮上的图片 */
	private LImage foreImg;
	private int foreOffsetX, foreOffsetY;
	/** 文字的上下偏移 */
	private int offsetTop;

	/**
	 * @param imgId ImagesPacksack 的图片编号
	 */
	public KkButton(int imgId, String text, int cols, int rows, int x, int y, boolean flag) {
		// Fetches image imgId from ImagesPacksack twice, once plain for bgImg and once with cols
		// and rows for frames; frames[0] goes to LButton as the base image.
		this(ImagesPacksack.getInstance().getImage(imgId),
				ImagesPacksack.getInstance().getImage(imgId, cols, rows), text, cols, rows, x, y, flag);
	}

	public KkButton(int imgId, String text, int cols, int rows, boolean flag) {
		this(imgId, text, cols, rows, 0, 0, flag);
	}

	public KkButton(LImage img, LImage[] frames, String text, int cols, int rows, int x, int y,
			boolean flag) {
		// frames needs at least one entry, since frames[0] is read here.
		super(frames[0], text, x, y);
		this.bgImg = img;
		this.frames = frames;
		this.cols = cols;
		this.rows = rows;
		this.flag = flag;
	}

	/** 只有一张图，没有按下帧 */
	public KkButton(LImage img, String text, int x, int y) {
		// frames stays null, so drawing always uses bgImg and pressed has no visible effect.
		super(img, text, x, y);
		this.bgImg = img;
	}

	/** 加在层上的按钮：按下时画按下帧 */
	@Override
	public void createUI(LGraphics g) {
		StatusUtils.setPressedStatus(this);
		super.createUI(g);
	}

	/** 手画的按钮由调用方先设 pressed */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		// A null frames array picks bgImg. Otherwise pressed with two or more frames picks index
		// 1, so a one-frame array never goes out of range.
		g.drawImage(frames == null ? bgImg : frames[pressed && frames.length > 1 ? 1 : 0], x, y);
		String text = getText();
		if (text != null && text.length() > 0) {
			LFont oldFont = g.getFont();
			LColor oldColor = g.getColor();
			LFont font = getFont();
			g.setFont(font);
			// Text is centred horizontally by its measured width. The baseline is half of height
			// plus ascent: height 50 and ascent 19 give y+34, before offsetTop shifts it.
			KkLabel.drawText(g, text, x + (getWidth() - font.stringWidth(text)) / 2,
					y + (getHeight() + font.getLineHeight()) / 2 + offsetTop, getFontColor(), isDrawStroke());
			// Font and colour are put back so the caller's settings survive this draw.
			g.setFont(oldFont);
			g.setColor(oldColor);
		}
		if (foreImg != null) {
			// Centred the same way as the text: a 30-wide icon on a 100-wide button at x starts at
			// x+35, before foreOffsetX.
			g.drawImage(foreImg, x + (getWidth() - foreImg.getWidth()) / 2 + foreOffsetX,
					y + (getHeight() - foreImg.getHeight()) / 2 + foreOffsetY);
		}
	}

	public void setForeImg(LImage foreImg) {
		this.foreImg = foreImg;
	}

	public void setForeOffsetX(int foreOffsetX) {
		this.foreOffsetX = foreOffsetX;
	}

	public void setForeOffsetY(int foreOffsetY) {
		this.foreOffsetY = foreOffsetY;
	}

	public void setOffsetTop(int offsetTop) {
		this.offsetTop = offsetTop;
	}
}
