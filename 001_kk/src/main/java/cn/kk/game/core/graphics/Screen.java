/*
 * Base for one game screen. Subclasses supply the per-frame update, background drawing and touch
 * handlers, and the base keeps an ordered list of top-level components. LGameView's frame thread
 * calls alter and then createUI under its buffer lock. Touches arrive on the UI thread through
 * dispatchTouch and the double-tap and long-press callbacks. Components are drawn in insertion
 * order, so later ones paint over earlier ones.
 */
package cn.kk.game.core.graphics;

import android.view.MotionEvent;

import cn.kk.game.core.LSystem;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.LTimerContext;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一个画面。帧线程每帧调用 alter，再画 draw 和各个可见组件（按加入的顺序）。
 * 触摸坐标已换算到 800×480。
 */
public abstract class Screen {
	// 工作线程会在绘制时增删组件，所以用写时复制
	private final CopyOnWriteArrayList<LComponent> components = new CopyOnWriteArrayList<LComponent>();
	private int touchX, touchY;

	/** 画面自己的绘制，在组件之前 */
	public abstract void draw(LGraphics g);

	/** 每帧的更新 */
	public abstract void alter(LTimerContext timer);

	public abstract void onTouchDown(LTouch e);

	public abstract void onTouchMove(LTouch e);

	public abstract void onTouchUp(LTouch e);

	public abstract void onDoubleTouchDown(int x, int y);

	public abstract void onLongTouchDown(int x, int y);

	/** 加在最上层 */
	public void add(LComponent c) {
		// Clearing the parent makes the component's coordinates absolute screen positions.
		LComponent.setParent(c, null);
		components.add(c);
	}

	/** 只移除，不 dispose */
	public void remove(LComponent c) {
		components.remove(c);
	}

	/** 组件，从下到上（只读） */
	public List<LComponent> getComponents() {
		// This is a read-only view over the live list, so it reflects later adds and removes;
		// iterating it walks a snapshot.
		return Collections.unmodifiableList(components);
	}

	/** 放到屏幕正中 */
	public void centerOn(LComponent c) {
		// Integer halves: a 470×40 component lands at (165, 220).
		c.setLocation((getWidth() - c.getWidth()) / 2, (getHeight() - c.getHeight()) / 2);
	}

	public int getWidth() {
		return LSystem.getSystemHandler().getWidth();
	}

	public int getHeight() {
		return LSystem.getSystemHandler().getHeight();
	}

	/** 最近一次触摸的 x（800×480） */
	public int getTouchX() {
		return touchX;
	}

	public int getTouchY() {
		return touchY;
	}

	/** 画一帧：draw，再按顺序画可见的组件 */
	public void createUI(LGraphics g) {
		draw(g);
		// The copy-on-write iterator walks a snapshot, so components added or removed during this
		// loop change the next frame, not this one.
		for (LComponent c : components) {
			if (c.isVisible()) {
				c.createUI(g);
			}
		}
	}

	/** 引擎调用：记下触点，按动作分发。x, y 已是 800×480 坐标 */
	public void dispatchTouch(int action, float x, float y) {
		touchX = (int) x;
		touchY = (int) y;
		LTouch e = new LTouch(x, y);
		// Only DOWN, MOVE and UP reach handlers; CANCEL and pointer actions just update the stored
		// touch position.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(e);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(e);
			break;
		case MotionEvent.ACTION_UP:
			onTouchUp(e);
			break;
		}
	}

	/** 清空组件，不 dispose 它们（调用方自己 dispose） */
	public void dispose() {
		components.clear();
	}

	/** 一次触摸，坐标在 800×480 里 */
	public static class LTouch {
		private final float x, y;

		LTouch(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}
}
