/*
 * Wraps a host Android Activity. The constructor stores the host, publishes it through LSystem and
 * builds the LGameView the game draws into. onCreate makes that view the host's content and starts
 * its frame thread. onPause and onResume flip the shared LSystem.paused flag that the thread
 * checks, and onDestroy stops the thread. Touches go to the view for scaling and dispatch, and
 * every other callback either does nothing or returns false.
 */
package cn.kk.game.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import cn.kk.game.core.graphics.Screen;

/**
 * 游戏 Activity 的基类。它不是 Android 的 Activity：宿主 Activity 创建它，
 * 并用反射把自己的回调转给这里直接声明的公有方法。
 */
public class LActivity {
	private final Activity activity;
	private final LGameView gameView;

	public LActivity(Activity activity) {
		this.activity = activity;
		// Each new LActivity replaces the host that LSystem's static helpers, such as
		// runOnUiThread and getPackageName, act on.
		LSystem.activity = activity;
		gameView = new LGameView(activity);
	}

	/** 宿主 Activity */
	public Activity getActivity() {
		return activity;
	}

	public LGameView gameView() {
		return gameView;
	}

	public Screen getScreen() {
		return gameView.getScreen();
	}

	public void setScreen(Screen screen) {
		gameView.setScreen(screen);
	}

	/** 把游戏视图设为宿主的内容，启动帧线程 */
	public void onCreate(Bundle savedInstanceState) {
		activity.setContentView(gameView);
		// start() returns at once if the thread already exists, so a repeated onCreate on the same
		// instance does not start a second loop.
		gameView.start();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	public void onOptionsMenuClosed(Menu menu) {
	}

	public void onPause() {
		// The frame thread skips frame() while this is true but keeps looping and sleeping, so
		// drawing picks up again without restarting the thread.
		LSystem.paused = true;
	}

	public void onResume() {
		LSystem.paused = false;
	}

	public void onRestart() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onNewIntent(Intent intent) {
	}

	/** 停止帧线程 */
	public void onDestroy() {
		gameView.stop();
	}

	/** 唯一的触摸入口：宿主的 onTouchEvent 转到这里 */
	public boolean onTouchEvent(MotionEvent event) {
		return gameView.touch(event);
	}

	public boolean onTrackballEvent(MotionEvent event) {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
