/*
 * One equipment slot: an optional background, the item icon, a highlight frame when selected, and
 * a one-off success action. The getters and setters read and write through the current goodsInfo
 * object rather than keeping their own copies.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.data.GoodsPropertyNode;

/**
 * 一件装备的格子：图标、选中框、强化成功的效果
 */
public class KkOneGoodsNode extends LComponent {
	/** 格子里的物品 */
	public GoodsPropertyNode goodsInfo = new GoodsPropertyNode();
	/** 背景图，可为 null */
	private LImage bg;
	private boolean isSelect;
	/** 播放一次强化成功的效果 */
	private boolean needDrawSuccess;
	/** 强化成功的效果（与升级同一个动作） */
	private final RoleAction successAction = new RoleAction((short) 1101, (short) 0, (short) 0, (byte) 0);

	public KkOneGoodsNode(int width, int height, LImage bg) {
		super(0, 0, width, height);
		this.bg = bg;
	}

	/** 背景，图标，选中框；强化成功时放一遍升级的效果 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		if (bg != null) {
			g.drawImage(bg, x, y);
		}
		// Only a positive iconId draws an icon. The icon is centred as a fixed 66×61 area.
		if (goodsInfo.iconId > 0) {
			IconDrawer.drawIcon(g, goodsInfo.iconId, x + (getWidth() - 66) / 2, y + (getHeight() - 61) / 2);
		}
		if (isSelect) {
			// The highlight reuses the static imgCanExchange image from KkGoodsNode, centred in
			// the slot.
			LImage frame = KkGoodsNode.imgCanExchange;
			g.drawImage(frame, x + (getWidth() - frame.getWidth()) / 2, y + (getHeight() - frame.getHeight()) / 2);
		}
		// The action is drawn every frame, anchored at the bottom centre of the slot, until
		// drawAction returns true; that clears the flag so the effect stops.
		if (needDrawSuccess && ActionDrawer.drawAction(g, successAction, x + getWidth() / 2, y + getHeight(), false,
				false, true)) {
			needDrawSuccess = false;
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	/**
	 * The node keeps this reference, so later changes to the object show up here.
	 */
	public void setGoodsInfo(GoodsPropertyNode goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	/** 图标，-1 为空 */
	public short getIconId() {
		return goodsInfo.iconId;
	}

	public void setIconId(short iconId) {
		goodsInfo.iconId = iconId;
	}

	public int getGoodsId() {
		return goodsInfo.goodsId;
	}

	public void setGoodsId(int goodsId) {
		goodsInfo.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsInfo.getGoodsName();
	}

	public void setGoodsName(String goodsName) {
		goodsInfo.setGoodsName(goodsName);
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setNeedDrawSuccess(boolean needDrawSuccess) {
		this.needDrawSuccess = needDrawSuccess;
	}
}
