/*
 * Draws an icon with a KkLabel number beside it, both centred vertically; callers set the text
 * through the public textLabel.
 */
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

	/** 图标在左，数值接在后面，上下居中 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		// icon must not be null.
		g.drawImage(icon, x, y + (getHeight() - icon.getHeight()) / 2);
		int lh = textLabel.getFont().getLineHeight();
		// The baseline is y + lh + (height - lh) / 2: with height 30 and lh 20 it is y + 25. The
		// text starts 4 px after the icon.
		textLabel.createUI(g, x + icon.getWidth() + 4, y + lh + (getHeight() - lh) / 2, null, null);
	}

	@Override
	public String getUIName() {
		return null;
	}
}
