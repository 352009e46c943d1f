/*
 * Draws a money readout: a shared background loaded from packed image 18 when the class loads,
 * then an icon and a stroked amount label centred as one group across the component width.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 货币显示界面
 */
public class KkMoneyNode extends LComponent {
	/** 货币背景图片 */
	public static LImage bgImg = ImagesPacksack.getInstance().getImage(18);

	/** 钱数数字前面的图标 */
	public LImage preImg;

	/** 货币钱数文本标签 */
	public KkLabel textLabel;

	/**
	 * 货币显示界面构造函数
	 * 
	 * @param width 宽度
	 * @param height 高度
	 * @param preImg 货币数字前的图标
	 */
	public KkMoneyNode(int width, int height, LImage preImg) {
		super(0, 0, width, height);
		this.preImg = preImg;
		this.textLabel = new KkLabel("", width);
		this.textLabel.drawStroke = true;
		this.textLabel.setFont(LFont.getFont(20));
	}

	/**
	 * 货币显示界面构造函数，大小取背景图片的大小
	 * 
	 * @param preImg 货币数字前的图标
	 */
	public KkMoneyNode(LImage preImg) {
		this(bgImg.getWidth(), bgImg.getHeight(), preImg);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			g.drawImage(bgImg, x, y);
			// The group width is the icon plus the label. With width 200, icon 30 and label 70,
			// the icon starts at x+50 and the label at x+82, two pixels past the icon, with its y
			// one line height down.
			int length = preImg.getWidth() + textLabel.allWidth();
			g.drawImage(preImg, x + (this.getWidth() - length) / 2, y);
			textLabel.createUI(g, x + (this.getWidth() - length) / 2
					+ preImg.getWidth() + 2, y + textLabel.getFont().getLineHeight(),
					component, buttonImage);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}
}
