package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 可选中的图标（聊天界面的小喇叭）
 */
public class KkCanSelectImgNode extends LComponent {
	private LImage img;
	private boolean isSelect;

	public KkCanSelectImgNode(LImage img) {
		super(0, 0, img.getWidth(), img.getHeight());
		this.img = img;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
