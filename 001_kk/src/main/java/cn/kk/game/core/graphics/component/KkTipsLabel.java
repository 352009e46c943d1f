/*
 * Text block that draws message line by line in messageFont and fontColor. lines() computes the
 * lines lazily, either one unwrapped line when limitDraw is set or KkLabel.wrap's split for the
 * node width, and keeps them until setMessage, setMessageFont or setLimitDraw clears them.
 * getDrawHeight uses the same lines, so measuring and drawing agree.
 */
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
	/** 分好的行，文字或字体变了就重分 */
	private java.util.List<String> lines;

	public KkTipsLabel(int width, int height) {
		super(0, 0, width, height);
	}

	/**
	 * 调用方给的 y 比首行顶端高一行（SystemNoticeLayer、CustomAllNoticeLayer），所以首行基线在 y 下两行高处。
	 * limitDraw 时只画一行不折行
	 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible || message == null) {
			return;
		}
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		g.setFont(messageFont);
		// Later lines step down by the font height: line height 24 and height 26 put the first two
		// baselines at y + 48 and y + 74.
		int baseline = y + 2 * messageFont.getLineHeight();
		for (String line : lines()) {
			KkLabel.drawText(g, line, x, baseline, fontColor, false);
			baseline += messageFont.getHeight();
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	private java.util.List<String> lines() {
		if (lines == null) {
			// Cached; setFontColor doesn't clear it because colour does not change the layout.
			lines = limitDraw ? java.util.Collections.singletonList(message) : KkLabel.wrap(message, messageFont,
					getWidth());
		}
		return lines;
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
		lines = null;
	}

	public void setFontColor(LColor fontColor) {
		this.fontColor = fontColor;
	}

	public void setLimitDraw(boolean limitDraw) {
		this.limitDraw = limitDraw;
		lines = null;
	}

	public void setMessage(String message) {
		this.message = message;
		lines = null;
	}

	/** 换文字；relayout 时马上重新分行（否则到画时才分） */
	public void setMessage(String message, boolean relayout) {
		setMessage(message);
		// A null message skips the early layout.
		if (relayout && message != null) {
			lines();
		}
	}

	/**
	 * Same as setMessage.
	 */
	public void setLabel(String message) {
		setMessage(message);
	}

	/** 全部文字的高度 */
	public int getDrawHeight() {
		// E.g. 3 lines at height 26 give 78; a null message gives 0 without computing lines.
		return message == null ? 0 : lines().size() * messageFont.getHeight();
	}
}
