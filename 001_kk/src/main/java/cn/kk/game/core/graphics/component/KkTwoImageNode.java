package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 格子：背景、前景图或物品图标（可拖动）、外框、中间的文字
 */
public class KkTwoImageNode extends LComponent {
	/** 画中间的文字 */
	public boolean isLable;
	/** 中间的文字 */
	public KkLabel centreLabel;
	/** 宝石槽未打孔 */
	public boolean isUnopen;
	private LImage bg;
	private LImage fore;
	/** 外框，可为 null */
	private LImage imgFrame;
	/** 物品图标，-1 为空 */
	private int iconId;

	public KkTwoImageNode(LImage bg, LImage fore) {
		super(0, 0, bg.getWidth(), bg.getHeight());
		this.bg = bg;
		this.fore = fore;
		centreLabel = new KkLabel(bg.getWidth(), bg.getHeight());
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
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

	/** 拖动图标 */
	public void offset(int dx, int dy) {
		throw new UnsupportedOperationException("gap");
	}

	/** 图标回到格子 */
	public void clearOffset() {
		throw new UnsupportedOperationException("gap");
	}
}
