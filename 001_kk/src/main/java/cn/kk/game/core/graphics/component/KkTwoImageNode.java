/*
 * Slot sized by its background image, drawn in layers: background, then an item icon or else the
 * fore image, both shifted by the drag offset, then the frame and optional centred text. offset
 * accumulates drag movement and clearOffset puts the content back in place.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;

/**
 * 格子：背景、前景图或物品图标（可拖动）、外框、中间的文字
 */
public class KkTwoImageNode extends LComponent {
	/** 画中间的文字 */
	public boolean isLabel;
	/** 中间的文字 */
	public KkLabel centreLabel;
	/** 宝石槽：没有宝石时不画前景图 */
	public boolean isUnopen;
	private LImage bg;
	private LImage fore;
	/** 外框，可为 null */
	private LImage imgFrame;
	/** 物品图标，-1 为空 */
	private int iconId;
	/** 拖动的偏移 */
	private int dragX, dragY;

	public KkTwoImageNode(LImage bg, LImage fore) {
		super(0, 0, bg.getWidth(), bg.getHeight());
		this.bg = bg;
		this.fore = fore;
		centreLabel = new KkLabel(bg.getWidth(), bg.getHeight());
	}

	/** 底图，图标（iconId > 0 时）或前景图随拖动偏移，外框，中间的文字 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		g.drawImage(bg, x, y);
		// Only ids above 0 draw an icon; 0 and -1 both fall through to the fore image.
		if (iconId > 0) {
			// The icon area is 66×61 centred in the slot; the id is narrowed to short.
			IconDrawer.drawIcon(g, (short) iconId, x + (getWidth() - 66) / 2 + dragX, y + (getHeight() - 61) / 2 + dragY);
		} else if (fore != null && !isUnopen) {
			g.drawImage(fore, x + (getWidth() - fore.getWidth()) / 2 + dragX, y + (getHeight() - fore.getHeight()) / 2
					+ dragY);
		}
		if (imgFrame != null) {
			// The frame is centred and does not follow the drag.
			g.drawImage(imgFrame, x + (getWidth() - imgFrame.getWidth()) / 2, y + (getHeight() - imgFrame.getHeight()) / 2);
		}
		if (isLabel) {
			// autoCenter is forced on before each draw.
			centreLabel.autoCenter = true;
			centreLabel.createUI(g, x, y, null, null);
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setImgFrame(LImage imgFrame) {
		this.imgFrame = imgFrame;
	}

	/** 拖动图标：加上这一步的移动 */
	public void offset(int dx, int dy) {
		dragX += dx;
		dragY += dy;
	}

	/** 图标回到格子 */
	public void clearOffset() {
		dragX = 0;
		dragY = 0;
	}
}
