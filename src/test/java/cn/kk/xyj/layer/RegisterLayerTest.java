/*
 * Tests the register panel opened from the login layer. Before each test, start() takes the
 * StandIn, calls Logins.fresh(), opens the login layer and taps to open the register layer. One
 * test fills all three fields and expects role creation, with the account stored on the StandIn.
 * The other submits after each step and checks each validation tip.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
public class RegisterLayerTest {
	StandIn s;
	Harness h;

	@Before
	public void start() throws Exception {
		s = Harness.standIn();
		Logins.fresh();
		h = new Harness().startAllowed().toLoginLayer();
		h.tap(560, 405);
		assertNotNull(Database.screenLogin.layerRegister);
	}

	@Test
	public void registerANewAccountGoesToCreateRole() {
		h.tap(400, 184);
		h.text("zhuce01");
		h.tap(400, 235);
		h.text("abc123");
		h.tap(400, 286);
		h.text("abc123");
		h.tap(280, 374);
		// Role creation appears asynchronously, so this waits up to 5000 ms.
		assertTrue(h.waitUntil(() -> Database.screenLogin.layerCreateRole != null, 5000));
		assertEquals("abc123", s.game.accounts.get("zhuce01").passwd);
		// The new user name is also saved to the preferences.
		assertEquals("zhuce01", Database.shareOperate.getStringFromShare("username", ""));
	}

	@Test
	public void registerChecksEmptyNameEmptyPasswordsAndDifferentPasswords() {
		// Submitting after each field is filled means each tip reports the first check still
		// failing, in order: name, password, confirmation, then mismatch.
		h.tap(280, 374);
		assertEquals("请输入用户名。", Logins.tips());
		h.tap(400, 184);
		h.text("zhuce02");
		h.tap(280, 374);
		assertEquals("请输入密码。", Logins.tips());
		h.tap(400, 235);
		h.text("abc123");
		h.tap(280, 374);
		assertEquals("请输入确认密码。", Logins.tips());
		h.tap(400, 286);
		h.text("abc124");
		h.tap(280, 374);
		assertEquals("两次输入密码不一样，请重新输入", Logins.tips());
		// The rejected attempts created no account, and the register layer is still in place.
		assertFalse(s.game.accounts.containsKey("zhuce02"));
		assertNotNull(Database.screenLogin.layerRegister);
	}
}
