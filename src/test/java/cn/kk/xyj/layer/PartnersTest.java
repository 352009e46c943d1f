/*
 * Exercises recruiting in the tavern and the appointment options from the main scene, checking
 * each effect in Database and in the StandIn's game state. openTavern taps the guide entry, waits
 * for the five-entry list and returns its node. Tests then tap rows at offsets built from the
 * KkInvitePartnerNode constants. The last test closes the current client and rewrites the socket
 * addresses before appointing, and then checks that Game.client is an HttpClient.
 */
package cn.kk.xyj.layer;

import static cn.kk.game.core.graphics.component.KkInvitePartnerNode.BUTTON_Y;
import static cn.kk.game.core.graphics.component.KkInvitePartnerNode.INVITE_X;
import static cn.kk.game.core.graphics.component.KkInvitePartnerNode.LOOK_X;
import static cn.kk.game.core.graphics.component.KkInvitePartnerNode.ROW_HEIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.component.KkInvitePartnerNode;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.InvitePartnerData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.net.HttpClient;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 驿站招募伙伴（H1）和委派（H2），从登录起经过真实的链路
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartnersTest extends OnMainScreen {

	/** 打开酒馆（驿站），等伙伴列表到了 */
	KkInvitePartnerNode openTavern() {
		tap(screen.layerGuide.actionSp[2]);
		assertTrue(h.waitUntil(() -> InvitePartnerData.invitePartners.size() == 5, 3000));
		return screen.layerInvitePartner.inviteNode;
	}

	@Test
	public void recruitAPartnerWhoJoinsTheTeamAndLeavesTheTavern() throws Exception {
		enter("zm01");
		KkInvitePartnerNode node = openTavern();
		// 卷帘要 100 声望，还没有：不招
		tap(node, INVITE_X + 55, ROW_HEIGHT + BUTTON_Y + 22);
		assertTrue(Database.me.mapPartner.isEmpty());
		assertEquals(5, InvitePartnerData.invitePartners.size());
		// 白龙不要声望：加入队伍，离开驿站的列表
		tap(node, INVITE_X + 55, BUTTON_Y + 22);
		Partner p = Database.me.mapPartner.get((short) 1);
		assertEquals("白龙", p.nickname);
		assertEquals(4, InvitePartnerData.invitePartners.size());
		for (InvitePartnerData d : InvitePartnerData.invitePartners)
			assertNotEquals(1, d.partnerView.partnerId);
		assertTrue(s.game.partners.state(Database.me.roleId).own.containsKey(1));
		// 背包的伙伴页：主角之后是白龙
		assertEquals(2, Database.me.getPartnerNumber());
		assertSame(p, Database.me.toPartnerArrayList().get(1));
		// 再进游戏时伙伴随角色信息（4）回来
		Database.me.mapPartner.clear();
		Game.synReq(4, new Object[] { Database.me.roleId });
		assertEquals("白龙", Database.me.mapPartner.get((short) 1).nickname);
	}

	@Test
	public void lookUpAPartnerInTheTavern() throws Exception {
		enter("zm02");
		KkInvitePartnerNode node = openTavern();
		InvitePartnerLayer layer = screen.layerInvitePartner;
		// 点在查看的右端：按列表的本地坐标是查看（坐标算反时点不中）
		tap(node, LOOK_X + 105, BUTTON_Y + 22);
		assertTrue(layer.layerRoleLookup.isVisible());
		// The partner's data is in Database.partners while mapPartner stays empty, so looking a
		// partner up does not recruit it.
		assertEquals("白龙", Database.partners.get((short) 1).nickname);
		assertTrue(Database.me.mapPartner.isEmpty());
	}

	@Test
	public void appointForShengWangChoosingTheSameOptionTwice() throws Exception {
		enter("zm03");
		tap(screen.layerHor.buttonHor[0]);
		RoleSelectLayer role = screen.layerSelectRole;
		tap(field(role, "buttonAppoint"));
		AppointLayer appoint = role.layerAppoint;
		assertTrue(appoint.isVisible());
		KkRadioSelectNode[] types = field(appoint, "appointType");
		// Tapping the same option twice must leave it selected rather than toggle it off, and the
		// first option must be cleared.
		tap(types[2]);
		tap(types[2]);
		assertTrue(types[2].isSelect());
		assertFalse(types[0].isSelect());
		tap(field(appoint, "buttonAppoint"));
		// The layer closes on submit, but the reward arrives later, hence the 2000 ms wait.
		assertFalse(appoint.isVisible());
		// 发传单：声望按等级 1 得 10
		assertTrue(h.waitUntil(() -> Database.me.shengWang == 10, 2000));
		assertEquals(10, s.game.players.get(Database.me.roleId).shengWang);
	}

	@Test
	public void appointToReadTheBookOverHttpStillReadsTheReplyAfterThePushedWuXing() throws Exception {
		enter("zm04");
		// 改走 HTTP：推送的悟性和委派的回复在同一个回复体里，处理推送出错时回复就读不到
		Game.closeCurrentClient();
		java.util.Arrays.fill(Database.ServerSocketURLs, "127.0.0.1:1");
		CommandUtils.operate1CMD((byte) 0);
		tap(screen.layerHor.buttonHor[0]);
		tap(field(screen.layerSelectRole, "buttonAppoint"));
		AppointLayer appoint = screen.layerSelectRole.layerAppoint;
		tap(((KkRadioSelectNode[]) field(appoint, "appointType"))[1]);
		tap(field(appoint, "buttonAppoint"));
		// The success flag and wuXing 2 come from one reply body, so both hold only if the pushed
		// value and the reply were both read.
		assertTrue(Content.isOperateSuccess);
		assertEquals(2, Database.me.wuXing);
		assertTrue(Game.client instanceof HttpClient);
	}
}
