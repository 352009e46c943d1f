package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.GoodsPropertyNode;

import java.util.HashMap;

/**
 * 宝石背包：分页显示，可拖动宝石（同 KkGoodsNode）
 */
public class KkGoodsStoneNode extends LComponent {
	/** 各物品的详细信息，以物品 id 为键 */
	public static HashMap<Integer, GoodsPropertyNode> detailEveryGoods = new HashMap<Integer, GoodsPropertyNode>();
	/** 按位置显示的物品 */
	public static GoodsPropertyNode[] showGoodsInfo = new GoodsPropertyNode[100];
	/** 一页的宽度，同 KkGoodsNode.perGap */
	public static int perGap = 445;

	/** 正在拖动 */
	public boolean isDrag = false;
	/** 选中的物品位置，-1 为没有 */
	public int selectGoods = -1;
	/** 按住的物品位置，-1 为没有 */
	public int touchGoods = -1;
	/** 停留页的偏移 */
	public int rightOffsetX;

	public KkGoodsStoneNode(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	/** 开始拖动：选中 (x, y) 处的物品 */
	public boolean chooseIdByPosition(int x, int y, int page) {
		throw new UnsupportedOperationException("gap");
	}

	public GoodsPropertyNode chooseGoodsByPosition(int x, int y, int page) {
		throw new UnsupportedOperationException("gap");
	}

	public void moveSelectGoods(int changeX, int changeY) {
		throw new UnsupportedOperationException("gap");
	}

	public GoodsPropertyNode getGoodsInfo(int index) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * @return 滑动后的页
	 */
	public int moveStep(int step, int page) {
		throw new UnsupportedOperationException("gap");
	}

	/** 滑动结束，停到整页 */
	public void setRightOffset() {
		throw new UnsupportedOperationException("gap");
	}

	/** 拖动结束，放下物品 */
	public void exchangePosition(int page) {
		throw new UnsupportedOperationException("gap");
	}
}
