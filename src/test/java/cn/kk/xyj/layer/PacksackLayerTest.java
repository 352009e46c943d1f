/*
 * Tests the bag screen end to end with the helpers of BagTestBase. Tests that must change the
 * account's items first call account(), edit the StandIn's arrays, and then call openBag(); the
 * rest start with enter(). Each test acts through taps and drags on slots, the figure and the
 * equipment sprites. It then checks the client's goods nodes, Database.me and the StandIn's item
 * arrays, polling wherever a server reply arrives later. The numbers assume a new level-1 role
 * with 40 open slots, pages of 20 slots, and the stats traced below.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Bag;

/**
 * 背包的各项功能，从登录起经过真实的链路（进程内的替身服务器）
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PacksackLayerTest extends BagTestBase {

	@Test
	public void theBagShowsItemsEquipmentAndStatsThenCloses() throws Exception {
		enter("beibao01");
		// The first six nodes match the StandIn's bag items in order, by id.
		for (int i = 0; i < 6; i++)
			assertEquals(items.bag[i].id, goods(i).goodsId);
		assertEquals(5, goods(4).goodsNum);
		assertEquals(2, goods(0).goodsType);
		// 40 格之后上锁，画的是锁
		assertEquals(7, goods(40).goodsType);
		assertEquals(7, goods(99).goodsType);
		// Index 39 is the last open slot and is empty, so it has no node.
		assertNull(goods(39));
		// 武器格（第 2 格）是身上的剑；武力 = 10 + 2×等级 + 剑的 10
		assertEquals(items.worn(0)[0].id, PacksackLayer.equipments[2].goodsId);
		assertEquals(items.worn(0)[0].icon, PacksackLayer.equipments[2].iconId);
		// Worked: at level 1, force is 10 + 2 × 1 + 10 = 22, and HP reads 500.
		assertEquals("22", stat(1));
		assertEquals("500", stat(0));
		// 青铜剑能升级：武器格上有升级的标记
		assertTrue(bag.equipLevelups[2].isVisible());
		assertFalse(bag.equipLevelups[3].isVisible());
		// Closing clears both layerPacksack and the screen's full component.
		tap(bag.buttonClose);
		assertNull(screen.layerPacksack);
		assertNull(screen.getFullComponent());
	}

	@Test
	public void swipingTheGridTurnsThePages() throws Exception {
		enter("beibao02");
		// whatSelect counts pages from 1.
		assertEquals(1, bag.selectShow.whatSelect);
		// A long right-to-left drag turns one page. The turn animates, so the test waits for
		// isMove to clear.
		h.drag(740, 300, 420, 300);
		assertTrue(h.waitUntil(() -> !bag.goods.isMove, 3000));
		assertEquals(2, bag.selectShow.whatSelect);
		// After one turn, offsetX has moved left by one page, to −perGap.
		assertEquals(-KkGoodsNode.perGap, bag.goods.offsetX);
		h.drag(740, 300, 420, 300);
		assertTrue(h.waitUntil(() -> !bag.goods.isMove, 3000));
		assertEquals(3, bag.selectShow.whatSelect);
		// 一点点拖动弹回原页
		h.drag(600, 300, 560, 300);
		assertTrue(h.waitUntil(() -> !bag.goods.isMove, 3000));
		assertEquals(3, bag.selectShow.whatSelect);
		// A short drag keeps page 3, with offsetX still at −2 × perGap.
		assertEquals(-2 * KkGoodsNode.perGap, bag.goods.offsetX);
		// A left-to-right drag goes back one page.
		h.drag(420, 300, 740, 300);
		assertTrue(h.waitUntil(() -> !bag.goods.isMove, 3000));
		assertEquals(2, bag.selectShow.whatSelect);
		// 只有自己一个时没有翻伙伴的箭头
		assertFalse(bag.arrowLeft.isVisible());
		assertFalse(bag.arrowRight.isVisible());
	}

	@Test
	public void tappingAnItemShowsItsDetails() throws Exception {
		enter("beibao03");
		tapSlot(0);
		assertTrue(bag.layerDescribe.isVisible());
		// The details come from the server, so the name is polled before the other fields are
		// read.
		assertTrue(h.waitUntil(() -> "布衣".equals(DescribeLayer.goodsProperty.goodsName), 3000));
		assertEquals(1, DescribeLayer.goodsProperty.useLevel);
		assertEquals(0, DescribeLayer.goodsProperty.goodsPosition);
		assertEquals(3, DescribeLayer.goodsProperty.position);
		// 缓存了，再点同一件不再等
		assertSame(DescribeLayer.goodsProperty, KkGoodsNode.detailEveryGoods.get(items.bag[0].id));
		// 点空格子只清掉选中
		tapSlot(12);
		// touchGoods of −1 means that no slot is selected.
		assertEquals(-1, bag.goods.touchGoods);
		tap(field(bag.layerDescribe, "buttonClose"));
		assertFalse(bag.layerDescribe.isVisible());
	}

	@Test
	public void draggingMovesAndSwapsItemsAndALockedSlotSendsItBack() throws Exception {
		account("beibao04");
		// With 30 open slots and an item at index 29, the second page mixes filled slots, open
		// slots and locks.
		p.bagSize = 30;
		items.bag[29] = s.game.bag.create(6, 1);
		openBag("beibao04");
		Bag.Goods cloth = items.bag[0], hat = items.bag[1];
		// 拖到空格：移过去
		drag(slot(0), slot(12));
		assertEquals(cloth.id, goods(12).goodsId);
		assertNull(goods(0));
		assertTrue(h.waitUntil(() -> items.bag[12] == cloth && items.bag[0] == null, 3000));
		// 拖到有东西的格子：交换
		drag(slot(1), slot(12));
		assertEquals(hat.id, goods(12).goodsId);
		assertEquals(cloth.id, goods(1).goodsId);
		assertTrue(h.waitUntil(() -> items.bag[12] == hat && items.bag[1] == cloth, 3000));
		// 第二页后半上锁：拖到锁上回到原处
		h.drag(740, 300, 420, 300);
		h.waitMs(500);
		Bag.Goods ring = items.bag[29];
		drag(slot(9), slot(14));
		assertEquals(ring.id, goods(29).goodsId);
		assertEquals(7, goods(34).goodsType);
		// The ring is back where it started: one page width plus 4 × 85 + 2.
		assertEquals(KkGoodsNode.perGap + 4 * 85 + 2, goods(29).getX());
		h.waitMs(300);
		// After the wait, the StandIn still holds the same ring at index 29, so no move reached
		// it.
		assertSame(ring, items.bag[29]);
	}

	@Test
	public void draggingEquipmentOntoTheFigureWearsItUnlessTheLevelOrClassIsWrong() throws Exception {
		enter("beibao05");
		Bag.Goods cloth = items.bag[0], staff = items.bag[2], fan = items.bag[3];
		drag(slot(0), FIGURE);
		assertEquals(cloth.id, Database.me.yiFu);
		// The cloth's icon shows in equipment slot 3, and its bag slot empties.
		assertEquals(cloth.icon, PacksackLayer.equipments[3].iconId);
		assertNull(goods(0));
		assertTrue(h.waitUntil(() -> items.worn(0)[3] == cloth, 3000));
		// 布衣加 80 生命，推送到背包和状态栏
		assertTrue(h.waitUntil(() -> "580".equals(stat(0)), 3000));
		// 500 + 80 = 580 HP, matching the StandIn's value.
		assertEquals(580, p.hp);
		// 20 级的杖：等级不够，回到原处
		drag(slot(2), FIGURE);
		// A level-1 role cannot wear the level-20 staff, so the tip shows and the staff returns to
		// x = 2 × 85 + 2. The worn weapon is unchanged.
		assertEquals("该角色等级不够", tips());
		assertEquals(staff.id, goods(2).goodsId);
		assertEquals(2 * 85 + 2, goods(2).getX());
		assertEquals(items.worn(0)[0].id, Database.me.wuQi);
		// 妖姬的扇子：职业不符
		drag(slot(3), FIGURE);
		assertEquals("该角色职业不符", tips());
		assertEquals(fan.id, goods(3).goodsId);
		// After the wait, the StandIn still has both rejected items in their original slots.
		h.waitMs(300);
		assertSame(staff, items.bag[2]);
		assertSame(fan, items.bag[3]);
	}

	@Test
	public void draggingEquipmentIntoTheBagTakesItOffUnlessTheBagIsFull() throws Exception {
		account("beibao06");
		// Fills every slot from index 6 up to the bag size, so no slot is free.
		for (int i = 6; i < p.bagSize; i++)
			items.bag[i] = s.game.bag.create(4, 1);
		openBag("beibao06");
		Bag.Goods sword = items.worn(0)[0];
		float[] weapon = center(bag.spriteEquipment[2]);
		// 把手放在格子左上，避开升级标记
		weapon[0] -= 20;
		weapon[1] -= 18;
		drag(weapon, slot(12));
		// With no free slot, taking the sword off is refused, and it stays worn in both Database
		// and the StandIn.
		assertEquals("背包已满", tips());
		assertEquals(sword.id, Database.me.wuQi);
		assertSame(sword, items.worn(0)[0]);
		// 腾出两格（服务器上），整理后背包不满了
		items.bag[12] = null;
		items.bag[13] = null;
		tap(bag.buttonPackUp);
		// The two slots cleared on the StandIn count as free in the client only after tidying.
		assertTrue(h.waitUntil(() -> KkGoodsNode.leftPacksackNum() == 2, 3000));
		// 整理后空的是 38、39 格：放在有东西的格子上时进第一个空格
		drag(weapon, slot(12));
		assertEquals(0, Database.me.wuQi);
		assertEquals(sword.id, goods(38).goodsId);
		assertEquals(2, goods(38).goodsType);
		// Without the sword's 10, force falls to 10 + 2 × 1 = 12.
		assertTrue(h.waitUntil(() -> items.bag[38] == sword && items.worn(0)[0] == null, 3000));
		// 没了剑的武力
		assertTrue(h.waitUntil(() -> "12".equals(stat(1)), 3000));
	}

	@Test
	public void tappingALockOpensSlotsForGold() throws Exception {
		account("beibao07");
		p.bagSize = 30;
		openBag("beibao07");
		h.drag(740, 300, 420, 300);
		h.waitMs(500);
		// 30 格时点第 33 格（32 号）：开 3 格，30、31、32 号各 2、4、6 元宝
		tapSlot(12);
		ConfirmLayer confirm = screen.layerConfirm;
		assertTrue(confirm.isVisible());
		StringBuilder text = new StringBuilder();
		for (ColorText t : ((StringDraw) get(confirm, "stringDraw")).textList)
			text.append(t.text);
		// Worked: 2 + 4 + 6 = 12 gold for slots 30, 31 and 32.
		assertEquals("开启3个格子，需花费12元宝", text.toString());
		tap(field(confirm, "buttonConfirm"));
		assertTrue(h.waitUntil(() -> Database.me.bagSize == 33, 3000));
		// 88 + 12 = 100, so the account began with 100 gold. Index 32 is now open and empty, and
		// index 33 is the first lock.
		assertEquals(88, p.gold);
		assertTrue(h.waitUntil(() -> Database.me.gold == 88, 3000));
		assertNull(goods(32));
		assertEquals(7, goods(33).goodsType);
		// 取消：什么都不变
		tapSlot(15);
		tap(field(confirm, "buttonCancel"));
		assertFalse(confirm.isVisible());
		// Cancelling sends nothing, so the StandIn's bag size stays 33.
		assertEquals(33, p.bagSize);
		// 元宝不够：服务器不开
		p.gold = 5;
		tapSlot(15);
		tap(field(confirm, "buttonConfirm"));
		assertTrue(h.waitUntil(() -> "元宝不足".equals(tips()), 3000));
		assertEquals(33, p.bagSize);
		assertEquals(33, Database.me.bagSize);
	}

	@Test
	public void tidyingSendsItsRequestAndShowsTheReply() throws Exception {
		account("beibao08");
		// Moves item 1 to index 17 on the StandIn only, leaving a gap at index 1 before the bag
		// opens.
		items.bag[17] = items.bag[1];
		items.bag[1] = null;
		openBag("beibao08");
		assertEquals(items.bag[17].id, goods(17).goodsId);
		tap(bag.buttonPackUp);
		// Tidying empties index 17, and the first six nodes line up with the StandIn's items
		// again.
		assertTrue(h.waitUntil(() -> goods(17) == null, 3000));
		for (int i = 0; i < 6; i++)
			assertEquals(items.bag[i].id, goods(i).goodsId);
	}

	@Test
	public void anEquipmentSlotShowsItsDetailsAndItsBadgeUpgradesIt() throws Exception {
		enter("beibao09");
		float[] weapon = center(bag.spriteEquipment[2]);
		// The −20 and −18 offsets from the centre keep the tap off the upgrade badge, as in the
		// previous test.
		h.tap(weapon[0] - 20, weapon[1] - 18);
		assertTrue(bag.layerDescribe.isVisible());
		assertTrue(h.waitUntil(() -> DescribeLayer.goodsProperty != null && "青铜剑".equals(DescribeLayer.goodsProperty.goodsName), 3000));
		// 身上的装备不能卖
		assertFalse(field(bag.layerDescribe, "buttonSale").isVisible());
		tap(bag.equipLevelups[2]);
		CombineLayer combine = bag.layerCombine;
		assertFalse(bag.layerDescribe.isVisible());
		// The combine information loads asynchronously, so hasInfo is polled.
		assertTrue(h.waitUntil(() -> combine.hasInfo, 3000));
		assertEquals("精钢剑", combine.toName);
		assertEquals(5, combine.have);
		assertEquals(3, combine.need);
		// Worked: have 5, need 3, cost 200. After combining, the money is 10000 − 200 = 9800 and
		// slot 4 holds 5 − 3 = 2.
		assertEquals(200, combine.money);
		tap(field(combine, "buttonCombine"));
		assertTrue(h.waitUntil(() -> "精钢剑".equals(Database.me.wuQiName), 3000));
		assertEquals("升级成功", tips());
		assertEquals(9800, p.money);
		assertEquals(2, items.bag[4].num);
		assertTrue(h.waitUntil(() -> goods(4).goodsNum == 2, 3000));
		// 精钢剑不能再升级：标记没了，面板说明
		assertFalse(bag.equipLevelups[2].isVisible());
		assertFalse(combine.canCombine);
		// 点面板外面关掉它
		tapSlot(12);
		assertFalse(combine.isVisible());
	}

	@Test
	public void tappingTheFigureShowsItsAttributes() throws Exception {
		enter("beibao10");
		h.tap(FIGURE[0], FIGURE[1]);
		assertTrue(bag.layerRoleLookup.isVisible());
		// 物攻是武力的两倍
		assertTrue(h.waitUntil(() -> Database.me.wuGong == 44, 3000));
		assertEquals(91, Database.me.mingZhong);
		// 点外面只关掉它
		tapSlot(4);
		assertFalse(bag.layerRoleLookup.isVisible());
		// layerDescribe stays null: the outside tap closed only the lookup and opened no details.
		assertNull(bag.layerDescribe);
	}

	@Test
	public void theShortcutsOpenThePillsTheShopAndStrengthen() throws Exception {
		enter("beibao11");
		assertTrue(bag.buttonPill.isVisible());
		tap(bag.buttonPill);
		assertTrue(bag.layerDanYao.isVisible());
		// The bag holds one pill type, and its details for item 5 arrive from the server.
		assertEquals(1, DanyaoLayer.DanYaoListNode.pills().size());
		assertTrue(h.waitUntil(() -> KkGoodsNode.detailEveryGoods.containsKey(items.bag[5].id), 3000));
		assertEquals("回春丹", KkGoodsNode.detailEveryGoods.get(items.bag[5].id).goodsName);
		tap(field(bag.layerDanYao, "buttonClose"));
		assertFalse(bag.layerDanYao.isVisible());
		tap(bag.buttonProp);
		// Opening the shop closes the bag layer.
		assertNull(screen.layerPacksack);
		assertTrue(screen.layerNormalShop.isVisible());
		// The waits give the shop time before and after closing; layerNormalShop is null only
		// after the second wait.
		h.waitMs(400);
		tap(field(screen.layerNormalShop, "buttonClose"));
		h.waitMs(600);
		assertNull(screen.layerNormalShop);
		tap(screen.layerHor.buttonHor[1]);
		// Reopening the bag creates a new layer object, so the bag field is reassigned.
		bag = screen.layerPacksack;
		tap(bag.buttonStrong);
		assertNull(screen.layerPacksack);
		// Strengthen also closes the bag and becomes the screen's full component.
		assertSame(screen.layerStrengthen, screen.getFullComponent());
	}
}
