package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 单选项：选中标记加说明文字
 */
public class KkRadioSelectNode extends LComponent {
	/** 说明文字 */
	public KkLabel describeLabel;
	private boolean isSelect;
	private LColor selectColor;
	private LColor unSelectColor;

	public KkRadioSelectNode(int width, int height) {
		super(0, 0, width, height);
		describeLabel = new KkLabel(width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setSelectColor(LColor selectColor) {
		this.selectColor = selectColor;
	}

	public void setUnSelectColor(LColor unSelectColor) {
		this.unSelectColor = unSelectColor;
	}
}
