package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.StringDraw;

/**
 * 多色文字：画出 StringDraw 的各段，每帧按它当前的内容
 */
public class SpecialLabelNode extends LComponent {
	/** 要画的文字 */
	public StringDraw stringDraw;
	/** 统一的字体，代替各段自己的 */
	private LFont font;

	public SpecialLabelNode(int width, int height, StringDraw stringDraw) {
		super(0, 0, width, height);
		this.stringDraw = stringDraw;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public void setStringDraw(StringDraw stringDraw) {
		this.stringDraw = stringDraw;
	}
}
