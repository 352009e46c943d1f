/*
 * Drives the app by polling: every wait calls step(), which advances the main looper, sleeps real
 * time, answers permission requests, swaps in newly started activities and logs new dialogs. Input
 * helpers take 800×480 coordinates, scale them to the decor view and dispatch them to the current
 * activity; tap first waits for two fresh frames. The login and registration flows chain taps at
 * fixed screen positions and poll Database for the next screen. controller and current change
 * whenever step() starts an activity, so callers must read current again after any wait.
 */
package cn.kk.xyj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.kk.game.core.LGameView;
import cn.kk.game.core.LSystem;
import cn.kk.xyj.utils.Database;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.StandIn;

/**
 * 测试和 Play 共用：进程内的替身服务器，像 Android 一样启动 app 要求的每个 activity，
 * 像点“允许”的人一样授予权限，并让主线程循环一直运行。
 */
public class Harness {
	/**
	 * Static, so one server serves the whole JVM; it is created on first use.
	 */
	static StandIn standIn;

	public ActivityController<? extends Activity> controller;
	public Activity current;
	private Dialog lastDialog;
	private ShadowActivity.PermissionsRequest granted;
	/** 请求权限后，人读完提示再点“允许”的时间 */
	private long asked;
	/** 每一步之后要做的事（Play 用它给进度界面画布） */
	public Runnable afterStep;

	/** 进程内的替身服务器，所有 HTTP 请求经代理设置发给它 */
	public static StandIn standIn() throws Exception {
		if (standIn == null)
			standIn = new StandIn(0, 0);
		// The proxy is set on every call, so the properties point at the server even if something
		// changed them.
		proxy(standIn.port());
		return standIn;
	}

