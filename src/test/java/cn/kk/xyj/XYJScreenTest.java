/*
 * Tests two main-screen rules. The first logs in through the harness to a real main screen and
 * puts a ClickLayer in the full-screen slot. It then checks drawing, tap routing, and release of
 * the slot on hide and on removal, including a component added to a sub-layer. The second drives
 * Role.walk frame by frame against a bare MapFile and checks the static XYJScreen.screenX. Both
 * tests depend on static state in Database and XYJScreen, set either by the login flow or by the
 * test itself.
 */
package cn.kk.xyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.LayerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 主场景依赖的规则：占满屏幕的层、角色行走时地图的滚动
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XYJScreenTest {

	/** 记下点在哪里的层 */
	public static class ClickLayer extends LLayer {
		/**
		 * Counts every onClick call, whatever the coordinates.
		 */
		int clicks;

		public ClickLayer(int x, int y, int w, int h) {
			super(x, y, w, h);
		}

		public void onClick(int x, int y) {
			clicks++;
		}
	}

	/**
	 * A component that draws nothing and has no UI name; it stands in for a guide layer.
	 */
	static LComponent box(int x, int y, int w, int h) {
		return new LComponent(x, y, w, h) {
			public void createUI(LGraphics g, int x, int y, LComponent c, LImage[] img) {
			}

			public String getUIName() {
				return null;
			}
		};
	}

	@Test
	public void theFullScreenSlotHidesTheCityAndTakesEveryTapUntilItIsHiddenOrRemoved() throws Exception {
		Harness.standIn();
		Logins.fresh();
		Harness h = new Harness().startAllowed().toLoginLayer().registerAndCreateRole("quanping01", "全屏");
		XYJScreen screen = Database.screenXYJ;
		h.waitMs(5000);
		// The system notice is hidden when present, so only the slot and the city take part in the
		// draw.
		if (screen.layerSystemNotice != null)
			screen.layerSystemNotice.setVisible(false);
		ClickLayer full = new ClickLayer(0, 0, 100, 100);
		screen.add(full);
		screen.setFullComponent(full, true);
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		screen.draw(new LGraphics(new Canvas(bitmap)));
		// 0 is transparent black in ARGB: nothing was painted at (30, 30) while the slot is taken.
		assertEquals(0, bitmap.getPixel(30, 30));
		// 点在层外也交给它，角色不走
		float x = Database.me.x;
		// (600, 350) lies outside the 100×100 layer, yet it is still delivered to the layer.
		h.tap(600, 350);
		h.tap(50, 50);
		assertEquals(2, full.clicks);
		assertEquals(x, Database.me.targetX, 0);
		// 藏起来就不再占着
		full.setVisible(false);
		assertNull(screen.getFullComponent());
		screen.draw(new LGraphics(new Canvas(bitmap)));
		assertTrue(bitmap.getPixel(30, 30) != 0);
		h.tap(300, 300);
		// Once the slot is released, a tap sets the role's target x again.
		assertEquals(300, Database.me.targetX, 0);
		// 移除时释放；也能移除加在功能层里的组件
		full.setVisible(true);
		screen.setFullComponent(full, true);
		assertSame(full, screen.getFullComponent());
		screen.removeComponent(full);
		assertNull(screen.getFullComponent());
		assertFalse(screen.getComponents().contains(full));
		// 引导层加在奇术层上，由它自己从主场景移除
		LComponent guide = box(0, 0, 10, 10);
		LayerUtils.openLayerQiShu();
		screen.layerQiShu.add(guide);
		// guide was added to layerQiShu, not to the screen, but removeComponent still takes it
		// out.
		screen.removeComponent(guide);
		assertFalse(screen.layerQiShu.contains(guide));
	}

	@Test
	public void walkingScrollsTheMapToKeepTheRoleAt400WithinTheMapEnds() throws Exception {
		Role me = new Role((short) 0, true);
		// The static mapFile is replaced, so the scroll is computed against this bare map.
		XYJScreen.mapFile = new MapFile();
		XYJScreen.mapFile.jinJings = new short[10];
		// 地图宽 3000：右端停在 3000-800
		walk(me, 2700, 300, 2900, 300);
		assertEquals(2900, me.x, 0);
		// The role stands at 2900. Keeping it at 400 would need screenX 2500, but the right limit
		// 3000 - 800 = 2200 clamps it.
		assertEquals(2200, XYJScreen.screenX);
		walk(me, 1400, 300, 1500, 300);
		// 1500 - 400 = 1100, which lies within both limits, so no clamping applies.
		assertEquals(1100, XYJScreen.screenX);
		// 只上下走不滚动
		walk(me, 1500, 300, 1500, 400);
		assertEquals(400, me.y, 0);
		assertEquals(1100, XYJScreen.screenX);
		// 左端停在 0
		walk(me, 500, 300, 300, 300);
		assertEquals(300, me.x, 0);
		// 300 - 400 = -100 clamps to 0. The last move was to the left, so aimRight is false, and
		// the role has ended in the stand action.
		assertEquals(0, XYJScreen.screenX);
		assertFalse(me.aimRight);
		assertEquals(Role.ACTION_STAND, me.ra.actionId);
	}

	/** 站在 (x, y)，再走到 (tx, ty)，像每帧一样调用 walk */
	static void walk(Role me, float x, float y, float tx, float ty) throws InterruptedException {
		// Position and target are made equal and walk is called once, so the real move starts from
		// a role standing at (x, y).
		me.x = me.targetX = x;
		me.y = me.targetY = y;
		me.walk();
		me.targetX = tx;
		me.targetY = ty;
		// Calls walk with real 30 ms sleeps between calls, like frames. It stops once both
		// coordinates are reached and the action is stand, or after 200 calls; the asserts then
		// catch a role that did not arrive.
		for (int i = 0; i < 200 && (me.x != tx || me.y != ty || me.ra.actionId != Role.ACTION_STAND); i++) {
			Thread.sleep(30);
			me.walk();
		}
	}
}
