package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 创建角色界面的职业形象
 */
public class KkRoleNode extends LComponent {
	/** 职业 0..3，-1 为没有 */
	private int type;

	public KkRoleNode(int width, int height) {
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

	public void setType(int type) {
		this.type = type;
	}
}
