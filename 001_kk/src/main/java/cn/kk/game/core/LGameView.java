/*
 * Double-buffered game view. A daemon thread calls frame() about LSystem.fps times a second;
 * frame() advances and draws the current Screen into an off-screen bitmap the size of the logical
 * screen, then requests a redraw. onDraw then scales that bitmap to the view's real size. The
 * bitmap object is the lock shared by frame, onDraw, setScreen and getScreenshot, so none of them
 * sees a half-drawn frame. Touches go the other way: touch() scales view coordinates back into the
 * logical space for the Screen, and a GestureDetector adds double tap and long press.
 */
package cn.kk.game.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.LTimerContext;

/**
 * 游戏视图。帧线程按 FPS 把当前 Screen 画进 800×480 的缓冲，onDraw 再把缓冲缩放到视图大小。
 */
public class LGameView extends View {
	private final int width = LSystem.getSystemHandler().getWidth();
	private final int height = LSystem.getSystemHandler().getHeight();
	// 缓冲；它本身也是帧的锁
	private final Bitmap buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	private final Canvas canvas = new Canvas(buffer);
	/**
	 * FILTER_BITMAP_FLAG smooths the buffer when onDraw stretches it to the view.
	 */
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect dst = new Rect();
	private final LTimerContext timer = new LTimerContext();
	private final GestureDetector gesture;
	private volatile Screen screen;
	private volatile boolean showFPS;
	private volatile Thread thread;
	/**
	 * Used only inside frame().
	 */
	private long lastTime, fpsTime;
	private int frames, currentFPS;

	public LGameView(Context context) {
		super(context);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The volatile field is read once, so a concurrent setScreen cannot swap it
				// between the null check and the call.
				Screen s = screen;
				if (s != null) {
					s.onDoubleTouchDown((int) toX(e), (int) toY(e));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				Screen s = screen;
				if (s != null) {
					s.onLongTouchDown((int) toX(e), (int) toY(e));
				}
			}
		});
	}

	public Screen getScreen() {
		return screen;
	}

	/** 换画面；返回时旧画面已不在绘制中 */
	public void setScreen(Screen s) {
		// Taking the buffer lock waits out any frame in progress, which is what guarantees the old
		// screen has stopped drawing when this returns.
		synchronized (buffer) {
			screen = s;
		}
	}

	public int getMaxFPS() {
		return LSystem.fps;
	}

	/** 左上角显示实际帧数 */
	public void setShowFPS(boolean show) {
		showFPS = show;
	}

	/** 截屏：缓冲当前内容的一份拷贝（800×480） */
	public Bitmap getScreenshot() {
		synchronized (buffer) {
			// The copy is made under the lock, so the screenshot is a whole frame and never one
			// being drawn.
			return buffer.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** 画一帧到缓冲，再请求重绘 */
	void frame() {
		long now = System.currentTimeMillis();
		// The first frame reports 0 elapsed ms because lastTime is still 0; after that the value
		// is the wall-clock gap between frames.
		timer.timeSinceLastUpdate = lastTime == 0 ? 0 : now - lastTime;
		lastTime = now;
		synchronized (buffer) {
			// save and restoreToCount undo any clip or transform left on the shared canvas, so the
			// next frame starts from the same state.
			int count = canvas.save();
			canvas.drawColor(Color.BLACK);
			LGraphics g = new LGraphics(canvas);
			Screen s = screen;
			if (s != null) {
				s.alter(timer);
				s.createUI(g);
			}
			frames++;
			// Frames are counted per wall-clock window: 28 frames before the first now at least
			// 1000 ms past fpsTime make currentFPS 28. On the very first frame fpsTime is 0, so
			// the check passes at once and the counter shows 1 until a full second has gone by.
			if (now - fpsTime >= 1000) {
				currentFPS = frames;
				frames = 0;
				fpsTime = now;
			}
			if (showFPS) {
				// The clip is reset to the whole buffer so the counter shows even if the screen
				// narrowed it.
				g.setClip(0, 0, width, height);
				g.setFont(16);
				g.setColor(LColor.yellow);
				g.drawString("FPS:" + currentFPS, 5, 20);
			}
			canvas.restoreToCount(count);
		}
		// postInvalidate may be called from this non-UI thread; onDraw runs later on the UI
		// thread.
		postInvalidate();
	}

	void start() {
		if (thread != null) {
			return;
		}
		thread = new Thread("LGameView") {
			public void run() {
				// Each pass compares the field with this thread, so the loop ends once stop()
				// clears it.
				while (thread == this) {
					long begin = System.currentTimeMillis();
					if (!LSystem.paused) {
						// Exceptions from a frame are printed and the loop carries on, so one
						// failing frame does not end the thread.
						try {
							frame();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The thread sleeps for the rest of the frame budget: at fps 30 the budget is
					// 1000/30 = 33 ms, so a 12 ms frame sleeps 21 ms. A frame over budget still
					// sleeps 1 ms. fps must stay above zero because it divides 1000.
					long wait = 1000 / LSystem.fps - (System.currentTimeMillis() - begin);
					try {
						Thread.sleep(Math.max(wait, 1));
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// As a daemon, this thread never keeps the process alive on its own.
		thread.setDaemon(true);
		thread.start();
	}

	void stop() {
		Thread t = thread;
		// The field is cleared first so the loop's identity check fails, then the interrupt cuts
		// the sleep short; either one ends the thread.
		thread = null;
		if (t != null) {
			t.interrupt();
		}
	}

	/** 触摸：从视图大小换算到 800×480，交给当前画面 */
	boolean touch(MotionEvent e) {
		Screen s = screen;
		if (s == null) {
			return false;
		}
		// The detector sees every event so it can spot double taps and long presses, while the
		// plain down, move and up still reach dispatchTouch.
		gesture.onTouchEvent(e);
		s.dispatchTouch(e.getActionMasked(), toX(e), toY(e));
		return true;
	}

	private float toX(MotionEvent e) {
		// For example, x=540 on a 1080-wide view maps to 540*800/1080 = 400. Before layout, when
		// the view width is 0, the raw coordinate passes through unchanged.
		return getWidth() > 0 ? e.getX() * width / getWidth() : e.getX();
	}

	private float toY(MotionEvent e) {
		return getHeight() > 0 ? e.getY() * height / getHeight() : e.getY();
	}

	@Override
	protected void onDraw(Canvas c) {
		// A null source rect takes the whole buffer, stretched to fill the view whatever its
		// aspect ratio.
		dst.set(0, 0, getWidth(), getHeight());
		synchronized (buffer) {
			c.drawBitmap(buffer, null, dst, paint);
		}
	}
}
