package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 图标加数值（元宝、铜钱）
 */
public class KkImageTextNode extends LComponent {
	/** 数值文本标签 */
	public KkLabel textLabel;
	private LImage icon;

	public KkImageTextNode(int width, int height, LImage icon) {
		super(0, 0, width, height);
		this.icon = icon;
		textLabel = new KkLabel(width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}
}
