package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 创建角色界面的属性条，数值逐渐变到目标值
 */
public class KkPropertyDetail extends LComponent {
	/** 0 力量，1 法术，2 绝技，3 体质 */
	private int type;
	private int value;
	private int maxValue;
	private int targetValue;

	public KkPropertyDetail(int width, int height) {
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

	public void setValue(int value) {
		this.value = value;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setTargetValue(int targetValue) {
		this.targetValue = targetValue;
	}
}
