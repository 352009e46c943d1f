/*
 * A KkGoodsNode grid whose constructor calls resetShowGoods(3), and where ending a drag only moves
 * the dragged entry back to oriPoint.
 */
package cn.kk.game.core.graphics.component;

/**
 * 宝石背包：背包里的宝石（类型 3）从第一格排起，放在 showGoodsInfo；分页、点选、拖动同 KkGoodsNode，
 * 物品详情的缓存 detailEveryGoods 也是背包的那一个
 */
public class KkGoodsStoneNode extends KkGoodsNode {

	public KkGoodsStoneNode(int x, int y, int width, int height) {
		super(x, y, width, height);
		resetShowGoods(3);
	}

	/** 拖动结束，宝石回到原来的格子（镶嵌的请求另发） */
	@Override
	public void exchangePosition(int page) {
		// A negative selectGoods or an empty slot means nothing was dragged, so nothing is moved
		// back.
		if (selectGoods >= 0 && showGoodsInfo[selectGoods] != null) {
			showGoodsInfo[selectGoods].setLocation(oriPoint.x, oriPoint.y);
		}
	}
}
