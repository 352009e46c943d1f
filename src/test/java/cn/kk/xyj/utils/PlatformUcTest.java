package cn.kk.xyj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.AsPackage;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.layer.LoginUCLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import standin.StandIn;

/** 作为 UC 包（cn.kk.xyj.uc）运行：UC 平台登录，个人中心，充值，注销 */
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

	@Test
	public void signInWithAUcAccountReachesTheMainScreen() {
		assertTrue(Database.screenLogin.layerBaseLogin instanceof LoginUCLayer);
		h.platformSignIn("wanjiauc1", "优西一");
		assertNotNull(Database.screenXYJ);
		assertEquals("uc", Database.platform);
		assertEquals(Database.me.roleId, s.game.accounts.get("uc:wanjiauc1").roleId);
	}
}
