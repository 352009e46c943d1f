package cn.kk.xyj.utils;

import static org.junit.Assert.assertTrue;

import cn.kk.xyj.AsPackage;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.layer.LoginLayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;

/** UC 包里没有打进 UC 的 SDK：这个测试的 JVM（每个测试类一个）找不到 SDK 的 UCLogLevel，用普通登录 */
@RunWith(AsPackage.class)
@AsPackage.Name("cn.kk.xyj.uc")
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class UcSdkAbsentTest {
	static File sdk = new File("target/classes/cn/uc/gamesdk/UCLogLevel.class");
	static File hidden = new File(sdk.getPath() + ".hidden");

	@BeforeClass
	public static void hideSdk() {
		assertTrue(sdk.renameTo(hidden));
	}

	@AfterClass
	public static void showSdk() {
		hidden.renameTo(sdk);
	}

	@Test
	public void withoutTheUcSdkTheUcPackageLogsInAsUsual() throws Exception {
		Harness.standIn();
		Logins.fresh();
		Harness h = new Harness().startAllowed().toLoginLayer();
		assertTrue(Database.screenLogin.layerBaseLogin instanceof LoginLayer);
		h.registerAndCreateRole("meiyouuc1", "无优西");
		assertTrue(Database.screenXYJ != null);
	}
}