	public static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	public Harness startApp() {
		// 线程里没接住的异常只打印：app 的崩溃上报（Bugly）会结束进程，测试就看不到结果了
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			System.out.println("uncaught exception in " + t.getName() + ":");
			e.printStackTrace(System.out);
		});
		start(new Intent(RuntimeEnvironment.getApplication(), MySplashActivity.class));
		return this;
	}

	/** 存储权限已经允许过，不再询问 */
	public Harness startAllowed() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.WRITE_EXTERNAL_STORAGE");
		return startApp();
	}

	@SuppressWarnings("unchecked")
	void start(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			System.out.println("start activity: " + c.getSimpleName());
			// setup() takes the activity through create, start and resume before it becomes
			// current.
			controller = Robolectric.buildActivity(c, intent).setup();
			current = controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 让 app 运行 ms 毫秒 */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		// do-while makes even a 0 ms wait run one step.
		do {
			step(20);
		} while (System.currentTimeMillis() < end);
	}

	/** 等到 activity 的类为 c，最多 ms 毫秒 */
	public boolean waitFor(Class<? extends Activity> c, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!c.isInstance(current) && System.currentTimeMillis() < end)
			step(20);
		return c.isInstance(current);
	}

	/** 等到 done 为真（再等画面画出来），最多 ms 毫秒 */
	public boolean waitUntil(java.util.function.BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			step(20);
		if (done.getAsBoolean())
			drawn();
		return done.getAsBoolean();
	}

	/** 从启动到游戏的登陆面板：第一次启动时在下载资源的确认框上点“确定”，LogoLayer 下载、解压、检查完就打开它 */
	public Harness toLoginLayer() {
		waitFor(GameActivity.class, 20000);
		// On first launch the download confirm appears instead of the login panel.
		waitUntil(() -> loginShown() || confirmShown(), 20000);
		if (confirmShown())
			tap(334, 287);
		// Allows a minute for downloading and unpacking the resources.
		waitUntil(Harness::loginShown, 60000);
		waitMs(300);
		return this;
	}

	public static boolean loginShown() {
		return Database.screenLogin != null && Database.screenLogin.layerBaseLogin != null;
	}

	/** 登入界面上开着确认框 */
	public static boolean confirmShown() {
		return Database.screenLogin != null && Database.screenLogin.layerCustomConfirm != null
				&& Database.screenLogin.layerCustomConfirm.isVisible();
	}

	/** 在登陆面板上注册 user（密码 123456），创建角色 nickname，到主场景 */
	public Harness registerAndCreateRole(String user, String nickname) {
		// Each field tap opens an input dialog that text() fills and confirms: account, password,
		// repeated password, then submit.
		tap(560, 405);
		tap(400, 184);
		text(user);
		tap(400, 235);
		text("123456");
		tap(400, 286);
		text("123456");
		tap(280, 374);
		waitUntil(() -> Database.screenLogin.layerCreateRole != null, 5000);
		tap(330, 285);
		text(nickname);
		tap(369, 413);
		waitUntil(() -> Database.screenXYJ != null, 5000);
		return this;
	}

	/** 在平台（91、UC）登陆面板上以平台账号 account 登录，没有角色时创建角色 nickname，到主场景 */
	public Harness platformSignIn(String account, String nickname) {
		tap(405, 380);
		text(account);
		waitUntil(() -> Database.screenXYJ != null || Database.screenLogin.layerCreateRole != null, 5000);
		// An account that already has a role goes straight to the main scene, skipping role
		// creation.
		if (Database.screenXYJ == null) {
			tap(330, 285);
			text(nickname);
			tap(369, 413);
		}
		waitUntil(() -> Database.screenXYJ != null, 5000);
		return this;
	}

	void step(long ms) {
		try {
			stepOnce(ms);
		} finally {
			// afterStep runs even when a step throws.
			if (afterStep != null)
				afterStep.run();
		}
	}

	private void stepOnce(long ms) {
		// The fake clock moves first, the real sleep lets background threads work, and the second
		// idle runs what they posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity shadow = shadowOf(current);
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		// A new request is first timestamped and answered after 2 s of real time; granted keeps
		// the same request from being answered twice.
		if (request != null && request != granted && asked == 0)
			asked = System.currentTimeMillis();
		if (request != null && request != granted && System.currentTimeMillis() - asked > 2000) {
			granted = request;
			asked = 0;
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			int[] results = new int[request.requestedPermissions.length];
			java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
			// Reports every requested permission as granted, as if "Allow" was pressed.
			current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		}
		Intent next = shadow.getNextStartedActivity();
		// Intents without a component are only logged; the first with one replaces current, and
		// the old activity is destroyed only if it is finishing.
		while (next != null) {
			if (next.getComponent() != null) {
				if (current.isFinishing())
					controller.pause().stop().destroy();
				start(next);
				return;
			}
			System.out.println("intent: " + next);
			next = shadow.getNextStartedActivity();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Each newly shown dialog is logged once.
		if (dialog != lastDialog && dialog != null && dialog.isShowing()) {
			lastDialog = dialog;
			if (dialog instanceof AlertDialog)
				System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getMessage());
		}
	}
	/** 在 800×480 屏幕的 (x, y) 处按下并抬起 */
	public void tap(float x, float y) {
		drawn();
		press(x, y);
	}

	/** 双击：第二下紧跟着第一下，不等画面 */
	public void doubleTap(float x, float y) {
		tap(x, y);
		press(x, y);
	}

	private void press(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitMs(50);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(100);
	}

	/**
	 * 人点的是看见了的画面：游戏在画时，先等它再画完两帧（层在画的时候才记下自己在屏幕上的位置，
	 * 任务列表在画的时候才按现在的任务排好）
	 */
	void drawn() {
		// No frames come outside GameActivity, before Database.activity is set, or while paused.
		if (!(current instanceof GameActivity) || Database.activity == null || LSystem.isPaused())
			return;
		LGameView view = Database.activity.gameView();
		try {
			// lastTime is private and changes once per frame; the loop waits for two changes, each
			// at most a second, in 5 ms steps.
			Field last = LGameView.class.getDeclaredField("lastTime");
			last.setAccessible(true);
			for (int i = 0; i < 2; i++) {
				long t = last.getLong(view);
				long end = System.currentTimeMillis() + 1000;
				while (last.getLong(view) == t && System.currentTimeMillis() < end)
					step(5);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 按下，分步移动，抬起 */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// Ten evenly spaced moves, 30 ms apart; from (100, 100) to (200, 100) they land at x 110,
		// 120 … 200.
		for (int i = 1; i <= 10; i++) {
			waitMs(30);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(100);
	}

	void touch(int action, float x, float y) {
		View root = current.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// Scales to the decor view; at 1600×960, (400, 240) lands at (800, 480).
		MotionEvent e = MotionEvent.obtain(now, now, action, x * root.getWidth() / 800f, y * root.getHeight() / 480f, 0);
		current.dispatchTouchEvent(e);
		e.recycle();
	}

	/** 在打开的输入对话框中输入文字并按确定 */
	public void text(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fills the first EditText found in the latest dialog's view tree.
		find(d.getWindow().getDecorView()).setText(text);
		button(AlertDialog.BUTTON_POSITIVE);
	}

	/** 按打开的对话框的按钮 */
	public void button(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		waitMs(100);
	}

	public void key(int code) {
		current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitMs(100);
	}

	/** 按菜单键，点选项菜单中的 title */
	public void menu(String title) {
		RoboMenu menu = new RoboMenu(current);
		// The menu is rebuilt fresh each time, and every item with a matching title is selected,
		// not only the first.
		current.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (title.contentEquals(menu.getItem(i).getTitle()))
				current.onOptionsItemSelected(menu.getItem(i));
		waitMs(100);
	}

	static EditText find(View v) {
		// Depth-first in child order, returning the first EditText found, or null if there is
		// none.
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = find(((ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}
}
