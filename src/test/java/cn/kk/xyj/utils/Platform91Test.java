package cn.kk.xyj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.AsPackage;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.layer.Login91Layer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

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

	@Test
	public void signInWithA91AccountCreatesARoleThenSignsStraightIntoIt() {
		assertTrue(Database.screenLogin.layerBaseLogin instanceof Login91Layer);
		h.platformSignIn("wanjia91a", "九一甲");
		assertNotNull(Database.screenXYJ);
		assertEquals("九一甲", Database.me.nickname);
		assertEquals("91", Database.platform);
		int roleId = Database.me.roleId;
		assertEquals(roleId, s.game.accounts.get("91:wanjia91a").roleId);
		// 再次登录同一个 91 账号，直接进入它的角色
		h.menu("注销");
		assertTrue(h.waitUntil(() -> Database.screenLogin != null && Database.screenLogin.layerBaseLogin instanceof Login91Layer, 3000));
		h.platformSignIn("wanjia91a", null);
		assertSame(Database.screenXYJ, Database.activity.getScreen());
		assertEquals(roleId, Database.me.roleId);
	}
}
