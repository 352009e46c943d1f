/*
 * Reads a script of one-line commands and plays them against the app under Robolectric. Each line
 * is echoed, and any RuntimeException from it is printed without ending the run. Harness performs
 * the taps, drags, keys and waits. handCanvas is set as the harness's afterStep hook, so a
 * ProgressView gets a canvas that draws into the loader bitmap. shot saves that bitmap while the
 * progress view's activity is current; otherwise it saves a fresh drawing of the current window.
 * The home field flips on each "key home", so the first press leaves the app and the next one
 * returns.
 */
package cn.kk.xyj;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import cn.kk.xyj.vc.ProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;

/**
 * 按脚本玩 app（不属于测试）：mvn test -Dtest=Play -Dplay.script=文件 [-Dplay.out=目录] [-Dplay.package=包名]。
 * 替身服务器另行启动，代理设置用 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=端口。
 */
@RunWith(AsPackage.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	Harness h = new Harness();
	Bitmap loader = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	ProgressView handed;
	boolean home;

	@Test
	public void play() throws Exception {
		// Exceptions thrown on other threads are printed to stdout, so they show up in the same
		// log as the echoed steps.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			System.out.println("uncaught exception in " + t.getName() + ":");
			e.printStackTrace(System.out);
		});
		List<String> lines = Files.readAllLines(new File(System.getProperty("play.script")).toPath());
		// The hook is set before startApp, so it is already in place for the first screen.
		h.afterStep = this::handCanvas;
		h.startApp();
		for (String line : lines) {
			// Splits only at the first whitespace run. For example, "tap 100 200" gives w =
			// {"tap", "100 200"} and a = {"100", "200"}. A blank line gives an empty w[0], and
			// such lines, like lines starting with #, are skipped.
			String[] w = line.trim().split("\\s+", 2);
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
			String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
			System.out.println("> " + line.trim());
			try {
				// rest keeps the argument text with its inner spacing, which text and menu need;
				// the other commands use the split words in a.
				run(w[0], w.length > 1 ? w[1] : "", a);
			} catch (RuntimeException e) {
				System.out.println("uncaught exception:");
				e.printStackTrace(System.out);
			}
		}
	}

	void run(String cmd, String rest, String[] a) throws Exception {
		switch (cmd) {
		case "wait":
			waitMs(Long.parseLong(a[0]));
			break;
		case "tap":
			h.tap(f(a[0]), f(a[1]));
			break;
		case "drag":
			h.drag(f(a[0]), f(a[1]), f(a[2]), f(a[3]));
			break;
		case "text":
			h.text(rest);
			break;
		case "button":
			// Any word other than "positive" or "negative" selects the neutral button.
			h.button(a[0].equals("positive") ? AlertDialog.BUTTON_POSITIVE : a[0].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL);
			break;
		case "key":
			// home is flipped by the assignment inside the condition. When it becomes true the
			// controller is paused and stopped; when it becomes false it is restarted and resumed.
			// The 100 ms wait follows either change.
			if (a[0].equals("home")) {
				// 第一次离开 app，再按一次回来
				if (home = !home)
					h.controller.pause().stop();
				else
					h.controller.restart().resume();
				waitMs(100);
			} else {
				// Any key name other than "back" sends MENU.
				h.key(a[0].equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU);
			}
			break;
		case "menu":
			h.menu(rest);
			break;
		case "shot":
			shot(a[0]);
			break;
		default:
			// An unknown command is reported and the script goes on with the next line.
			System.out.println("unknown step: " + cmd);
		}
	}

	static float f(String s) {
		// A bad number throws NumberFormatException, which is a RuntimeException, so play prints
		// it and moves on.
		return Float.parseFloat(s);
	}

	void waitMs(long ms) {
		h.waitMs(ms);
	}

	/** SurfaceView 在这里拿不到画布：交给进度界面一块 800×480 的画布并通知它 surface 已创建 */
	void handCanvas() {
		// Looks at the first child of the current activity's content frame.
		View content = ((ViewGroup) h.current.findViewById(android.R.id.content)).getChildAt(0);
		// The check against handed makes the hand-off happen once per ProgressView instance; a new
		// instance gets its own hand-off.
		if (content instanceof ProgressView && content != handed) {
			handed = (ProgressView) content;
			// The canvas wraps loader, so whatever the progress view draws through lockCanvas
			// lands in the bitmap that shot saves.
			final Canvas canvas = new Canvas(loader);
			// The proxy returns the canvas for lockCanvas and null for every other SurfaceHolder
			// method.
			SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { SurfaceHolder.class }, (p, m, args) -> m.getName().equals("lockCanvas") ? canvas : null);
			handed.surfaceCreated(holder);
		}
	}



	void shot(String name) throws Exception {
		Bitmap b = loader;
		// loader is used only while the handed progress view's context is the current activity.
		// Otherwise the decor view is drawn into a new bitmap of its own size.
		if (handed == null || h.current != handed.getContext()) {
			View root = h.current.getWindow().getDecorView();
			b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
		}
		// Output goes to play.out, or target/play by default; the directory is created when it is
		// missing.
		File dir = new File(System.getProperty("play.out", "target/play"));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("shot: " + file.getAbsolutePath());
	}
}
