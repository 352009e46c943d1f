package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.kk.game.core.graphics.component.KkChatSeeNode;
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ChatDetailData;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.OneDetailString;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Chat;
import standin.GameServer;
import standin.StandIn;

/** 聊天、好友和天下消息，从开始游戏起点着玩 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatLayerTest {
	/** 发送、喇叭、输入框 */
	static final int[] SEND = { 660, 462 }, HORN = { 744, 435 }, INPUT = { 380, 445 };
	StandIn s;
	Harness h;

	/** 新注册一个角色，到主场景后点聊天条打开聊天 */
	ChatLayer toChat(String user, String nickname) throws Exception {
		s = Harness.standIn();
		// 云游道人只在测试让它说时说
		s.game.chat.speakEvery = Long.MAX_VALUE;
		Logins.fresh();
		// Both lists are static and would otherwise still hold entries from an earlier test.
		KkFriendNode.clear();
		KkChatSeeNode.messages.clear();
		h = new Harness().startAllowed().toLoginLayer().registerAndCreateRole(user, nickname);
		// 进城后先看到系统公告，关掉它；进城的天下消息到了，聊天条就显示出来
		assertTrue(h.waitUntil(() -> screen().layerSystemNotice != null && screen().layerSystemNotice.isVisible(), 10000));
		h.tap(647, 72);
		// The chat strip is ready once it is visible and the newest message names the new role.
		assertTrue(h.waitUntil(() -> screen().chatNode.isVisible() && !KkChatSeeNode.messages.isEmpty()
				&& last().contains(nickname), 10000));
		h.waitMs(200);
		// (200, 367) is on the chat strip.
		h.tap(200, 367);
		assertNotNull(screen().layerChat);
		return screen().layerChat;
	}

	static XYJScreen screen() {
		return Database.screenXYJ;
	}

	/** 替身玩家说一句，等它到了 */
	void speak() {
		int n = KkChatSeeNode.messages.size();
		// speak runs while holding the game object's monitor, so it does not interleave with other
		// code that locks the same object.
		synchronized (s.game) {
			s.game.chat.speak();
		}
		// Waits up to 3 s for the list to grow, then 200 ms for drawing. There is no assert here;
		// a missing line shows up in later checks.
		h.waitUntil(() -> KkChatSeeNode.messages.size() > n, 3000);
		h.waitMs(200);
	}

	static String last() {
		return KkChatSeeNode.messages.get(KkChatSeeNode.messages.size() - 1).message;
	}

	static Chat.Line lastLine(StandIn s) {
		return s.game.chat.lines.get(s.game.chat.lines.size() - 1);
	}

	static String tips() {
		StringBuilder b = new StringBuilder();
		// Unlike BagTestBase.tips, this reads the tip text without checking whether it has
		// expired.
		for (ColorText t : screen().tips.textList)
			b.append(t.text);
		return b.toString();
	}

	static boolean inputOpen() {
		// The input box counts as open when the latest dialog is still showing.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** 点云游道人最近说的一句里它的名字（画出来之后） */
	void tapName() {
		ChatDetailData name = null;
		// Keeps the last matching link across all messages, which is the most recent mention. A
		// message without a line is treated as an empty list.
		for (OneDetailString line : KkChatSeeNode.messages)
			for (ColorText t : line.line == null ? new java.util.ArrayList<ColorText>() : line.line.textList)
				if (t.link != null && t.link.type == 0 && t.link.id == 9000)
					name = t.link;
		tap(name);
	}

	/** 点一个链接的中间（画出来之后） */
	void tap(ChatDetailData link) {
		// A link gets its rect only after it is drawn, so the tap waits for it for up to 2 s.
		assertTrue(h.waitUntil(() -> link.rect != null, 2000));
		h.tap(link.rect.x + link.rect.width / 2, link.rect.y + link.rect.height / 2);
	}

	/** 菜单第 i 项 */
	void tapMenu(RoleOperateLayer menu, int i) {
		// Rows start below RoleOperateLayer.TITLE and are ROW high; the tap lands 60 px in and 18
		// px into row i.
		h.tap(menu.getCollisionBox().x + 60, menu.getCollisionBox().y + RoleOperateLayer.TITLE + i * RoleOperateLayer.ROW + 18);
	}

	@Test
	public void openChatFromTheStripAndCloseIt() throws Exception {
		ChatLayer chat = toChat("liaotian01", "聊天甲");
		assertTrue(chat.isVisible());
		// 好友列表要了一次，附近的玩家里有云游道人
		assertTrue(h.waitUntil(() -> KkFriendNode.friendListInit, 3000));
		assertTrue(h.waitUntil(() -> KkFriendNode.isInType(9000) == 1, 3000));
		// (790, 20) closes chat, which also empties the full-screen slot.
		h.tap(790, 20);
		assertNull(screen().layerChat);
		assertNull(screen().getFullComponent());
	}

	@Test
	public void sendAMessageItShowsInTheListAndOnTheStrip() throws Exception {
		toChat("liaotian02", "聊天乙");
		// 没写内容时发送打开输入框
		h.tap(SEND[0], SEND[1]);
		assertTrue(inputOpen());
		h.text("大家好");
		h.tap(SEND[0], SEND[1]);
		// The client shows "[全部]name:text" while the server stores the bare text on channel 0.
		assertEquals("[全部]聊天乙:大家好", last());
		assertEquals("大家好", lastLine(s).content);
		assertEquals(0, lastLine(s).channel);
		// 发出去后输入框空了：再点发送又打开输入框；帧数太低的本地命令不发出去
		h.tap(SEND[0], SEND[1]);
		assertTrue(inputOpen());
		// @setFPS3 is handled locally. Any rate of 5 or below is refused with a tip, and the
		// server's line count stays the same.
		h.text("@setFPS3");
		int lines = s.game.chat.lines.size();
		h.tap(SEND[0], SEND[1]);
		assertEquals("你设置的帧数太低，请输一个大于5的帧数", tips());
		assertEquals(lines, s.game.chat.lines.size());
		// 关了聊天，聊天条上是刚说的
		h.tap(790, 20);
		assertTrue(screen().chatNode.isVisible());
		assertEquals("[全部]聊天乙:大家好", last());
	}

	@Test
	public void aHornMessageCostsTwoGoldAndScrollsInTheTicker() throws Exception {
		toChat("liaotian03", "聊天丙");
		GameServer.Player p = s.game.players.get(Database.me.roleId);
		int gold = p.gold;
		// 没写内容时点喇叭打开输入框
		h.tap(HORN[0], HORN[1]);
		assertTrue(inputOpen());
		h.text("收购坐骑");
		h.tap(HORN[0], HORN[1]);
		assertTrue(screen().layerCustomConfirm.isVisible());
		// (334, 287) accepts the cost. The server's gold drops by 2 at once, and the client's copy
		// follows within 3 s.
		h.tap(334, 287);
		assertEquals(gold - 2, p.gold);
		assertTrue(h.waitUntil(() -> Database.me.gold == gold - 2, 3000));
		assertEquals("[喇叭]聊天丙:收购坐骑", last());
		assertTrue(screen().layerAllNotice.isVisible());
		assertTrue(screen().layerAllNotice.currentDrawString.contains("收购坐骑"));
		// 输入框空了
		h.tap(HORN[0], HORN[1]);
		assertTrue(inputOpen());
	}

	@Test
	public void addAFriendFromANameAndChatWithThemPrivately() throws Exception {
		ChatLayer chat = toChat("liaotian04", "聊天丁");
		speak();
		tapName();
		RoleOperateLayer menu = chat.layerRoleOperate;
		assertTrue(menu.isVisible());
		assertEquals("云游道人", menu.name);
		assertEquals(0, menu.getShowType());
		// The menu's showType is 0 for a stranger, 2 for a friend and 3 for a blacklisted player.
		// Item 1 adds a friend, and isInType then moves from 1 (nearby) to 2.
		tapMenu(menu, 1);
		assertEquals("已将云游道人加为好友", tips());
		assertEquals(2, KkFriendNode.isInType(9000));
		assertTrue(s.game.chat.friends.get(9000).contains(Database.me.roleId));
		// 好友的菜单能删好友；私聊加上前缀，发出去是私聊
		tapName();
		assertEquals(2, menu.getShowType());
		// On a friend's menu, item 0 starts a private chat: the menu hides, and the next send goes
		// out on channel 2 to id 9000.
		tapMenu(menu, 0);
		assertFalse(menu.isVisible());
		h.tap(INPUT[0], INPUT[1]);
		h.text("道长好");
		h.tap(SEND[0], SEND[1]);
		assertEquals("[私聊]你对云游道人说:道长好", last());
		assertEquals(2, lastLine(s).channel);
		assertEquals(9000, lastLine(s).toId);
		// 它私聊回来打招呼
		speak();
		assertTrue(KkChatSeeNode.messages.stream().anyMatch(m -> m.message.startsWith("[私聊]云游道人对你说:聊天丁，多谢加我为好友")));
		assertEquals(2, KkFriendNode.isInType(9000));
	}

	@Test
	public void privateChatFromASheetOpenedInTheChatSelectsThatPlayer() throws Exception {
		ChatLayer chat = toChat("liaotian07", "聊天庚");
		speak();
		tapName();
		// Item 3 opens the player's sheet in the packsack layer.
		tapMenu(chat.layerRoleOperate, 3);
		assertTrue(h.waitUntil(() -> screen().layerPacksack != null && screen().getFullComponent() == screen().layerPacksack, 5000));
		Arenas.tap(h, BagTestBase.field(screen().layerPacksack, "buttonPrivateChat"));
		XYJScreen s = screen();
		assertEquals(s.layerChat, s.getFullComponent());
		// The chat must come after the packsack in the component list, and it becomes the full
		// component with sendRoleId set to the sheet's player.
		assertTrue(s.getComponents().indexOf(s.layerChat) > s.getComponents().indexOf(s.layerPacksack));
		assertEquals(9000, s.layerChat.sendRoleId);
	}

	@Test
	public void aSparReportLinkReplaysTheFightAndComesBackToTheChat() throws Exception {
		ChatLayer chat = toChat("liaotian08", "聊天辛");
		// Keeps making the speaker talk until the newest line mentions 切磋; it has no limit.
		while (!last().contains("切磋"))
			speak();
		OneDetailString spar = KkChatSeeNode.messages.get(KkChatSeeNode.messages.size() - 1);
		// The link of type 3 in that line is the report; playing it must return the full-screen
		// slot to the chat.
		tap(spar.line.textList.stream().filter(t -> t.link != null && t.link.type == 3).findFirst().get().link);
		assertTrue(Arenas.fought(h));
		assertEquals(chat, screen().getFullComponent());
	}

	@Test
	public void theGroupsBlacklistAndRemoveAgain() throws Exception {
		ChatLayer chat = toChat("liaotian05", "聊天戊");
		RoleOperateLayer menu = chat.layerRoleOperate;
		// 附近玩家：第一个是云游道人，拉黑它
		h.tap(60, 72);
		assertTrue(h.waitUntil(() -> KkFriendNode.isInType(9000) == 1, 3000));
		h.tap(60, 109);
		assertTrue(menu.isVisible());
		assertEquals("云游道人", menu.name);
		tapMenu(menu, 2);
		assertEquals("已将云游道人加入黑名单", tips());
		assertEquals(3, KkFriendNode.isInType(9000));
		// 黑名单：移出
		h.tap(60, 452);
		h.tap(60, 189);
		assertEquals(3, menu.getShowType());
		tapMenu(menu, 2);
		assertEquals("已将云游道人移出黑名单", tips());
		assertEquals(1, KkFriendNode.isInType(9000));
		assertFalse(s.game.chat.blacklists.get(Database.me.roleId).contains(9000));
	}

	@Test
	public void dragTheChatBackToOlderLines() throws Exception {
		ChatLayer chat = toChat("liaotian06", "聊天己");
		for (int i = 0; i < 10; i++)
			speak();
		// The first of the ten new lines sits ten from the end, and text item 1 is its name link.
		// Its rect is null because that line was never drawn. Dragging down brings it into view,
		// and then a click on its rect must hit the link.
		OneDetailString first = KkChatSeeNode.messages.get(KkChatSeeNode.messages.size() - 10);
		ChatDetailData name = first.line.textList.get(1).link;
		assertNull(name.rect);
		h.drag(400, 120, 400, 400);
		assertTrue(h.waitUntil(() -> name.rect != null, 2000));
		assertNotNull(chat.seeNode.onClick(name.rect.x + 2, name.rect.y + 2));
	}
}
