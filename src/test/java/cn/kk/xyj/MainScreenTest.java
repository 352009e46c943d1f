package cn.kk.xyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkChatSeeNode;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.OneDetailString;
import cn.kk.xyj.layer.CustomAllNoticeLayer;
import cn.kk.xyj.layer.HorLayer;
import cn.kk.xyj.layer.PacksackLayer;
import cn.kk.xyj.layer.PositionMethodLayer;
import cn.kk.xyj.layer.RoleSelectLayer;
import cn.kk.xyj.layer.SkyTowerLayer;
import cn.kk.xyj.layer.StrengthenLayer;
import cn.kk.xyj.layer.TaskLayer;
import cn.kk.xyj.layer.TitleLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.PlatformUtils;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import standin.GameServer;
import standin.MainCity;
import standin.StandIn;

/**
 * 主场景的各项功能，从登录起经过真实的链路（进程内的替身服务器）
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
	/**
	 * Set by enter(), or set directly by a test that must change the server before login; JUnit
	 * makes a new instance for each test method.
	 */
	StandIn s;
	Harness h;
	XYJScreen screen;

	/** 注册 user、创建角色进主场景，看完进城时的系统公告并关掉它 */
	void enter(String user) throws Exception {
		s = Harness.standIn();
		// 云游道人不说话，聊天条上最后一句才是进城的消息
		s.game.chat.speakEvery = Long.MAX_VALUE;
		// Must run before the new Harness starts, so the previous test's activity and heartbeat
		// thread are stopped first.
		Logins.fresh();
		h = new Harness().startAllowed().toLoginLayer().registerAndCreateRole(user, "角色" + user);
		screen = Database.screenXYJ;
		assertNotNull(screen);
		// Gives login, role creation and the first city load up to 15 s before the notice must be
		// visible.
		assertTrue(h.waitUntil(() -> screen.layerSystemNotice != null && screen.layerSystemNotice.isVisible(), 15000));
		tap(field(screen.layerSystemNotice, "buttonClose"));
		assertFalse(screen.layerSystemNotice.isVisible());
	}

	void tap(LComponent c) {
		// Taps the centre of the component's collision box: a box at x 100, y 400, 80 wide and 60
		// high is tapped at (140, 430).
		RectBox r = c.getCollisionBox();
		h.tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	static LComponent field(Object o, String name) throws Exception {
		// getDeclaredField only sees fields declared in o's own runtime class, not inherited ones;
		// the value must be an LComponent or the cast throws.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (LComponent) f.get(o);
	}

	/** 标签上的文字 */
	static String label(KkLabel l) throws Exception {
		// Reads KkLabel's private label field directly rather than any rendered text.
		Field f = KkLabel.class.getDeclaredField("label");
		f.setAccessible(true);
		return (String) f.get(l);
	}

	/** 自己在替身服务器上的会话 */
	GameServer.Session session() {
		// Keeps the matching session with the largest id; the server numbers sessions upward, so
		// after a relogin this is the newest one. Returns null if no session belongs to
		// Database.me.
		GameServer.Session found = null;
		for (GameServer.Session x : s.game.sessions.values())
			if (x.player != null && x.player.roleId == Database.me.roleId && (found == null || x.id > found.id))
				found = x;
		return found;
	}

	String tips() {
		// Same reading as Logins.tips, but applied to the main screen's tip.
		StringBuilder b = new StringBuilder();
		if (screen.tips != null && System.currentTimeMillis() < screen.tipsEnd)
			for (ColorText t : screen.tips.textList)
				b.append(t.text);
		return b.toString();
	}

	@Test
	public void theHudShowsTheRolesNumbers() throws Exception {
		enter("zhujie01");
		GameServer.Player p = session().player;
		assertEquals("1", label(screen.layerRole.labelLevel));
		assertEquals(String.valueOf(p.gold), label(screen.layerRole.yuanbaoNode.textLabel));
		assertEquals(String.valueOf(p.money), label(screen.layerRole.copperMoneyNode.textLabel));
		assertEquals(String.valueOf(p.hp), label(screen.layerRole.hpLabel));
		assertEquals("V0", label(screen.layerRole.labelVip));
		assertEquals("角色zhujie01", Database.me.nickname);
	}

	@Test
	public void eachFunctionBarButtonOpensItsPanel() throws Exception {
		enter("zhujie02");
		// Index i is the panel class expected from buttonHor[i]; the last four buttons all open a
		// TitleLayer, and index 9 is checked separately below.
		Class<?>[] panels = { RoleSelectLayer.class, PacksackLayer.class, StrengthenLayer.class, PositionMethodLayer.class,
				TaskLayer.class, TitleLayer.class, TitleLayer.class, TitleLayer.class, TitleLayer.class };
		for (int i = 0; i < panels.length; i++) {
			KkFunctionNode button = screen.layerHor.buttonHor[i];
			assertTrue(button.isVisible());
			tap(button);
			LComponent panel = screen.getFullComponent();
			assertNotNull("button " + i, panel);
			assertSame(panels[i], panel.getClass());
			// TitleLayer is closed through its own button; the others are only hidden, and either
			// way getFullComponent must return null afterwards.
			if (panel instanceof TitleLayer) {
				tap(field(panel, "buttonClose"));
			} else {
				// 这些面板自己的功能（和关闭）在别的 issue 里
				panel.setVisible(false);
			}
			assertNull(screen.getFullComponent());
		}
		assertNotNull(screen.layerQiShu);
		// 没有 91 和 UC 时没有“更多”
		assertFalse(screen.layerHor.buttonHor[9].isVisible());
	}

	@Test
	public void eachActivityButtonOpensItsPanel() throws Exception {
		enter("zhujie03");
		// actionSp indexes 5 and 7 are not tapped; panels that become the full component are
		// closed with their close button, the others are hidden directly.
		tap(screen.layerGuide.actionSp[0]);
		assertSame(screen.layerAssist, screen.getFullComponent());
		tap(field(screen.layerAssist, "buttonClose"));
		tap(screen.layerGuide.actionSp[1]);
		assertTrue(screen.layerArena.isVisible());
		screen.layerArena.setVisible(false);
		tap(screen.layerGuide.actionSp[2]);
		assertTrue(screen.layerInvitePartner.isVisible());
		screen.layerInvitePartner.setVisible(false);
		tap(screen.layerGuide.actionSp[3]);
		assertTrue(screen.layerActivity.isVisible());
		screen.layerActivity.setVisible(false);
		tap(screen.layerGuide.actionSp[4]);
		assertSame(screen.layerLandlords, screen.getFullComponent());
		tap(field(screen.layerLandlords, "buttonClose"));
		// 天外第一：右上角的关闭回到城里
		tap(screen.layerGuide.actionSp[6]);
		assertSame(screen.layerPreciousKing, screen.getFullComponent());
		// At 800×480 this is the top-right corner, 10 px in from the right and top edges.
		h.tap(790, 10);
		assertNull(screen.getFullComponent());
		tap(screen.layerGuide.actionSp[8]);
		assertTrue(screen.layerSkyTower.isVisible());
		screen.layerSkyTower.setVisible(false);
		tap(screen.layerGuide.actionSp[9]);
		assertTrue(screen.layerEscort.isVisible());
		// The escort layer must also be attached to the screen's component list, not only be
		// visible.
		assertTrue(screen.getComponents().contains(screen.layerEscort));
	}

	@Test
	public void enteringTheCityIsBroadcastInTheTickerAndTheChatStrip() throws Exception {
		enter("zhujie04");
		String entered = "角色zhujie04 进入了长安城";
		CustomAllNoticeLayer ticker = screen.layerAllNotice;
		// The ticker and the chat strip both show the same entry broadcast; the 6 s wait leaves
		// room for the heartbeat that delivers it.
		assertTrue(h.waitUntil(() -> ticker.currentDrawString.contains(entered), 6000));
		assertTrue(ticker.isVisible());
		// KkChatSeeNode.messages is static, so only its last element is checked; with the wanderer
		// silenced that is this entry.
		OneDetailString last = KkChatSeeNode.messages.get(KkChatSeeNode.messages.size() - 1);
		assertEquals("【天下】" + entered, last.message);
		assertTrue(screen.chatNode.isVisible());
		// 另一个玩家进城，下一次心跳带来
		s.game.city.broadcasts.add("角色别人 进入了长安城");
		assertTrue(h.waitUntil(() -> ticker.currentDrawString.contains("角色别人"), 6000));
	}

	@Test
	public void aLongNarrowBroadcastLeavesTheTickerForTheNextOne() throws Exception {
		enter("zhujie11");
		CustomAllNoticeLayer ticker = screen.layerAllNotice;
		// A 100-character line with no spaces.
		String digits = "1234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890";
		s.game.city.broadcasts.add(digits);
		assertTrue(h.waitUntil(() -> ticker.currentDrawString.contains(digits), 6000));
		// 整条走出左边（跳过走的时间）后清掉，下一条从右边进来
		assertTrue(h.waitUntil(() -> {
			// Each poll forces the scroll offset to at most -3000, moving the line past the left
			// edge without waiting; Math.min never moves it back to the right.
			CustomAllNoticeLayer.dx = Math.min(CustomAllNoticeLayer.dx, -3000);
			return !ticker.isVisible();
		}, 3000));
		s.game.city.broadcasts.add("角色别人 进入了长安城");
		// equals rather than contains: the ticker must now hold only the new broadcast, so the
		// long one was cleared.
		assertTrue(h.waitUntil(() -> ticker.currentDrawString.equals("角色别人 进入了长安城"), 6000));
	}

	@Test
	public void buttonsNotToBeShownStayHiddenWhenTheRowsAreLaidOutOrDragged() throws Exception {
		enter("zhujie12");
		HorLayer row = screen.layerHor;
		// 不再给天外第一：打开强化时重排的活动按钮里它不显示
		s.game.city.state(Database.me.roleId).buttons.remove(Byte.valueOf((byte) 26));
		// buttonHor[2] opens StrengthenLayer (see eachFunctionBarButtonOpensItsPanel), and opening
		// it relays out the activity row.
		tap(row.buttonHor[2]);
		assertTrue(h.waitUntil(() -> !GuideButton.isContain((byte) 26), 3000));
		assertFalse(screen.layerGuide.actionSp[6].isVisible());
		// Hides the strengthen panel opened above.
		screen.getFullComponent().setVisible(false);
		// 没有“更多”时九个按钮正好排满：拖不动，拖时和松手对齐后“更多”都不显示
		h.touch(MotionEvent.ACTION_DOWN, 400, 440);
		h.touch(MotionEvent.ACTION_MOVE, 370, 440);
		assertFalse(row.buttonHor[9].isVisible());
		h.touch(MotionEvent.ACTION_UP, 370, 440);
		assertFalse(row.buttonHor[9].isVisible());
		assertEquals(0, row.buttonHor[0].x());
	}

	@Test
	public void theSystemNoticeScrollsAndCloses() throws Exception {
		s = Harness.standIn();
		StringBuilder text = new StringBuilder();
		// Thirty lines, 第1条公告 to 第30条公告, so the notice is taller than its panel and can scroll.
		for (int i = 1; i <= 30; i++)
			text.append("第").append(i).append("条公告\n");
		String notice = s.game.city.notice;
		s.game.city.notice = text.toString();
		try {
			// The notice is shown on entering the city, so its text has to change before login;
			// that is why this test sets up without calling enter().
			Logins.fresh();
			h = new Harness().startAllowed().toLoginLayer().registerAndCreateRole("zhujie05", "角色zhujie05");
			screen = Database.screenXYJ;
			assertTrue(h.waitUntil(() -> screen.layerSystemNotice != null && screen.layerSystemNotice.isVisible(), 15000));
			Field offset = screen.layerSystemNotice.info.getClass().getDeclaredField("offsetY");
			offset.setAccessible(true);
			// Dragging 150 px upward moves the content up, so offsetY goes negative.
			h.drag(400, 300, 400, 150);
			assertTrue(offset.getInt(screen.layerSystemNotice.info) < 0);
			// 拖到底就停住
			h.drag(400, 380, 400, 60);
			h.drag(400, 380, 400, 60);
			assertEquals(screen.layerSystemNotice.info.maxOffsetY, offset.getInt(screen.layerSystemNotice.info));
			tap(field(screen.layerSystemNotice, "buttonClose"));
			assertFalse(screen.layerSystemNotice.isVisible());
		} finally {
			// Restored even when an assertion fails, so the changed notice does not outlive this
			// test.
			s.game.city.notice = notice;
		}
	}

	@Test
	public void anNpcOffersChoicesAndAnswersTheChosenOne() throws Exception {
		enter("zhujie06");
		// 守城卫兵站在 (250, 280)
		h.tap(250, 240);
		assertTrue(h.waitUntil(() -> screen.layerChoose != null && screen.layerChoose.isVisible(), 3000));
		tap(field(screen.layerChoose, "buttonConfirm"));
		assertFalse(screen.layerChoose.isVisible());
		// The tip shows the guard's answer to the confirmed choice; it only counts while tipsEnd
		// has not passed.
		assertTrue(h.waitUntil(() -> tips().equals("城东的擂台每天都有人比武。"), 3000));
		// 关掉不问
		h.tap(250, 240);
		assertTrue(h.waitUntil(() -> screen.layerChoose.isVisible(), 3000));
		tap(field(screen.layerChoose, "buttonClose"));
		assertFalse(screen.layerChoose.isVisible());
	}

	@Test
	public void tapsAndDragsOnTheMapWalkTheRoleAndScrollTheCity() throws Exception {
		enter("zhujie07");
		h.tap(700, 350);
		// The role walks to the tapped point, and the city must have scrolled so that screenX is
		// 300.
		assertTrue(h.waitUntil(() -> Database.me.x == 700 && Database.me.y == 350, 5000));
		assertEquals(300, XYJScreen.screenX);
		assertTrue(h.waitUntil(() -> Database.me.ra.actionId == Role.ACTION_STAND, 3000));
		// 从角色身上往天上拖：停在能走的上沿
		h.drag(400, 300, 400, 120);
		// Dragging from the role at (400, 300) up to y 120 leaves the role at y 260 with x still
		// 700, and screenX stays 300.
		assertTrue(h.waitUntil(() -> Database.me.y == 260, 5000));
		assertEquals(700, (int) Database.me.x);
		assertEquals(300, XYJScreen.screenX);
		assertTrue(h.waitUntil(() -> Database.me.ra.actionId == Role.ACTION_STAND, 3000));
		// 寻路时收起的功能菜单滑到屏幕下面，走到后再滑回来
		screen.closeControlMenu();
		// closeControlMenu slides the function row down to y 480, the bottom edge of the 480-px
		// screen.
		assertTrue(h.waitUntil(() -> screen.layerHor.y() == 480, 3000));
		h.tap(500, 300);
		assertTrue(h.waitUntil(() -> !screen.isCloseControlMenu && screen.layerHor.y() == 400, 15000));
		// The tap at screen x 500 with screenX 300 lands at world x 800, where the role ends; once
		// it arrives the row must be back at y 400.
		assertEquals(800, (int) Database.me.x);
	}

	@Test
	public void pushedStatChangesShowInTheHud() throws Exception {
		enter("zhujie08");
		GameServer.Session me = session();
		// 每次心跳恢复的活力
		short huoLi = me.player.huoLi;
		// Waits for a heartbeat to raise huoLi above its server value at entry; the label then
		// shows the new value out of 200.
		assertTrue(h.waitUntil(() -> Database.me.huoLi > huoLi, 6000));
		assertEquals(Database.me.huoLi + "/200", label(screen.layerRole.pfLabel));
		// Pushed with MainCity.pushInfo as the server would: after type 14 with 123456 the copper
		// label reads 12万 (123456 in units of 10000), and after type 22 with 2 the level is 2.
		MainCity.pushInfo(me, 14, 123456, 0);
		MainCity.pushInfo(me, 22, 2, 0);
		// Not asserted; if it times out, the level assertion below fails instead.
		h.waitUntil(() -> Database.me.level == 2, 6000);
		assertEquals("12万", label(screen.layerRole.copperMoneyNode.textLabel));
		assertEquals("2", label(screen.layerRole.labelLevel));
		// 升级的特效放完一遍就停
		assertTrue(Database.me.isLevelUp);
		assertTrue(h.waitUntil(() -> !Database.me.isLevelUp, 3000));
		// 城市副本的星数：还没有副本表时先要来（命令 22），再来的星数记在表里
		MainCity.pushInfo(me, 20, 3 << 16 | 1, 101);
		assertTrue(h.waitUntil(() -> XYJScreen.mapFile.mainEctypes != null, 3000));
		assertEquals(3, XYJScreen.mapFile.mainEctypes.size());
		assertEquals(0, XYJScreen.mapFile.mainEctypes.get(0).startNumber);
		// Of the three dungeons, only the first can be entered.
		assertTrue(XYJScreen.mapFile.mainEctypes.get(0).canEnter && !XYJScreen.mapFile.mainEctypes.get(1).canEnter);
		MainCity.pushInfo(me, 20, 3 << 16 | 1, 101);
		assertTrue(h.waitUntil(() -> XYJScreen.mapFile.mainEctypes.get(0).startNumber == 3, 3000));
	}

	@Test
	public void loggingOutStopsTheHeartbeatAndShowsTheLogin() throws Exception {
		enter("zhujie10");
		GameServer.Player p = session().player;
		assertNotNull(Database.heartbeatThread);
		// Logout must bring back the login screen, drop the game screen, the heartbeat thread and
		// the client, and reset the session id to 1.
		PlatformUtils.logout();
		assertTrue(h.waitUntil(() -> Database.screenLogin != null && Database.screenLogin.layerBaseLogin != null, 5000));
		assertNull(Database.screenXYJ);
		assertNull(Database.heartbeatThread);
		assertNull(Game.client);
		assertEquals(1, Database.sessionId);
		assertSame(Database.screenLogin, Database.activity.getScreen());
		short huoLi = p.huoLi;
		h.waitMs(5000);
		assertEquals(huoLi, p.huoLi);
	}
}
