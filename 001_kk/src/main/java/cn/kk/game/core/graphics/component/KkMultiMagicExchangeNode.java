package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.TrainMagicData;

/**
 * 仙术兑换列表，可上下滚动
 */
public class KkMultiMagicExchangeNode extends LComponent {

	public KkMultiMagicExchangeNode(int width, int height) {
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

	public void moveStep(int step) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * @return 点中的仙术，没有则为 null
	 */
	public TrainMagicData onClick(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}
}
