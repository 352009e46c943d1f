/*
 * Runs the app as the sxh package, registers and creates a role, then opens the game's own charge
 * panel from the status bar and closes it again, checking that the panel takes and then releases
 * the full-screen slot.
 */
package cn.kk.xyj.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.AsPackage;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.XYJScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** 作为 sxh 包（cn.kk.xyj.sxh）运行：游戏自己的充值 */
@RunWith(AsPackage.class)
@AsPackage.Name("cn.kk.xyj.sxh")
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlatformSxhTest {

	@Test
	public void topUpOpensTheChargePanelWhichClosesBackToTheCity() throws Exception {
		Harness.standIn();
		Logins.fresh();
		Harness h = new Harness().startAllowed().toLoginLayer().registerAndCreateRole("wanjiasxh", "山一");
		XYJScreen screen = Database.screenXYJ;
		// 状态栏上的“充值”，右上角的关闭
		h.tap(30, 90);
		assertTrue(screen.layerCharge.isVisible());
		assertSame(screen.layerCharge, screen.getFullComponent());
		// 790, 10 is the close button; closing leaves no full-screen component.
		h.tap(790, 10);
		assertNull(screen.getFullComponent());
	}
}
