/*
 * Draws a radio-style option: a square outline, a small thick-stroked square inside it when
 * selected, and describeLabel's text to the right. The look is recomputed on every createUI from
 * isSelect and the two optional colours, so callers change the state only through setSelect and
 * the colour setters.
 */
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
		if (!visible) {
			return;
		}
		// 左边一个方框，选中时框里有一块实心；右边是说明
		int size = 20, bx = x + 5, by = y + (getHeight() - size) / 2;
		g.setColor(LColor.buttonColor);
		g.setStrokeWidth(2);
		g.drawRect(bx, by, size, size);
		if (isSelect) {
			g.setStrokeWidth(6);
			// Inner mark: with size 20 it is a 6 px square offset 7 px into the box, drawn with a
			// wide stroke to fill it.
			g.drawRect(bx + 7, by + 7, size - 14, size - 14);
		}
		// Stroke is put back to 0 so the label and later drawing don't inherit the wide stroke.
		g.setStrokeWidth(0);
		LColor color = isSelect ? selectColor : unSelectColor;
		// A colour set for the current state wins; without one, selected text is yellow and
		// unselected text white.
		describeLabel.setColor(color != null ? color : isSelect ? LColor.yellow : LColor.white);
		// Passes the baseline (height + lineHeight) / 2 below the top so the text line sits
		// vertically centred beside the box.
		describeLabel.createUI(g, bx + size + 10, y + (getHeight() + describeLabel.getFont().getLineHeight()) / 2, null, null);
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
