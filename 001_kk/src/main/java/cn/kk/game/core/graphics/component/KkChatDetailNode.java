/*
 * Fixed 470×40 chat input box. A style-7 KkBackground is drawn underneath, then one line of font20
 * text, vertically centred. When the prefix and content are both empty it shows a grey hint;
 * otherwise it shows the prefix, then as much of the end of the content as fits.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 聊天输入框：前缀（“你对X说:”）加输入的内容
 */
public class KkChatDetailNode extends LComponent {
	private String content;
	private String prefixContent;
	private LFont font = LFont.font20;
	private KkBackground bg;

	public KkChatDetailNode() {
		super(0, 0, 470, 40);
		// The background is a private child drawn by hand rather than added to a layer, and it is
		// drawn at this node's screen position.
		bg = new KkBackground(getWidth(), getHeight(), 7);
	}

	/** 前缀用名字的颜色，内容太长时只显示末尾；什么都没有时显示灰色的提示 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		bg.createUI(g, x, y, null, null);
		LFont oldFont = g.getFont();
		g.setFont(font);
		// Centres the full line height, then adds the ascent to reach the baseline.
		int baseline = y + (getHeight() - font.getHeight()) / 2 + font.getLineHeight();
		String prefix = prefixContent == null ? "" : prefixContent;
		String text = content == null ? "" : content;
		if (prefix.length() == 0 && text.length() == 0) {
			KkLabel.drawText(g, "点击输入聊天内容", x + 10, baseline, LColor.gray, false);
		} else {
			KkLabel.drawText(g, prefix, x + 10, baseline, LColor.nameColor, false);
			// Room left after a 10-pixel margin on each side and the prefix; a 120-wide prefix
			// leaves 470-20-120 = 330.
			int left = getWidth() - 20 - font.stringWidth(prefix);
			// Characters are dropped from the front one at a time until the rest fits, so the
			// latest typing stays visible. If a single character is wider than the room, the text
			// ends up empty.
			while (text.length() > 0 && font.stringWidth(text) > left)
				text = text.substring(1);
			KkLabel.drawText(g, text, x + 10 + font.stringWidth(prefix), baseline, LColor.white, false);
		}
		g.setFont(oldFont);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrefixContent() {
		return prefixContent;
	}

	public void setPrefixContent(String prefixContent) {
		this.prefixContent = prefixContent;
	}
}
