/*
 * Runs the app as the p91 package and signs in through its platform panel, whose screens appear as
 * AlertDialogs that sdk reads back. Each test starts from a fresh login layer. Most tests sign in
 * with platformSignIn first, then open a platform feature from the function menu and check the
 * dialog text. The last test also switches accounts and logs out, checking that the client drops
 * its main screen, session and heartbeat.
 */
package cn.kk.xyj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import cn.kk.game.core.graphics.component.KkServersSelectNode;
import cn.kk.xyj.AsPackage;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.layer.Login91Layer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** 作为 91 包（cn.kk.xyj.p91）运行：91 平台登录，用户中心，充值，论坛、切换账号和注销 */
@RunWith(AsPackage.class)
@AsPackage.Name("cn.kk.xyj.p91")
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Platform91Test {
	StandIn s;
	Harness h;

	@Before
	public void start() throws Exception {
		s = Harness.standIn();
		Logins.fresh();
		h = new Harness().startAllowed().toLoginLayer();
	}

	/** 平台界面（最后打开的对话框）的内容 */
	static String sdk() {
		// The cast fails if the latest dialog is not an AlertDialog.
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void signInWithA91AccountThenCreateARole() {
		assertTrue(Database.screenLogin.layerBaseLogin instanceof Login91Layer);
		// 91 面板上换服务器：点服务器列表第 1 行第 1 列，回到 91 面板
		h.tap(470, 312);
		h.tap(240, 188);
		assertTrue(Database.screenLogin.layerBaseLogin instanceof Login91Layer);
		assertSame(KkServersSelectNode.serverDatas.get(0), Database.selectServerData);
		// Opens the platform sign-in dialog; the account name is then typed into it.
		h.tap(405, 380);
		assertEquals("91账号登录", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
		h.text("wanjia91a");
		assertTrue(h.waitUntil(() -> Database.screenLogin.layerCreateRole != null, 5000));
		assertEquals("91", Database.platform);
		// Taps the nickname field, types the name, then taps create.
		h.tap(330, 285);
		h.text("九一甲");
		h.tap(369, 413);
		assertTrue(h.waitUntil(() -> Database.screenXYJ != null, 5000));
		assertEquals("九一甲", Database.me.nickname);
		// Server-side accounts are keyed by platform and account joined with a colon.
		assertEquals(Database.me.roleId, s.game.accounts.get("91:wanjia91a").roleId);
		// The last server is saved as its id and name joined by a comma.
		assertEquals(Database.selectServerData.getServerId() + "," + Database.selectServerData.getServerName(),
				Database.shareOperate.getStringFromShare("lastAccessServer", ""));
	}

	@Test
	public void moreOpensThe91UserCentre() {
		h.platformSignIn("wanjia91e", "九一戊");
		// 功能菜单拖到最右，点“更多”
		h.drag(700, 450, 300, 450);
		h.tap(760, 450);
		// The user centre shows the signed-in account.
		assertEquals("91用户中心\n账号：wanjia91e", sdk());
	}

	@Test
	public void topUpOpensThe91PaymentWhichAnswersUnpaid() {
		h.platformSignIn("wanjia91b", "九一乙");
		h.menu("91豆充值");
		// The order id varies per run, so only the start and end of the message are fixed; the end
		// carries the amount, the account and role id, and the unpaid answer.
		assertTrue(sdk().startsWith("91豆支付\n订单："));
		assertTrue(sdk().endsWith("\n金额：500 91豆\nwanjia91b," + Database.me.roleId + "\n未支付"));
	}

	@Test
	public void forumThenChangeAccountThenLogOut() {
		h.platformSignIn("wanjia91c", "九一丙");
		h.menu("论坛");
		assertEquals("91论坛\n账号：wanjia91c", sdk());
		// Closes the forum dialog before the menu is used again.
		h.button(AlertDialog.BUTTON_POSITIVE);
		// 切换账号：回到 91 登陆面板，换一个 91 账号进它的角色
		h.menu("切换账号");
		assertTrue(h.waitUntil(() -> Database.screenLogin != null && Database.screenLogin.layerBaseLogin instanceof Login91Layer, 3000));
		// Switching accounts tears down the main screen.
		assertNull(Database.screenXYJ);
		h.platformSignIn("wanjia91d", "九一丁");
		assertEquals("九一丁", Database.me.nickname);
		// 注销：回到登陆面板，会话结束；再登录原来的账号直接进它的角色
		h.menu("注销");
		assertTrue(h.waitUntil(() -> Database.screenLogin != null && Database.screenLogin.layerBaseLogin instanceof Login91Layer, 3000));
		// Session id 1 and a null heartbeat thread mark the ended session.
		assertEquals(1, Database.sessionId);
		assertNull(Database.heartbeatThread);
		// No nickname is given because the account already has a role, so signing in goes straight
		// to the main screen.
		h.platformSignIn("wanjia91c", null);
		assertSame(Database.screenXYJ, Database.activity.getScreen());
		assertEquals("九一丙", Database.me.nickname);
	}
}
