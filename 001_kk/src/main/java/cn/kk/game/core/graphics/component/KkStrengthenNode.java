package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 强化前后的效果，中间画箭头
 */
public class KkStrengthenNode extends LComponent {
	private LImage arrow;
	private String preStrong;
	private String afterStrong;

	public KkStrengthenNode(int width, int height, LImage arrow) {
		super(0, 0, width, height);
		this.arrow = arrow;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setPreStrong(String preStrong) {
		this.preStrong = preStrong;
	}

	public void setAfterStrong(String afterStrong) {
		this.afterStrong = afterStrong;
	}
}
