/*
 * Checks the beginner guides on the main screen. Each test has the in-process server report only
 * chosen guides as undone, logs in, and follows the guide's prompts by tapping or dragging. It
 * then confirms that the guide has ended for good. Steps are read from each guide layer's static
 * guideStep. The layer itself is read from GuideData through a Supplier, because those fields are
 * replaced or cleared as guides start and end. finished() is the shared end check, and a test with
 * several ids expects the next guide to start once the earlier one ends.
 */
package cn.kk.xyj.layer;

import static cn.kk.game.core.graphics.component.KkInvitePartnerNode.BUTTON_Y;
import static cn.kk.game.core.graphics.component.KkInvitePartnerNode.INVITE_X;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.InvitePartnerData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Supplier;

import standin.Tasks;

/**
 * 新手引导（I1–I6，#19 的七个）：新角色还没做的引导（替身服务器的 standin.guides）在主场景上开始，按提示点下去，做完了告诉服务器，不再出现
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest extends OnMainScreen {

	/** 只有这些引导（id 或 "1,3"）没做的新角色进主场景，等第一个的引导层出现在主场景上 */
	<T extends LComponent> T enter(String user, Object ids, Supplier<T> layer) throws Exception {
		// The property is set before login; "" + ids turns an int such as 13 into "13" and leaves
		// a string like "1,3" unchanged.
		System.setProperty("standin.guides", "" + ids);
		enter(user);
		// The Supplier is read on every poll, so it sees the GuideData field once the guide sets
		// it.
		assertTrue(h.waitUntil(() -> layer.get() != null, 10000));
		assertTrue(screen.getComponents().contains(layer.get()));
		return layer.get();
	}

	/** 引导做完：引导层不在了，服务器记下了，再要 43 也不再开始 */
	void finished(int id, Supplier<LComponent> layer) {
		// The cast boxes the id as a Byte; an Integer argument would never equal a Byte element in
		// contains.
		assertTrue(h.waitUntil(() -> !s.game.guide.left(Database.me.roleId).contains((byte) id), 10000));
		assertNull(layer.get());
		assertFalse(GuideData.isGuiding);
		for (LComponent c : screen.getComponents())
			assertFalse(c.getClass().getSimpleName().startsWith("Gd"));
		// The one-second wait gives the reply to this request time to arrive before the final
		// checks.
		CommandUtils.operate43CMD((byte) 2);
		h.waitMs(1000);
		assertFalse(GuideData.isNeedGuideById((byte) id));
		assertNull(layer.get());
	}

	@Test
	public void fosterGuideFromTheHeadThroughTheFosterPanel() throws Exception {
		enter("gd01", 13, () -> GuideData.layerGdFoster);
		assertEquals(0, GdFosterLayer.guideStep);
		h.tap(40, 30);
		assertTrue(screen.layerPacksack.isVisible());
		assertEquals(1, GdFosterLayer.guideStep);
		h.tap(550, 250);
		assertEquals(2, GdFosterLayer.guideStep);
		tap(screen.layerPacksack.buttonFoster);
		assertEquals(3, GdFosterLayer.guideStep);
		tap(field(screen.layerPacksack.layerFoster, "buttonFoster"));
		assertEquals(4, GdFosterLayer.guideStep);
		// Four more taps run the remaining steps, after which the guide must be finished.
		for (int i = 0; i < 4; i++)
			h.tap(550, 250);
		finished(13, () -> GuideData.layerGdFoster);
	}

	@Test
	public void fosterGuideEndsOnAWrongTapAtTheFosterStep() throws Exception {
		enter("gd02", 13, () -> GuideData.layerGdFoster);
		tap(screen.layerHor.buttonHor[1]);
		h.tap(550, 250);
		tap(screen.layerPacksack.buttonFoster);
		assertEquals(3, GdFosterLayer.guideStep);
		// 不点“培养”，点了别处：引导结束
		h.tap(100, 100);
		finished(13, () -> GuideData.layerGdFoster);
	}

	@Test
	public void invitePartnerGuideSwallowsOtherTapsUntilTheInvite() throws Exception {
		enter("gd03", 10, () -> GuideData.layerGdInvtPartner);
		tap(screen.layerHor.buttonHor[0]);
		assertEquals(1, GdInvtPartnerLayer.guideStep);
		tap(field(screen.layerSelectRole, "buttonInvite"));
		assertEquals(2, GdInvtPartnerLayer.guideStep);
		assertTrue(h.waitUntil(() -> InvitePartnerData.invitePartners.size() == 5, 5000));
		// 列表外点一下不响应，只等点邀请
		tap(field(screen.layerInvitePartner, "labelButtonRenown"));
		assertNotNull(screen.layerInvitePartner);
		assertEquals(2, GdInvtPartnerLayer.guideStep);
		// Taps inside inviteNode at the invite button's offset; the partner's nickname then shows
		// the invite went through.
		tap(screen.layerInvitePartner.inviteNode, INVITE_X + 55, BUTTON_Y + 22);
		assertEquals("白龙", Database.me.mapPartner.get((short) 1).nickname);
		finished(10, () -> GuideData.layerGdInvtPartner);
	}

	@Test
	public void arenaGuideAdvancesOnEveryTapInTheArena() throws Exception {
		enter("gd04", 20, () -> GuideData.layerGdJJChang);
		tap(screen.layerGuide.actionSp[1]);
		// Here the guide layer is placed inside the arena layer rather than directly on the
		// screen.
		assertTrue(screen.layerArena.contains(GuideData.layerGdJJChang));
		assertEquals(1, GdJJChangLayer.guideStep);
		// Steps 2 and 3 come one per tap, and the fourth tap ends the guide.
		for (int i = 2; i <= 3; i++) {
			h.tap(400, 300);
			assertEquals(i, GdJJChangLayer.guideStep);
		}
		h.tap(400, 300);
		finished(20, () -> GuideData.layerGdJJChang);
	}

	@Test
	public void formationGuideFromTheMenuButton() throws Exception {
		enter("gd05", 11, () -> GuideData.layerGdPosMethod);
		tap(screen.layerHor.buttonHor[3]);
		assertTrue(screen.layerPositionMethod.contains(GuideData.layerGdPosMethod));
		// Each tap moves one step through 1 to 7, and the seventh tap ends the guide.
		for (int i = 1; i < 8; i++) {
			assertEquals(i, GdPosMethodLayer.guideStep);
			h.tap(400, 300);
		}
		finished(11, () -> GuideData.layerGdPosMethod);
	}

	@Test
	public void qishuGuideOnlyTheReelStartsIt() throws Exception {
		GdQishuLayer gd = enter("gd06", 8, () -> GuideData.layerGdQishu);
		// 卷轴外点一下：还在第 0 步
		h.tap(700, 300);
		assertEquals(0, GdQishuLayer.guideStep);
		// The control menu is closed first, so the reel tap can be seen to reopen it.
		screen.closeControlMenu();
		tap(gd.reelNode);
		assertEquals(1, GdQishuLayer.guideStep);
		assertFalse(screen.isCloseControlMenu);
		// The menu's motion must finish before its button is tapped.
		assertTrue(h.waitUntil(() -> !screen.isInMotion, 5000));
		tap(screen.layerHor.buttonHor[6]);
		for (int i = 2; i < 7; i++) {
			assertEquals(i, GdQishuLayer.guideStep);
			h.tap(400, 300);
		}
		finished(8, () -> GuideData.layerGdQishu);
	}

	@Test
	public void equipGuideWearsAnItemThenRolePropsFollowIntoTheBag() throws Exception {
		// Guides 1 and 3 are both undone, so the role-property guide follows the equip guide.
		enter("gd08", "1,3", () -> GuideData.layerGdEquip);
		tap(screen.layerHor.buttonHor[1]);
		assertTrue(screen.layerPacksack.contains(GuideData.layerGdEquip));
		for (int i = 2; i <= 3; i++) {
			h.tap(730, 350);
			assertEquals(i, GdEquipLayer.guideStep);
		}
		// 第 3 步：布衣拖到人物身上
		h.drag(388, 113, 173, 187);
		assertEquals(4, GdEquipLayer.guideStep);
		h.tap(730, 350);
		finished(1, () -> GuideData.layerGdEquip);
		// 人物属性引导：关了包袱开始，再打开包袱时在里面
		tap(field(screen.layerPacksack, "buttonClose"));
		// The role-property guide starts only after the bag is closed, and it is placed inside the
		// bag when the bag is reopened.
		assertTrue(h.waitUntil(() -> GuideData.layerGdRoleProp != null, 5000));
		tap(screen.layerHor.buttonHor[1]);
		assertTrue(screen.layerPacksack.contains(GuideData.layerGdRoleProp));
		h.tap(173, 200);
		for (int i = 1; i < 3; i++) {
			assertEquals(i, GdRolePropLayer.guideStep);
			h.tap(600, 300);
		}
		finished(3, () -> GuideData.layerGdRoleProp);
	}

	@Test
	public void strengthenAndCooldownGuidesInThePanelThenAppointEndsOffItsConfirm() throws Exception {
		enter("gd09", "6,7,12", () -> GuideData.layerGdStrengthen);
		tap(screen.layerHor.buttonHor[2]);
		StrengthenLayer panel = screen.layerStrengthen;
		// Guides 6 and 7 are both placed in the strengthen panel at the same time.
		assertTrue(panel.contains(GuideData.layerGdStrengthen) && panel.contains(GuideData.layerGdstrenCD));
		h.tap(98, 270);
		tap(panel.buttonStrengthen);
		assertEquals(3, GdStrengthenLayer.guideStep);
		h.tap(400, 200);
		finished(6, () -> GuideData.layerGdStrengthen);
		// 强化冷却接着在同一个界面里
		for (int i = 0; i < 2; i++) {
			assertEquals(i, GdStrenCDLayer.guideStep);
			h.tap(400, 200);
		}
		finished(7, () -> GuideData.layerGdstrenCD);
		tap(panel.buttonClose);
		assertTrue(h.waitUntil(() -> GuideData.layerGdAppoint != null, 5000));
		tap(screen.layerHor.buttonHor[0]);
		RoleSelectLayer role = screen.layerSelectRole;
		assertTrue(role.contains(GuideData.layerGdAppoint));
		tap(field(role, "buttonAppoint"));
		assertEquals(2, GdAppointLayer.guideStep);
		h.tap(404, 190);
		// 第 3 步没点确定：引导结束，没有派出去
		h.tap(330, 146);
		finished(12, () -> GuideData.layerGdAppoint);
		// The appoint panel stays open, since the guide ended without a confirm.
		assertTrue(role.layerAppoint.isVisible());
	}

	@Test
	public void wrongTapsEndRolePropsAndStrengthen() throws Exception {
		System.setProperty("standin.guides", "3,6");
		enter("gd10");
		assertTrue(h.waitUntil(() -> GuideData.layerGdRoleProp != null, 10000));
		// 人物属性第 0 步没点人物形象
		tap(screen.layerHor.buttonHor[1]);
		h.tap(600, 300);
		finished(3, () -> GuideData.layerGdRoleProp);
		tap(field(screen.layerPacksack, "buttonClose"));
		// 强化界面里点关闭
		assertTrue(h.waitUntil(() -> GuideData.layerGdStrengthen != null, 5000));
		tap(screen.layerHor.buttonHor[2]);
		tap(screen.layerStrengthen.buttonClose);
		finished(6, () -> GuideData.layerGdStrengthen);
	}

	@Test
	public void pathGuideFromTheTaskButtonEndsOnlyOnADungeonButton() throws Exception {
		enter("gd11", 2, () -> GuideData.layerGdAutoFindRoad);
		// 主线到了花果山探路：点任务按钮打开世界地图，进花果山
		Tasks.State st = s.game.tasks.state(Database.me.roleId);
		st.status.clear();
		st.status.put(3, 1);
		// Request 18 is sent after the server's task status changes and before the task button is
		// tapped.
		Game.synReq(18);
		tap(screen.layerGuide.taskGuidNode);
		assertEquals(1, GdAutoFindRoadLayer.guideStep);
		KkButton[] cities = field(screen.layerWorld, "buttonCities");
		tap(cities[1]);
		assertTrue(h.waitUntil(() -> GdAutoFindRoadLayer.guideStep == 2, 5000));
		// 点头像不打开人物界面
		h.tap(40, 30);
		assertNull(screen.getFullComponent());
		KkFunctionNode[] ectype = field(screen.layerGuide, "ectypeSp");
		tap(ectype[0]);
		assertTrue(screen.layerStrategy.isVisible());
		finished(2, () -> GuideData.layerGdAutoFindRoad);
	}

	@Test
	public void chatGuideSwallowsTapsInTheChatThenAppointSends() throws Exception {
		GdChatLayer gd = enter("gd12", "4,12", () -> GuideData.layerGdChat);
		tap(gd.reelNode);
		assertEquals(1, GdChatLayer.guideStep);
		tap(screen.chatNode);
		ChatLayer chat = screen.layerChat;
		assertTrue(chat.contains(gd));
		// 引导中点关闭也只看下一步
		for (int i = 2; i < 5; i++) {
			assertEquals(i, GdChatLayer.guideStep);
			tap(field(chat, "buttonClose"));
			assertTrue(chat.isVisible());
		}
		finished(4, () -> GuideData.layerGdChat);
		tap(field(chat, "buttonClose"));
		assertFalse(chat.isVisible());
		// 委派：人物、委派、点一下、确定
		assertTrue(h.waitUntil(() -> GuideData.layerGdAppoint != null, 5000));
		tap(screen.layerHor.buttonHor[0]);
		RoleSelectLayer role = screen.layerSelectRole;
		assertTrue(role.contains(GuideData.layerGdAppoint));
		tap(field(role, "buttonAppoint"));
		h.tap(404, 190);
		assertEquals(3, GdAppointLayer.guideStep);
		int money = Database.me.money;
		tap(field(role.layerAppoint, "buttonAppoint"));
		// Money rises by 100 within two seconds once the appoint is confirmed.
		assertTrue(h.waitUntil(() -> Database.me.money == money + 100, 2000));
		finished(12, () -> GuideData.layerGdAppoint);
	}

	@Test
	public void skyTowerGuideLeavesTheScreenWhenItsReelIsTapped() throws Exception {
		// GuideData.SKY_TOWER serves as both the undone id and the id that finished() checks.
		GdSkyTowerLayer gd = enter("gd07", GuideData.SKY_TOWER, () -> GuideData.layerGdSkyTower);
		tap(gd.reelNode);
		finished(GuideData.SKY_TOWER, () -> GuideData.layerGdSkyTower);
	}
}
