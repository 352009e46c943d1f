package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 多行自动换行的提示文字，或一行滚动的公告
 */
public class KkTipsLabel extends LComponent {
	private String message;
	private LFont messageFont = LFont.getFont(20);
	private LColor fontColor = LColor.white;
	/** 只画看得见的部分，不换行 */
	private boolean limitDraw;

	public KkTipsLabel(int width, int height) {
		super(0, 0, width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public LFont getMessageFont() {
		return messageFont;
	}

	public void setMessageFont(LFont messageFont) {
		this.messageFont = messageFont;
	}

	public void setFontColor(LColor fontColor) {
		this.fontColor = fontColor;
	}

	public void setLimitDraw(boolean limitDraw) {
		this.limitDraw = limitDraw;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessage(String message, boolean b) {
		throw new UnsupportedOperationException("gap");
	}

	public void setLabel(String message) {
		this.message = message;
	}

	/** 全部文字的高度 */
	public int getDrawHeight() {
		throw new UnsupportedOperationException("gap");
	}
}
