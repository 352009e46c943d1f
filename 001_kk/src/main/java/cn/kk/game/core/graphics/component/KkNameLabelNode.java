/*
 * Draws one name in white, 18-pt, stroked text centred in the component's box; nothing is drawn
 * for a null name.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 角色名字牌
 */
public class KkNameLabelNode extends LComponent {
	private String name;

	public KkNameLabelNode(String name, int width, int height) {
		super(0, 0, width, height);
		this.name = name;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible || name == null) {
			return;
		}
		// 白字黑边，在框里居中
		LFont font = LFont.getFont(18);
		g.setFont(font);
		// Horizontal centring uses the measured width. The baseline (height + lineHeight) / 2
		// centres one line vertically.
		KkLabel.drawText(g, name, x + (getWidth() - font.stringWidth(name)) / 2,
				y + (getHeight() + font.getLineHeight()) / 2, LColor.white, true);
	}

	@Override
	public String getUIName() {
		return null;
	}
}
