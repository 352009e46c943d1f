package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 轮流显示几个倒计时（说明加剩余时间）
 */
public class KkTurnTimeNode extends KkImageTwoText {

	public KkTurnTimeNode(int width, int height, LImage bg) {
		super(width, height, bg);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	/** 加一个倒计时 */
	public void addOneDetail(String text, int time) {
		throw new UnsupportedOperationException("gap");
	}
}
