package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 创建角色界面的职业头像，可选中
 */
public class KkCreateRoleSelectNode extends LComponent {
	/** 职业 0..3 */
	private int type;
	private boolean isSelect;

	public KkCreateRoleSelectNode() {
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

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
