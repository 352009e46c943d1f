package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.StringDraw;

/**
 * 新手引导的提示框：九宫格背景，箭头朝 direction 一边，大小随文字
 */
public class KkUserGuideBgNode extends LComponent {

	public KkUserGuideBgNode(StringDraw text, byte direction) {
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

	/** 按文字和箭头方向重定大小 */
	public void setNodeWidthHeight(StringDraw text, byte direction) {
		throw new UnsupportedOperationException("gap");
	}

	public void setStrNode(StringDraw text) {
		throw new UnsupportedOperationException("gap");
	}
}
