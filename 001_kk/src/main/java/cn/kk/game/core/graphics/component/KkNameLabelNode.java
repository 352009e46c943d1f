package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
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
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}
}
