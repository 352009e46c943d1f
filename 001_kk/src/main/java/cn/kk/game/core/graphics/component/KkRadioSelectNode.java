package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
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
		describeLabel.setFont(LFont.getFont(18));
	}

	/** 左边一个方框，选中时框里打勾；右边说明文字，按选中与否着色 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		LColor old = g.getColor();
		int box = 20, top = y + (getHeight() - box) / 2;
		g.setColor(LColor.buttonColor);
		g.drawRect(x + 2, top, box, box);
		if (isSelect) {
			KkLabel.drawText(g, "\u221a", x + 5, top + box - 3, LColor.green, true);
		}
		LColor color = isSelect ? selectColor : unSelectColor;
		describeLabel.setColor(color != null ? color : isSelect ? LColor.green : LColor.white);
		describeLabel.setWidth(getWidth() - box - 10);
		describeLabel.autoCenter = true;
		describeLabel.createUI(g, x + box + 10, y, null, null);
		g.setColor(old);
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
