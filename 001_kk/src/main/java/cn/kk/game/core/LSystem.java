/*
 * Static state shared across the engine: the host Activity, the pause flag and frame rate that
 * LGameView's thread reads, and a fixed 800×480 logical size. activity stays null until an
 * LActivity has been constructed, so getPackageName and runOnUiThread depend on that having
 * happened.
 */
package cn.kk.game.core;

import android.app.Activity;

/**
 * 引擎与宿主之间的静态入口。LActivity 在构造时填入宿主 Activity。
 */
public final class LSystem {
	static Activity activity;
	/**
	 * volatile because lifecycle callbacks write it and the frame thread reads it.
	 */
	static volatile boolean paused;
	static volatile int fps = 30;
	private static final LHandler handler = new LHandler(800, 480);

	private LSystem() {
	}

	/** 真正的宿主 Activity */
	public static Activity getActivity() {
		return activity;
	}

	public static String getPackageName() {
		return activity.getPackageName();
	}

	/** 逻辑屏幕 800×480 */
	public static LHandler getSystemHandler() {
		return handler;
	}

	/** onPause 后为 true，onResume 后为 false，任意线程可读 */
	public static boolean isPaused() {
		return paused;
	}

	public static void runOnUiThread(Runnable runnable) {
		activity.runOnUiThread(runnable);
	}

	/** 帧线程每秒绘制的帧数 */
	public static void setFPS(int f) {
		fps = f;
	}
}
