/*
 * Guide bubble: a rectangle in the edge colour 2 px larger than the body, a tapered arrow in the
 * same colour on the side set by direction, the body in the background colour on top, and the
 * StringDraw text inset by PAD. setNodeWidthHeight sizes the node from the text's measured
 * rectangle; setStrNode changes the text without resizing.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.StringDraw;

/**
 * 新手引导的提示框：九宫格背景，箭头朝 direction 一边，大小随文字
 */
public class KkUserGuideBgNode extends LComponent {
	// 底色、边框色；箭头长，文字到框边的空白
	static final LColor BG = new LColor(250, 235, 180), EDGE = new LColor(200, 60, 20);
	static final int ARROW = 16, PAD = 8;
	private SpecialLabelNode strNode;
	// 箭头：0 没有，1 上，2 左，3 右，4 下，5 左下
	private byte direction;

	public KkUserGuideBgNode(StringDraw text, byte direction) {
		super(0, 0, 0, 0);
		strNode = new SpecialLabelNode(0, 0, text);
		// Size is derived from the text before any drawing.
		setNodeWidthHeight(text, direction);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		LColor old = g.getColor();
		int w = getWidth(), h = getHeight();
		g.setColor(EDGE);
		// The border comes from overfilling 2 px on each side, then painting the body over it.
		g.fillRect(x - 2, y - 2, w + 4, h + 4);
		// 箭头：离框越远越窄
		for (int i = 0; i < ARROW; i++) {
			// Row i is 2 × (16 − i) long, tapering from 32 px at the border to 2 px at the tip,
			// one pixel further out per row.
			int s = ARROW - i;
			switch (direction) {
			case 1:
				// Up and lower-left arrows are centred 24 px from the left edge; left, right and
				// down use the middle of their side.
				g.fillRect(x + 24 - s, y - 2 - i, 2 * s, 1);
				break;
			case 2:
				g.fillRect(x - 2 - i, y + h / 2 - s, 1, 2 * s);
				break;
			case 3:
				g.fillRect(x + w + 2 + i, y + h / 2 - s, 1, 2 * s);
				break;
			case 4:
			case 5:
				g.fillRect(x + (direction == 4 ? w / 2 : 24) - s, y + h + 2 + i, 2 * s, 1);
				break;
			}
		}
		// Painted after border and arrow so it covers their inner part.
		g.setColor(BG);
		g.fillRect(x, y, w, h);
		g.setColor(old);
		strNode.createUI(g, x + PAD, y + PAD, strNode, null);
	}

	@Override
	public String getUIName() {
		return null;
	}

	/** 按文字和箭头方向重定大小 */
	public void setNodeWidthHeight(StringDraw text, byte direction) {
		this.direction = direction;
		Rect r = text.getStrDrawRect();
		strNode.setWidth(r.width() + 2);
		// E.g. text 100×40 gives a node 118×56; the extra 2 matches strNode's width.
		setWidth(r.width() + 2 * PAD + 2);
		setHeight(r.height() + 2 * PAD);
	}

	public void setStrNode(StringDraw text) {
		strNode.setStringDraw(text);
	}
}
