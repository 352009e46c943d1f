package cn.kk.xyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import cn.kk.xyj.layer.LoginLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XiYouJiActivityTest {

	@Test
	public void theGameStartsOnTheLoginScreenAndShowsTheLoginPanel() throws Exception {
		Harness.standIn();
		Harness h = new Harness().startAllowed();
		assertTrue(h.waitFor(GameActivity.class, 20000));
		assertSame(h.current, Database.activity.getActivity());
		assertSame(Database.screenLogin, Database.activity.getScreen());
		h.toLoginLayer();
		assertTrue(Database.screenLogin.layerBaseLogin instanceof LoginLayer);
		// 画出来了：登录按钮（登录图片 0 的第一帧）在 (547,296)
		Bitmap shot = Database.activity.gameView().getScreenshot();
		Bitmap button = ImagesPacksack.getInstance().getLoginImage(0).getBitmap();
		// Pixel (10, 20) of the button, placed at (547, 296), falls at (557, 316) of the
		// screenshot. The next assert shows that point differs from the background at (20, 300),
		// so a blank screen cannot pass.
		assertEquals(button.getPixel(10, 20), shot.getPixel(557, 316));
		assertNotEquals(shot.getPixel(557, 316), shot.getPixel(20, 300));
	}
}
