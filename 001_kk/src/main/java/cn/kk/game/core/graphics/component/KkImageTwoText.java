package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 两段文字（名称：数值）画在一行，可有背景图
 */
public class KkImageTwoText extends LComponent {
	/** 前一段文字（名称） */
	public KkLabel preLabel;
	/** 后一段文字（数值） */
	public KkLabel afterLabel;
	/** 背景图，可为 null */
	private LImage bg;
	/** 两段文字共用的字体 */
	private LFont font;
	/** 两段文字之间的间隔 */
	private int gap;

	public KkImageTwoText(int width, int height, LImage bg) {
		super(0, 0, width, height);
		this.bg = bg;
		preLabel = new KkLabel(width, height);
		afterLabel = new KkLabel(width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}
}
