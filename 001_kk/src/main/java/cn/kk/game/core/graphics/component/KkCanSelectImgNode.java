/*
 * Icon drawn at its image's size that adds a two-pixel yellow frame inside its edge when selected.
 * dispose drops the image, after which drawing does nothing.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 可选中的图标（聊天界面的小喇叭）
 */
public class KkCanSelectImgNode extends LComponent {
	private LImage img;
	private boolean isSelect;

	/** img 由本组件持有（调用方随后会从图片包里清掉它） */
	public KkCanSelectImgNode(LImage img) {
		// The size is taken from the image once, so img must not be null here.
		super(0, 0, img.getWidth(), img.getHeight());
		this.img = img;
	}

	/** 选中时加一圈黄框 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		// After dispose img is null, which turns this draw into a no-op.
		if (!visible || img == null) {
			return;
		}
		g.drawImage(img, x, y);
		if (isSelect) {
			LColor old = g.getColor();
			g.setColor(LColor.yellow);
			// Nested -1 and -3 outlines give a two-pixel frame inside the icon's edge.
			g.drawRect(x, y, getWidth() - 1, getHeight() - 1);
			g.drawRect(x + 1, y + 1, getWidth() - 3, getHeight() - 3);
			g.setColor(old);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public void dispose() {
		img = null;
	}
}
