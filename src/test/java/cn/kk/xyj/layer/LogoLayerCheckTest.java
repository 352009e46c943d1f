/*
 * Tests how the startup resource check decides what to fetch. The first test builds a temporary
 * resource home holding three icons. It lets the first start fetch them one by one, then uses
 * startAgain to rerun the check twice: once with nothing changed and once after one file's bytes
 * change, checking which paths the StandIn served each time. The second test uses the full stub
 * home, which makes the game ask before downloading, and checks that refusing opens the exit
 * dialog. fresh() empties Database's static CRC maps before each test.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import cn.kk.xyj.GameActivity;
import cn.kk.xyj.Harness;
import cn.kk.xyj.utils.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LogoLayerCheckTest {

	/** 文件少时第一次启动不问、逐个下载；以后没变就什么都不下，主机上改了一个文件就只下它 */
	@Test
	public void laterStartsFetchNothingOrOnlyTheChangedFile() throws Exception {
		StandIn s = Harness.standIn();
		File home = Files.createTempDirectory("reshome").toFile();
		new File(home, "icon").mkdirs();
		// Only icons 1 to 3 are copied, so the home holds few files and the first start fetches
		// them singly without asking.
		for (int id = 1; id <= 3; id++)
			Files.copy(new File("stubs/reshome/icon/" + id + ".png").toPath(), new File(home, "icon/" + id + ".png").toPath());
		s.res.home = home;
		Harness h = new Harness().startAllowed();
		assertTrue(h.waitFor(GameActivity.class, 20000));
		assertTrue(h.waitUntil(Harness::loginShown, 20000));
		// Compared as sets, since the test does not fix the order of the single-file downloads.
		assertEquals(new HashSet<String>(Arrays.asList("icon/1.png", "icon/2.png", "icon/3.png")), new HashSet<String>(s.res.served));

		// Cleared so that the next check sees only the requests made by the second start.
		s.res.served.clear();
		startAgain(h);
		assertTrue(s.res.served.isEmpty());

		// Overwrites icon 2 with icon 1's bytes, so only icon 2's content differs from what was
		// fetched before, and only it should be served.
		Files.copy(new File(home, "icon/1.png").toPath(), new File(home, "icon/2.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
		startAgain(h);
		assertEquals(Arrays.asList("icon/2.png"), s.res.served);
		LogoLayerTest.assertLanded(home);
	}

	/** 上个测试读进来的 CRC 表：清掉，和新进程一样 */
	@Before
	public void fresh() {
		// These maps are static fields of Database, so without clearing them in place a test would
		// begin with the tables loaded by the one before.
		for (Map<Short, String> map : Arrays.asList(Database.actionCutNew, Database.actionCutOld, Database.actionPngNew,
				Database.actionPngOld, Database.actionSuitNew, Database.actionSuitOld, Database.actionNew, Database.actionOld,
				Database.mapPngNew, Database.mapPngOld, Database.iconNew, Database.iconOld, Database.storyNew, Database.storyOld))
			map.clear();
	}

	/** 再进一次游戏：新的 LogoLayer 检查一遍 */
	static void startAgain(Harness h) {
		// The assertFalse right after this proves the login panel went away, so the wait that
		// follows sees a new check finish rather than the old panel.
		Database.screenLogin.toLogoLayer();
		assertFalse(Harness.loginShown());
		assertTrue(h.waitUntil(Harness::loginShown, 20000));
	}

	/** 不下载就退出游戏 */
	@Test
	public void refusingTheDownloadOpensTheExitDialog() throws Exception {
		StandIn s = Harness.standIn();
		// Points at the full stub resource directory, which makes the game ask before downloading
		// anything.
		s.res.home = new File("stubs/reshome");
		s.res.served.clear();
		Harness h = new Harness().startAllowed();
		assertTrue(h.waitFor(GameActivity.class, 20000));
		assertTrue(h.waitUntil(Harness::confirmShown, 20000));
		h.tap(464, 287);
		h.waitMs(300);
		// The short wait gives the dialog time to appear before the message of the latest dialog
		// is read.
		assertEquals("确定要退出游戏吗？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertFalse(Harness.loginShown());
		assertTrue(s.res.served.isEmpty());
		// 不退出：还可以选择下载
		h.button(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(Harness.confirmShown());
	}
}
