package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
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

	public KkOneGoodsNode(int width, int height, LImage bg) {
		super(0, 0, width, height);
		this.bg = bg;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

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
