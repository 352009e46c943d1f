/*
 * Runs the app as the dl channel package up to its loader activity and checks two things: what the
 * loader draws, and the exit path. Drawing is captured by handing the loader's SurfaceView a proxy
 * holder whose lockCanvas returns a canvas over an 800×480 bitmap; shows then polls pixels in that
 * bitmap. Exiting installs a SecurityManager that turns the exit call into an Exit exception. That
 * way the test JVM survives, and both the exit status and the started browser intent can be
 * checked afterwards.
 */
package cn.kk.xyj.vc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import cn.kk.xyj.AsPackage;
import cn.kk.xyj.Harness;
import cn.kk.xyj.XiYouJiLoaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.security.Permission;

/** 作为渠道包（当乐 cn.kk.xyj.dl）运行：启动界面的渠道 logo 和游戏名，退出时进论坛的一步 */
@RunWith(AsPackage.class)
@AsPackage.Name("cn.kk.xyj.dl")
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelTest {
	/**
	 * Every frame the loader draws lands in this bitmap through the proxied holder.
	 */
	Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

	/** 启动 app 到启动界面（存储权限的提示还没回答，更新检查还没开始） */
	Harness toLoader() throws Exception {
		Harness.standIn();
		Harness h = new Harness().startApp();
		// Allows up to 10 s for the loader activity to come up.
		assertTrue(h.waitFor(XiYouJiLoaderActivity.class, 10000));
		return h;
	}

	/** 等到启动界面画出的 (x, y) 为 color，最多 ms 毫秒 */
	boolean shows(int x, int y, int color, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Polls every 20 ms until the pixel matches or time runs out; the final read decides, so a
		// match at the last moment still counts.
		while (screen.getPixel(x, y) != color && System.currentTimeMillis() < end)
			Thread.sleep(20);
		return screen.getPixel(x, y) == color;
	}

	@Test
	public void theLoaderShowsTheChannelLogoThenTheChannelTitle() throws Exception {
		Harness h = toLoader();
		// 和 Play 一样把画布交给启动界面的 SurfaceView
		ProgressView view = (ProgressView) ((ViewGroup) h.current.findViewById(android.R.id.content)).getChildAt(0);
		final Canvas canvas = new Canvas(screen);
		// Only lockCanvas answers; every other holder call returns null.
		view.surfaceCreated((SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SurfaceHolder.class },
				(p, m, args) -> m.getName().equals("lockCanvas") ? canvas : null));
		// 前 3 秒：白底上的渠道商 logo（橙色圆），之后：渠道的游戏名（青色，默认的是金色）
		assertTrue(shows(400, 240, 0xFFF08020, 1000));
		// The corner is still white while the logo shows.
		assertEquals(0xFFFFFFFF, screen.getPixel(40, 40));
		assertTrue(shows(400, 264, 0xFF2AA0B8, 4000));
		// Stops the static draw thread so it does not keep drawing after the test.
		ProgressView.drawThread.isRun = false;
	}

	/** quitGame 结束进程：记下退出码，不结束测试的 JVM */
	static class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	@Test
	public void quittingTheLoaderOffersTheForumThenEnds() throws Exception {
		Harness h = toLoader();
		h.key(KeyEvent.KEYCODE_BACK);
		assertEquals("是否退出游戏？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		h.button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("进入游戏官方论坛？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		// checkPermission allows everything, so only the exit is intercepted.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			h.button(AlertDialog.BUTTON_POSITIVE);
			// Reached only if quitting never called exit.
			fail();
		} catch (Exit e) {
			// The app exits with status 1.
			assertEquals(1, e.status);
		} finally {
			// Removes the manager whatever happened, so later tests run without it.
			System.setSecurityManager(null);
		}
		// Accepting the forum offer started a view intent before the exit.
		Intent browser = shadowOf(h.current).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://bbs.forum-two.example", browser.getDataString());
	}
}
