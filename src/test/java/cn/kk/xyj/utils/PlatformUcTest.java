/*
 * Runs the app as the uc package, where the login layer is the platform's own and its screens show
 * up as AlertDialogs read by sdk. The tests sign in, open the user centre and open payment. The
 * last test checks that payment is refused with a tip when no server is selected: the tip text is
 * joined from the screen's tip list, and the latest dialog must still be the one from before.
 */
package cn.kk.xyj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import cn.kk.xyj.AsPackage;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.layer.LoginUCLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandIn;

/** 作为 UC 包（cn.kk.xyj.uc）运行：UC 平台登录，个人中心，充值 */
@RunWith(AsPackage.class)
@AsPackage.Name("cn.kk.xyj.uc")
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlatformUcTest {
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
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void signInWithAUcAccountReachesTheMainScreen() {
		assertTrue(Database.screenLogin.layerBaseLogin instanceof LoginUCLayer);
		h.platformSignIn("wanjiauc1", "优西一");
		assertNotNull(Database.screenXYJ);
		assertEquals("uc", Database.platform);
		assertEquals(Database.me.roleId, s.game.accounts.get("uc:wanjiauc1").roleId);
	}

	@Test
	public void moreOpensTheUcUserCentre() {
		h.platformSignIn("wanjiauc4", "优西四");
		// 功能菜单拖到最右，点“更多”
		h.drag(700, 450, 300, 450);
		h.tap(760, 450);
		assertEquals("UC个人中心\n账号：wanjiauc4", sdk());
	}

	@Test
	public void topUpOpensTheUcPaymentForTheSelectedServerWhichAnswersUnpaid() {
		h.platformSignIn("wanjiauc2", "优西二");
		// 状态栏上的“充值”
		h.tap(30, 90);
		// The payment message names the role with its level, then the selected server's id, the
		// account and role id, and ends with the unpaid answer.
		assertEquals("UC支付\n角色：优西二（1级）\n服务器：" + Database.selectServerData.getServerId() + "\nwanjiauc2,"
				+ Database.me.roleId + "\n未支付", sdk());
		h.button(AlertDialog.BUTTON_POSITIVE);
		// Closing the payment dialog writes an exit line under the SDK's log tag.
		assertEquals("UCGameSDK支付界面退出\n", ShadowLog.getLogsForTag("UCGameSDK").get(0).msg);
	}

	@Test
	public void topUpWithoutASelectedServerIsRefused() {
		h.platformSignIn("wanjiauc3", "优西三");
		Dialog last = ShadowDialog.getLatestDialog();
		// Clearing the selected server makes the charge menu refuse.
		Database.selectServerData = null;
		h.menu("充值");
		StringBuilder tips = new StringBuilder();
		for (ColorText t : Database.screenXYJ.tips.textList)
			tips.append(t.text);
		assertEquals("分区信息被清除，请重新登陆游戏进行充值！", tips.toString());
		// The same dialog is still the latest, so no payment dialog opened.
		assertSame(last, ShadowDialog.getLatestDialog());
	}
}
