/*
 * Runs strengthening, gem inlay, hole punching and fostering end to end. Each test seeds a role on
 * the in-process StandIn server and logs in through the real client. It then opens the panel and
 * taps or drags as a player would. Afterwards it checks both the server's records (p, items,
 * sword) and the client's labels, tips and confirms. enter() must run first because it fills the
 * shared fields that the helpers and lambdas use. Its change callback edits server state before
 * login, so the client loads the edited values.
 */
package cn.kk.xyj.layer;

import static cn.kk.xyj.layer.BagTestBase.field;
import static cn.kk.xyj.layer.BagTestBase.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkGoodsStoneNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.xyj.Game;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.FosterData;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Bag;
import standin.GameServer;
import standin.Grow;
import standin.StandIn;

/**
 * 强化、镶嵌、培养：从登录起经过真实的链路（进程内的替身服务器）。
 * 新角色身上有青铜剑（1 级，强化 +1），背包里依次是布衣……回春丹，然后是宝石：1级武力石 3、1级绝技石 2、2级武力石 1
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrowTest {
	/**
	 * Shared per-test state filled by enter(): the server, the driven client, its main screen, the
	 * server-side player, that player's items, and the first item in worn(0).
	 */
	StandIn s;
	Harness h;
	XYJScreen screen;
	GameServer.Player p;
	Bag.Items items;
	Bag.Goods sword;

	/** 替身服务器上 level 级的角色；change 在登录前改它的数值和物品 */
	void enter(String user, int level, Runnable change) throws Exception {
		s = Harness.standIn();
		Logins.fresh();
		// The role name is the prefix plus the last two characters of the user; for example,
		// qianghua01 gives 成长01.
		Logins.account(s, user, "123456", "成长" + user.substring(user.length() - 2));
		// p, items and sword are assigned before change.run() so the callback can alter them, and
		// all of this happens before login so the client reads the altered values.
		p = s.game.players.get(s.game.accounts.get(user).roleId);
		p.level = (short) level;
		items = s.game.bag.items(p.roleId);
		sword = items.worn(0)[0];
		change.run();
		h = new Harness().startAllowed().toLoginLayer();
		h.tap(370, 290);
		h.text(user);
		h.tap(370, 342);
		h.text("123456");
		h.tap(600, 315);
		assertTrue(h.waitUntil(() -> Database.screenXYJ != null, 15000));
		screen = Database.screenXYJ;
		// The system notice appears after entry and is closed before the test starts tapping the
		// menus.
		assertTrue(h.waitUntil(() -> screen.layerSystemNotice != null && screen.layerSystemNotice.isVisible(), 15000));
		tap(field(screen.layerSystemNotice, "buttonClose"));
		h.waitMs(300);
	}

	/** 功能菜单的“强化”；inlay 时再到镶嵌页 */
	void openStrengthen(boolean inlay) throws Exception {
		tap(screen.layerHor.buttonHor[2]);
		// A filled cost label shows the panel has its data; for inlay, the test then waits for the
		// equipment grade label in the same way.
		assertTrue(h.waitUntil(() -> label(screen.layerStrengthen.costDetail.afterLabel).length() > 0, 10000));
		if (inlay) {
			tap(screen.layerStrengthen.buttonInlay);
			assertTrue(h.waitUntil(() -> screen.layerInlay != null
					&& label(((KkImageTwoText) get(screen.layerInlay, "equipGrand")).afterLabel)
							.length() > 0, 10000));
		}
	}

	void tap(LComponent c) {
		RectBox r = c.getCollisionBox();
		// Taps the middle of the collision box; for example, a box at x 100 with width 40 is
		// tapped at x 120.
		h.tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	static String label(KkLabel l) {
		return (String) get(l, "label");
	}

	static String text(StringDraw d) {
		StringBuilder b = new StringBuilder();
		for (ColorText t : d.textList)
			b.append(t.text);
		return b.toString();
	}

	/** 画面上正在显示的提示 */
	String tips() {
		// Returns an empty string once tipsEnd has passed, so a stale tip never matches a later
		// assertion.
		return screen.tips != null && System.currentTimeMillis() < screen.tipsEnd ? text(screen.tips) : "";
	}

	/** 开着的确认框（镶嵌、打孔）的文字 */
	String confirm() {
		// Returns an empty string when no custom confirm is visible, which lets a test assert that
		// no dialog opened.
		return screen.layerCustomConfirm != null && screen.layerCustomConfirm.isVisible()
				? label((KkLabel) get(screen.layerCustomConfirm, "labelMessage")) : "";
	}

	void answer(boolean yes) {
		tap(field(screen.layerCustomConfirm, yes ? "buttonConfirm" : "buttonCancel"));
		h.waitMs(300);
	}

	/** 宝石背包第 i 格的中心 */
	static float[] gem(int i) {
		// Five cells per row, 85 apart across and 80 down; for example, i 7 is column 2, row 1,
		// giving (44+2+170+33, 97+2+80+30) = (249, 209).
		return new float[] { 44 + 2 + i % 5 * 85 + 33, 97 + 2 + i / 5 * 80 + 30 };
	}

	void dropGem(int i, float x) {
		// Every drop ends at y 310, so only x picks the target hole.
		h.drag(gem(i)[0], gem(i)[1], x, 310);
		h.waitMs(300);
	}

	/** 包袱的“培养” */
	FosterLayer openFoster() {
		tap(screen.layerHor.buttonHor[1]);
		h.waitMs(500);
		tap(screen.layerPacksack.buttonFoster);
		// The layer is returned only after FosterData.init turns true.
		assertTrue(h.waitUntil(() -> FosterData.init, 10000));
		return screen.layerPacksack.layerFoster;
	}

	/** 发到替身的培养请求的个数 */
	int[] requests = { 0 };

	void countFoster() {
		// Replaces handler 45 with a wrapper that counts each call in requests[0] and then
		// delegates to the original, so a test can tell whether the client sent anything; it must
		// run inside enter's change callback, after s is set.
		GameServer.Handler foster = s.game.handlers.get(45);
		s.game.handlers.put(45, (ss, r, out) -> {
			requests[0]++;
			foster.handle(ss, r, out);
		});
	}

	@Test
	public void strengthenRaisesTheLevelAndStartsACooldownAndTooLittleMoneyIsRefused() throws Exception {
		enter("qianghua01", 10, () -> p.money = 1000);
		openStrengthen(false);
		StrengthenLayer layer = screen.layerStrengthen;
		// At level 10 the first strengthen costs 500 of the 1000, so 500 remains and the next
		// level's 2000 cannot be paid.
		assertEquals("500铜钱", label(layer.costDetail.afterLabel));
		tap(layer.buttonStrengthen);
		assertEquals(2, sword.enLevel);
		assertEquals(500, p.money);
		assertEquals("+2", label(layer.labelLevels[0]));
		assertEquals("2000铜钱", label(layer.costDetail.afterLabel));
		// The cooldown ends more than 290 s from now, yet isNeedWait stays false, so this cooldown
		// alone does not block another strengthen.
		assertTrue(layer.coolingTime.getNextTime() > System.currentTimeMillis() + 290000);
		assertFalse(layer.coolingTime.isNeedWait());
		// 下一级要 2000，只剩 500：提示，不强化
		assertTrue(h.waitUntil(() -> Database.me.money == 500, 10000));
		tap(layer.buttonStrengthen);
		assertEquals("铜钱不足", tips());
		assertEquals(2, sword.enLevel);
		assertEquals(500, p.money);
	}

	@Test
	public void goldClearsAFullCooldown() throws Exception {
		enter("qianghua02", 10, () -> {
			Grow.State st = s.game.grow.state(p.roleId);
			// The cooldown ends one second short of 15 minutes and is marked full, so the panel
			// opens in a cooldown that must be waited out or cleared.
			st.coolUntil = System.currentTimeMillis() + 15 * 60000 - 1000;
			st.full = true;
		});
		openStrengthen(false);
		StrengthenLayer layer = screen.layerStrengthen;
		assertTrue(layer.coolingTime.isNeedWait());
		// 剩 14 分多钟：15 元宝
		tap(layer.buttonStrengthen);
		assertEquals("清除冷却需要15元宝，是否清除？", text((StringDraw) get(screen.layerConfirm, "stringDraw")));
		assertEquals(1, sword.enLevel);
		tap(field(screen.layerConfirm, "buttonConfirm"));
		// This 85, and the 90 after the 10-gold foster, both fit a starting balance of 100 minus
		// the cost.
		assertEquals(85, p.gold);
		assertFalse(layer.coolingTime.isNeedWait());
		tap(layer.buttonStrengthen);
		assertEquals(2, sword.enLevel);
	}

	@Test
	public void dragAGemIntoAnOpenHole() throws Exception {
		// In holes, -1 is punched and empty, 0 is unpunched, and a positive value is a set gem, as
		// the assertions in this class show.
		enter("xiangqian02", 10, () -> sword.holes = new byte[] { -1, 0, 0 });
		openStrengthen(true);
		InlayLayer layer = screen.layerInlay;
		tap(field(layer, "buttonOpenbaoshi"));
		// x 540 gives (540 - 500) / 107 = 0, the punched first hole.
		dropGem(0, 540);
		assertEquals("是否镶嵌1级武力石（武力+10）？", confirm());
		answer(true);
		assertArrayEquals(new byte[] { 1, 0, 0 }, sword.holes);
		// The first gem stack, bag[6], falls from 3 to 2.
		assertEquals(2, items.bag[6].num);
		assertEquals(2, KkGoodsStoneNode.showGoodsInfo[0].goodsNum);
		assertEquals("1级武力石", label(((KkLabel[]) get(layer, "gemName"))[0]));
	}

	@Test
	public void theStoneBagHidesThePartnerArrowsAndClosingItRestoresThemForTheFirstPartner() throws Exception {
		enter("xiangqian04", 10, () -> {
		});
		// 白龙加入：在第一个（主角）上只有右箭头
		Game.synReq(37, new Object[] { (short) 1, (byte) 0 });
		openStrengthen(true);
		InlayLayer layer = screen.layerInlay;
		assertFalse(layer.arrowLeft.isVisible());
		assertTrue(layer.arrowRight.isVisible());
		tap(field(layer, "buttonOpenbaoshi"));
		assertFalse(layer.arrowLeft.isVisible());
		assertFalse(layer.arrowRight.isVisible());
		tap(field(layer, "buttonOpenbaoshi"));
		assertFalse(layer.arrowLeft.isVisible());
		assertTrue(layer.arrowRight.isVisible());
	}

	@Test
	public void aHoleCostsTenMorePerHoleAndAllHolesOpenOrTooLittleGoldAreRefused() throws Exception {
		enter("xiangqian03", 10, () -> {
			// Every hole of the sword is already punched, so punching it gives a tip and no
			// confirm.
			sword.holes = new byte[] { -1, -1, -1 };
			// 穿上布衣（第一个孔已打），金子只够它的第二个孔
			items.worn(0)[3] = items.bag[0];
			items.bag[0] = null;
			items.worn(0)[3].holes = new byte[] { -1, 0, 0 };
			// 25 gold covers the 20 for the second hole but not the 30 for the third, leaving 5.
			p.gold = 25;
		});
		openStrengthen(true);
		InlayLayer layer = screen.layerInlay;
		tap(field(layer, "buttonPunching"));
		assertEquals("宝石槽已全部打开", tips());
		assertEquals("", confirm());
		// goodsNode[3] is the worn slot just filled; the panel has switched to it once its name
		// shows.
		tap(((LComponent[]) get(layer, "goodsNode"))[3]);
		assertTrue(h.waitUntil(() -> "布衣".equals(((LButton) get(layer, "goodsNameDetail")).getText()), 10000));
		tap(field(layer, "buttonPunching"));
		assertEquals("打孔需要20元宝是否打孔？", confirm());
		answer(true);
		tap(field(layer, "buttonPunching"));
		assertEquals("打孔需要30元宝是否打孔？", confirm());
		answer(true);
		assertEquals("元宝不足，是否充值？", confirm());
		answer(false);
		assertArrayEquals(new byte[] { -1, -1, 0 }, items.worn(0)[3].holes);
		assertEquals(5, p.gold);
	}

	@Test
	public void theHoleIsPickedByTheDropPointAndUnpunchedHolesTooHighGemsAndTwinsAreRefused() throws Exception {
		enter("xiangqian02", 10, () -> sword.holes = new byte[] { 1, -1, 0 });
		openStrengthen(true);
		InlayLayer layer = screen.layerInlay;
		tap(field(layer, "buttonOpenbaoshi"));
		// 孔 = (x - 500) / 107：485..606 第一个，607..713 第二个，714.. 第三个
		dropGem(1, 606);
		assertEquals(0, layer.data.getPunchId());
		// Hole 0 is occupied, so the drop asks to replace; declining leaves the hole as it was.
		assertEquals("1级绝技石（绝技+10）将替换1级武力石（武力+10），是否替换？", confirm());
		answer(false);
		dropGem(1, 607);
		assertEquals(1, layer.data.getPunchId());
		answer(false);
		dropGem(1, 714);
		assertEquals(2, layer.data.getPunchId());
		assertEquals("此宝石槽未打孔，不能镶嵌宝石", tips());
		h.waitMs(2100);
		dropGem(2, 650);
		assertEquals("宝石等级高于装备等级，不能镶嵌", tips());
		h.waitMs(2100);
		dropGem(0, 650);
		assertEquals("已镶嵌同类宝石", tips());
		// None of the refused or declined drops changed the holes or either gem count.
		assertArrayEquals(new byte[] { 1, -1, 0 }, sword.holes);
		assertEquals(3, items.bag[6].num);
		assertEquals(1, items.bag[8].num);
	}

	@Test
	public void fosterTriesAndSavesThenTriesAndCancels() throws Exception {
		enter("peiyang01", 10, () -> {
		});
		FosterLayer layer = openFoster();
		FosterData d = FosterLayer.dataFoster;
		// 普通培养，保存：培养出的加上这次的变化
		int[] before = s.game.grow.fostered(p.roleId, 0).clone();
		tap(field(layer, "buttonFoster"));
		assertEquals(9000, p.money);
		assertTrue(field(layer, "buttonSave").isVisible());
		// The pending changes are captured before saving; afterwards the server values must equal
		// before plus these.
		int[] adds = { d.wuLiAdd, d.jueJiAdd, d.zhiLiAdd };
		tap(field(layer, "buttonSave"));
		for (int i = 0; i < 3; i++)
			assertEquals(before[i] + adds[i], s.game.grow.fostered(p.roleId, 0)[i]);
		// The client's wuLi and money are updated from the server asynchronously, hence the wait.
		assertTrue(h.waitUntil(() -> Database.me.wuLi == d.wuLi && Database.me.money == 9000, 10000));
		assertTrue(field(layer, "buttonFoster").isVisible());
		// 白金培养（10 元宝），取消：变化清零，培养出的不变
		int[] saved = s.game.grow.fostered(p.roleId, 0).clone();
		tap(((KkRadioSelectNode[]) get(layer, "fosterType"))[2]);
		tap(field(layer, "buttonFoster"));
		assertEquals(90, p.gold);
		tap(field(layer, "buttonCancel"));
		// The OR of the three is 0 only if each change is 0.
		assertEquals(0, d.wuLiAdd | d.jueJiAdd | d.zhiLiAdd);
		assertTrue(field(layer, "buttonFoster").isVisible());
		assertArrayEquals(saved, s.game.grow.fostered(p.roleId, 0));
	}

	@Test
	public void fosterIsRefusedBelowTheShownCostOrTheGoldOfItsType() throws Exception {
		enter("peiyang02", 30, () -> {
			p.money = 3000;
			p.gold = 50;
			countFoster();
		});
		FosterLayer layer = openFoster();
		KkRadioSelectNode[] types = (KkRadioSelectNode[]) get(layer, "fosterType");
		// 30 级的普通培养要 4000：有 3000（够 1000）也不行
		assertEquals("普通培养 4千铜钱", label(types[0].describeLabel));
		// requests[0] is read before the taps, so the final check shows that neither refusal sent
		// a request.
		int sent = requests[0];
		tap(field(layer, "buttonFoster"));
		assertEquals("铜钱不足", tips());
		h.waitMs(2100);
		// 至尊培养要 100 元宝
		tap(types[4]);
		tap(field(layer, "buttonFoster"));
		assertEquals("元宝不足", tips());
		// Neither refusal reached the server, and neither money nor gold changed.
		assertEquals(sent, requests[0]);
		assertEquals(3000, p.money);
		assertEquals(50, p.gold);
	}
}
