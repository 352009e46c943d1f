/*
 * Drives the login panel through the Harness and checks where the game ends up. Before every test,
 * start() takes the StandIn, calls Logins.fresh() and opens the login layer. Each test then sets
 * up an account with Logins.account, types into the panel with taps and text, and reads the
 * Database statics and the saved preferences in Database.shareOperate. The last test instead puts
 * credentials into the preferences first, and checks the confirm dialog and the account that
 * one-key login makes.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.utils.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LoginLayerTest {
	StandIn s;
	Harness h;

	@Before
	public void start() throws Exception {
		s = Harness.standIn();
		Logins.fresh();
		h = new Harness().startAllowed().toLoginLayer();
	}

	/**
	 * Order matters: each piece of text is entered right after the tap before it, so the user name
	 * follows the first tap and the password the second.
	 */
	void typeAccount(String user, String passwd) {
		h.tap(370, 290);
		h.text(user);
		h.tap(370, 342);
		h.text(passwd);
	}

	@Test
	public void logInWithAccountAndPasswordReachesTheMainScreenAndRemembersThem() {
		Logins.account(s, "denglu01", "abc123", "孙悟空");
		typeAccount("denglu01", "abc123");
		h.tap(600, 315);
		// The move to the main screen is asynchronous, so the test polls for Database.screenXYJ
		// for up to 5000 ms instead of asserting at once.
		assertTrue(h.waitUntil(() -> Database.screenXYJ != null, 5000));
		assertSame(Database.screenXYJ, Database.activity.getScreen());
		assertEquals("孙悟空", Database.me.nickname);
		assertEquals("denglu01", Database.shareOperate.getStringFromShare("username", ""));
		assertEquals("abc123", Database.shareOperate.getStringFromShare("password", ""));
		// The last server is saved as id and name joined by a comma; for example id 3 and name
		// "S1" are stored as "3,S1".
		assertEquals(Database.selectServerData.getServerId() + "," + Database.selectServerData.getServerName(),
				Database.shareOperate.getStringFromShare("lastAccessServer", ""));
	}

	@Test
	public void aWrongPasswordStaysOnTheLoginLayerWithATip() {
		Logins.account(s, "denglu02", "abc123", "猪八戒");
		typeAccount("denglu02", "abc999");
		h.tap(600, 315);
		// On a wrong password the tip shows, the panel is still a LoginLayer and screenXYJ stays
		// null. With "" as the default, the user name check only shows that nothing non-empty was
		// saved.
		assertEquals("密码错误", Logins.tips());
		assertTrue(Database.screenLogin.layerBaseLogin instanceof LoginLayer);
		assertNull(Database.screenXYJ);
		assertEquals("", Database.shareOperate.getStringFromShare("username", ""));
	}

	@Test
	public void untickedRememberPasswordSavesEmptyCredentials() {
		Logins.account(s, "denglu03", "abc123", "沙悟净");
		typeAccount("denglu03", "abc123");
		h.tap(280, 380);
		// The default passed is true, so a false result proves the tap really stored isSave as
		// false rather than leaving it unset.
		assertFalse(Database.shareOperate.getBooleanFromShare("isSave", true));
		h.tap(600, 315);
		assertTrue(h.waitUntil(() -> Database.screenXYJ != null, 5000));
		// Here the default is "x", unlike the first test, so an empty result means an empty string
		// was actually written at login, not that the key is missing.
		assertEquals("", Database.shareOperate.getStringFromShare("username", "x"));
		assertEquals("", Database.shareOperate.getStringFromShare("password", "x"));
	}

	@Test
	public void oneKeyLoginOverExistingCredentialsAsksThenMakesANewAccountAndShowsIt() {
		// 上次记住的帐号：注册再关闭，新的登陆面板从保存的设置里取它
		Logins.account(s, "denglu04", "abc123", null);
		Database.shareOperate.submitStringToShare("username", "denglu04");
		Database.shareOperate.submitStringToShare("password", "abc123");
		h.tap(560, 405);
		h.tap(500, 374);
		// The user name in Database here comes from the saved preferences, since nothing was typed
		// into this panel.
		assertEquals("denglu04", Database.username);
		h.tap(610, 365);
		// Keeps this instance so the later checks look at the same confirm object after the new
		// account is made.
		CustomConfirmLayer confirm = Database.screenLogin.layerCustomConfirm;
		assertTrue(confirm.isVisible());
		h.tap(334, 287);
		// Confirming makes a new account and leads to role creation. Its generated name starts
		// with "kk", and the password in Database matches the one the StandIn recorded for that
		// name.
		assertTrue(h.waitUntil(() -> Database.screenLogin.layerCreateRole != null, 5000));
		assertTrue(Database.username.startsWith("kk"));
		assertEquals(Database.passwd, s.game.accounts.get(Database.username).passwd);
		assertNotNull(Database.screenLogin.layerCustomConfirm);
		assertTrue(confirm.isVisible());
	}
}
