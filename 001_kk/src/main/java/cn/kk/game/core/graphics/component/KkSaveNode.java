package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 勾选框：保存密码
 */
public class KkSaveNode extends LComponent {
	/** 已勾选 */
	public boolean isSelect;

	public KkSaveNode(int width, int height) {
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

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
