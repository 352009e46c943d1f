package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.StringDraw;

/**
 * 新手引导的卷轴对话框，大小随文字
 */
public class KkUserGuiderReelNode extends LComponent {
	/** 框里的文字 */
	public SpecialLabelNode strNode;

	public KkUserGuiderReelNode(StringDraw text) {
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

	public void setStrNode(StringDraw text) {
		throw new UnsupportedOperationException("gap");
	}

	/** 按文字重定宽度 */
	public void setNodeWidth(StringDraw text) {
		throw new UnsupportedOperationException("gap");
	}
}
