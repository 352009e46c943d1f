/*
 * Checks the engine's drawing and touch paths under Robolectric. One test draws a single frame of
 * a layer and its boxes into an 800×480 buffer and reads pixels to prove draw order, skipped
 * hidden children and restored clipping. The other sends a press held for a second at view
 * coordinates and checks that the screen receives them scaled to 800×480, both as the touch-up and
 * as a long touch.
 */
package cn.kk.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.LTimerContext;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes bitmaps hold real pixels, so getPixel can check colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	private LActivity base;

	/** 一块纯色方块；clipW > 0 时只画左边 clipW 宽 */
	static class Box extends LComponent {
		final LImage img;
		int clipW;

		Box(int color, int x, int y) {
			super(x, y, 40, 40);
			Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			b.eraseColor(color);
			img = new LImage(b);
		}

		public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] imgs) {
			// 不查 visible：隐藏的方块只能靠引擎跳过
			Rect old = g.getClip();
			if (clipW > 0) {
				// Cuts drawing to the left clipW pixels; the saved clip is put back after, so
				// later boxes are drawn whole.
				g.clipRect(x, y, clipW, 40);
			}
			g.drawImage(img, x, y);
			g.setClip(old);
		}

		public String getUIName() {
			return null;
		}
	}

	/** 记下收到的触摸 */
	static class TouchScreen extends Screen {
		LTouch up;
		int longX, longY;

		public void draw(LGraphics g) {
		}

		public void alter(LTimerContext timer) {
		}

		public void onTouchDown(LTouch e) {
		}

		public void onTouchMove(LTouch e) {
		}

		public void onTouchUp(LTouch e) {
			up = e;
		}

		public void onDoubleTouchDown(int x, int y) {
		}

		public void onLongTouchDown(int x, int y) {
			longX = x;
			longY = y;
		}
	}

	@Before
	public void setUp() {
		// Each test gets a fresh LActivity around a real Robolectric activity, and tearDown
		// destroys it.
		base = new LActivity(Robolectric.buildActivity(Activity.class).setup().get());
		base.onCreate(null);
	}

	@After
	public void tearDown() {
		base.onDestroy();
	}

	@Test
	public void frameDrawsLayerChildrenInOrderIntoBuffer() {
		TouchScreen screen = new TouchScreen();
		LLayer layer = new LLayer(100, 50, 400, 200);
		screen.add(layer);
		layer.add(new Box(Color.RED, 10, 10));
		layer.add(new Box(Color.GREEN, 30, 10)); // 后加的盖住前者
		Box hidden = new Box(Color.BLUE, 200, 10);
		hidden.setVisible(false);
		layer.add(hidden);
		Box clipped = new Box(Color.YELLOW, 100, 100);
		clipped.clipW = 20;
		layer.add(clipped);
		layer.add(new Box(Color.WHITE, 150, 100)); // 剪裁已恢复
		base.setScreen(screen);

		// Runs one frame synchronously, then reads the buffer.
		base.gameView().frame();
		Bitmap shot = base.gameView().getScreenshot();

		assertEquals(800, shot.getWidth());
		assertEquals(480, shot.getHeight());
		// The layer sits at (100, 50), so red covers x 110–150 and y 60–100, and green covers x
		// 130–170; at x 135 both overlap and green wins.
		assertEquals(Color.RED, shot.getPixel(115, 65));
		assertEquals(Color.GREEN, shot.getPixel(135, 65));
		// The hidden box would cover x 300–340, and its pixel stays black.
		assertEquals(Color.BLACK, shot.getPixel(315, 65));
		// The clipped box starts at x 200, so x 205 is inside its 20-pixel strip and x 230 is
		// outside it; white at x 250–290 shows the clip was restored.
		assertEquals(Color.YELLOW, shot.getPixel(205, 170));
		assertEquals(Color.BLACK, shot.getPixel(230, 170));
		assertEquals(Color.WHITE, shot.getPixel(260, 170));
	}

	@Test
	public void touchAtViewSizeReachesScreenAt800x480() {
		TouchScreen screen = new TouchScreen();
		base.setScreen(screen);
		shadowOf(Looper.getMainLooper()).idle();
		LGameView view = base.gameView();
		assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
		// A quarter of the width and half the height map to (200, 240) at 800×480 whatever the
		// view's real size is.
		float x = view.getWidth() / 4f, y = view.getHeight() / 2f;

		long t = SystemClock.uptimeMillis();
		base.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the main looper a full second before the touch-up lets the long touch fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		base.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));

		assertEquals(200f, screen.up.getX(), 0.5f);
		assertEquals(240f, screen.up.getY(), 0.5f);
		assertEquals(200, screen.getTouchX());
		assertEquals(200, screen.longX);
		assertEquals(240, screen.longY);
	}
}
