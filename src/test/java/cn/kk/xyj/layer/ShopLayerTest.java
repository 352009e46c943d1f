/*
 * Drives the normal shop, buy-back and mystical shop through taps, starting from the bag's shop
 * button. After each purchase it checks both p's money and the client's Database.me copy. Values
 * on p are asserted at once, while the client values are polled with waitUntil because they follow
 * later. Prices and slots come from the scenario each test enters. Every tap meant as a single
 * click is followed by a wait, because a single tap is only acted on after the double-tap window
 * has passed.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Bag;

/**
 * 商店、回购和神秘商店，从背包的“商店”进去。单击要等过了双击的时间才处理，所以点一下后等一会
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopLayerTest extends BagTestBase {
	/**
	 * Set by openShop; any test that reads it must open the shop first.
	 */
	NormalShopLayer shop;

	/**
	 * Stores the opened layer in shop and fails at once if it is not visible, so later assertions
	 * never read a stale layer.
	 */
	void openShop() {
		tap(bag.buttonProp);
		shop = screen.layerNormalShop;
		assertTrue(shop.isVisible());
		h.waitMs(400);
	}

	/** 点一下，等单击被处理 */
	void click(float[] at) {
		h.tap(at[0], at[1]);
		h.waitMs(600);
	}

	/** 背包里第几格放着这一种物品，没有时为 -1 */
	static int slotOf(Bag.Items items, int itemId) {
		for (int i = 0; i < items.bag.length; i++)
			if (items.bag[i] != null && items.bag[i].itemId == itemId)
				return i;
		return -1;
	}

	@Test
	public void buyingInTheShopTakesMoneyAndPutsTheItemInTheBag() throws Exception {
		enter("shangdian1");
		openShop();
		// 第 0 格是青铜剑，四倍价格
		assertEquals("青铜剑", shop.saleNodes[0].dataSale.name);
		assertEquals("100铜钱", shop.saleNodes[0].dataSale.getSaleDetail());
		click(center(shop.saleNodes[0]));
		SaleDetailLayer detail = shop.layerSaleDetail;
		assertTrue(detail.isVisible());
		// The buy button becomes visible later than the detail layer itself, hence the poll.
		assertTrue(h.waitUntil(() -> field(detail, "buttonBuy").isVisible(), 3000));
		click(center(field(detail, "buttonBuy")));
		assertFalse(detail.isVisible());
		// 10000 - 100 = 9900; p changes at once, while the client's copy is polled below.
		assertEquals(9900, p.money);
		assertTrue(h.waitUntil(() -> Database.me.money == 9900, 3000));
		int i = slotOf(items, 1);
		// In this scenario the sword lands in slot 9, and the client's goods node at the same
		// index carries the same goods id.
		assertEquals(9, i);
		assertEquals(items.bag[i].id, KkGoodsNode.goodsInfo[i].goodsId);
		// 双击直接买：回春丹叠在原来那格上，不再弹出详情
		float[] pill = center(shop.saleNodes[7]);
		h.doubleTap(pill[0], pill[1]);
		h.waitMs(600);
		// 9900 - 9860 = 40 copper for the pill, and its stack in slot 5 now counts 4 without a
		// detail dialog.
		assertEquals(9860, p.money);
		assertEquals(4, items.bag[5].num);
		assertTrue(h.waitUntil(() -> KkGoodsNode.goodsInfo[5].goodsNum == 4, 3000));
		assertFalse(detail.isVisible());
		// 钱不够：提示，不给东西
		p.money = 50;
		h.doubleTap(pill[0] - 164, pill[1] - 74);
		h.waitMs(600);
		assertEquals("铜钱不足", tips());
		assertEquals(50, p.money);
		// A refused purchase keeps the money and puts no item 5 in any slot.
		assertEquals(-1, slotOf(items, 5));
	}

	@Test
	public void aSoldItemCanBeBoughtBackAndLeavesTheList() throws Exception {
		enter("shangdian2");
		// Kept so the test can check later that buy-back returns this same object to slot 3.
		Bag.Goods fan = items.bag[3];
		tapSlot(3);
		assertTrue(h.waitUntil(() -> field(bag.layerDescribe, "buttonSale").isVisible(), 3000));
		tap(field(bag.layerDescribe, "buttonSale"));
		assertFalse(bag.layerDescribe.isVisible());
		// Selling adds 60 copper (10000 to 10060); the buy-back price below is four times that.
		assertEquals(10060, p.money);
		assertTrue(h.waitUntil(() -> KkGoodsNode.goodsInfo[3] == null, 3000));
		h.waitMs(400);
		openShop();
		// Switches the list to buy-back mode; buyBack and buyBackDatas are static, so the sold fan
		// is still listed in the newly opened shop.
		click(center(field(shop, "buttonBuyBack")));
		assertTrue(NormalShopLayer.buyBack);
		assertEquals(1, NormalShopLayer.buyBackDatas.size());
		assertSame(NormalShopLayer.buyBackDatas.get(0), shop.saleNodes[0].dataSale);
		assertEquals("玉女扇", shop.saleNodes[0].dataSale.name);
		click(center(shop.saleNodes[0]));
		assertTrue(h.waitUntil(() -> field(shop.layerSaleDetail, "buttonBuy").isVisible(), 3000));
		click(center(field(shop.layerSaleDetail, "buttonBuy")));
		// 回购的价格也是四倍；买回后从列表里去掉
		assertEquals(9820, p.money);
		// The price paid checks out as 10060 - 4 * 60 = 9820; the bought-back entry then leaves
		// both the static list and node 0.
		assertTrue(NormalShopLayer.buyBackDatas.isEmpty());
		assertNull(shop.saleNodes[0].dataSale);
		assertSame(fan, items.bag[3]);
		assertTrue(h.waitUntil(() -> KkGoodsNode.goodsInfo[3] != null && KkGoodsNode.goodsInfo[3].goodsId == fan.id, 3000));
	}

	@Test
	public void theMysticalShopSellsForGoldShowsOthersBuysAndRefreshes() throws Exception {
		enter("shangdian3");
		openShop();
		click(center(field(shop, "buttonMystical")));
		// Opening the mystical shop drops the normal shop layer from the screen.
		assertNull(screen.layerNormalShop);
		// The six offers arrive asynchronously, so their count is polled.
		assertTrue(h.waitUntil(() -> MysticalSaleLayer.saleDatas.size() == 6, 3000));
		MysticalSaleLayer mystical = screen.layerMysticalSale;
		assertTrue(mystical.isVisible());
		assertSame(MysticalSaleLayer.saleDatas.get(0), mystical.saleNodes[0].dataSale);
		// The gold price is a tenth of the item's listed price, but at least 5: a listed 30 gives
		// 5, a listed 120 gives 12.
		int gold = p.gold, price = Math.max(5, items.mystical.get(0).price / 10);
		assertEquals(price + "元宝", mystical.saleNodes[0].dataSale.getSaleDetail());
		click(center(mystical.saleNodes[0]));
		assertTrue(h.waitUntil(() -> field(mystical.layerSaleDetail, "buttonBuy").isVisible(), 3000));
		click(center(field(mystical.layerSaleDetail, "buttonBuy")));
		assertEquals(gold - price, p.gold);
		assertTrue(h.waitUntil(() -> Database.me.gold == gold - price, 3000));
		// A bought offer stays in the list but is marked unbuyable.
		assertFalse(mystical.saleNodes[0].dataSale.canBuy);
		int bought = items.mystical.get(0).itemId;
		assertTrue(slotOf(items, bought) >= 0);
		// 买过的不能再买：详情里没有购买
		click(center(mystical.saleNodes[0]));
		assertTrue(mystical.layerSaleDetail.isVisible());
		assertFalse(field(mystical.layerSaleDetail, "buttonBuy").isVisible());
		// 刷新：花 10 元宝，买的记录出现在“别人买的”里
		click(center(field(mystical, "buttonRefresh")));
		assertTrue(screen.layerCustomConfirm.isVisible());
		tap(field(screen.layerCustomConfirm, "buttonConfirm"));
		// Refreshing costs 10 gold on top of the purchase.
		assertEquals(gold - price - 10, p.gold);
		assertEquals("背包" + "n3", MysticalSaleLayer.otherBuyDetails.get(0).nickname);
		assertEquals(bought, MysticalSaleLayer.otherBuyDetails.get(0).goodsId);
		// After the refresh, the offer in node 0 is buyable again.
		assertTrue(mystical.saleNodes[0].dataSale.canBuy);
		// 点别人买的那一行：看详情，不能买
		h.waitMs(400);
		click(center(MysticalSaleLayer.otherBuyNodes.get(0)));
		// dtype 1 marks a detail opened from the others' purchases; the poll below waits until the
		// detail holds that goods id.
		assertEquals(1, MysticalSaleLayer.dtype);
		// A one-element array lets the lambda keep the goods it read, since locals captured by a
		// lambda must be effectively final.
		GoodsPropertyNode[] seen = new GoodsPropertyNode[1];
		assertTrue(h.waitUntil(() -> (seen[0] = mystical.layerSaleDetail.goods) != null
				&& seen[0].goodsId == MysticalSaleLayer.otherBuyDetails.get(0).goodsId, 3000));
		assertFalse(field(mystical.layerSaleDetail, "buttonBuy").isVisible());
		// 之后普通商店的详情照样有购买（dtype 是静态的，不再影响它）
		click(center(field(mystical, "buttonClose")));
		assertNull(screen.layerMysticalSale);
		tap(screen.layerHor.buttonHor[1]);
		// Re-reads the bag layer from the screen into the field that openShop taps through.
		bag = screen.layerPacksack;
		h.waitMs(400);
		openShop();
		click(center(shop.saleNodes[1]));
		assertTrue(h.waitUntil(() -> field(shop.layerSaleDetail, "buttonBuy").isVisible(), 3000));
	}
}
