package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 聊天输入框：前缀（“你对X说:”）加输入的内容
 */
public class KkChatDetailNode extends LComponent {
	private String content;
	private String prefixContent;

	public KkChatDetailNode() {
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
