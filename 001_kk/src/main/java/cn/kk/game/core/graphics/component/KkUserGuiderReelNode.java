/*
 * Draws a scroll-style dialog: a background box, a rod on each side outside the box, and text
 * drawn by an inner SpecialLabelNode offset by PAD. The box size is set only by setNodeWidth,
 * which the constructor calls once with the first text.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.StringDraw;

/**
 * 新手引导的卷轴对话框，大小随文字
 */
public class KkUserGuiderReelNode extends LComponent {
	// 卷轴两头的轴宽，文字到边的空白
	private static final int ROD = 12, PAD = 14;
	private static final LColor ROD_COLOR = new LColor(120, 60, 20);
	/** 框里的文字 */
	public SpecialLabelNode strNode;

	public KkUserGuiderReelNode(StringDraw text) {
		super(0, 0, 0, 0);
		strNode = new SpecialLabelNode(0, 0, text);
		setNodeWidth(text);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		LColor old = g.getColor();
		int w = getWidth(), h = getHeight();
		g.setColor(KkUserGuideBgNode.BG);
		g.fillRect(x, y, w, h);
		g.setColor(ROD_COLOR);
		// The rods sit outside the box, ROD pixels to its left and right, and reach 6 pixels above
		// and below it.
		g.fillRect(x - ROD, y - 6, ROD, h + 12);
		g.fillRect(x + w, y - 6, ROD, h + 12);
		g.setColor(old);
		strNode.createUI(g, x + PAD, y + PAD, strNode, null);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setStrNode(StringDraw text) {
		// Only the text is replaced; the box keeps its old size until setNodeWidth is called with
		// the new text.
		strNode.setStringDraw(text);
		setVisible(true);
	}

	/** 按文字重定宽度 */
	public void setNodeWidth(StringDraw text) {
		Rect r = text.getStrDrawRect();
		// The text's measured rectangle sets every size. A 100×40 text gives a label width of 102
		// and a box of 130×68 with PAD 14.
		strNode.setWidth(r.width() + 2);
		setWidth(r.width() + 2 * PAD + 2);
		setHeight(r.height() + 2 * PAD);
	}
}
