package cn.kk.xyj.scratch;

import android.graphics.Bitmap;

import cn.kk.xyj.Harness;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchMainTest {
	static void shot(String name) throws Exception {
		Bitmap b = Database.activity.gameView().getScreenshot();
		new File("/tmp/main-shots").mkdirs();
		FileOutputStream out = new FileOutputStream("/tmp/main-shots/" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void copyRes() throws Exception {
		Path src = Paths.get("stubs/reshome");
		String root = cn.kk.xyj.loadutils.FileUtils.getFileRoot();
		System.out.println("ROOT " + root);
		Files.walk(src).filter(Files::isRegularFile).forEach(p -> {
			try {
				Path dst = Paths.get(root, src.relativize(p).toString());
				Files.createDirectories(dst.getParent());
				Files.copy(p, dst, StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void look() throws Exception {
		Harness.standIn();
		Harness h = new Harness().startAllowed().toLoginLayer();
		copyRes();
		long t = System.currentTimeMillis();
		h.registerAndCreateRole("main01", "主角一");
		System.out.println("STEP main " + (System.currentTimeMillis() - t) + " " + Database.screenXYJ);
		if (Database.screenXYJ == null) {
			try { Database.activity.toMainScreen(); } catch (Throwable e) { e.printStackTrace(System.out); }
		}
		h.waitMs(1500);
		shot("main");
		XYJScreen s = Database.screenXYJ;
		System.out.println("HOR " + s.layerHor.x() + "," + s.layerHor.y() + " vis=" + s.layerHor.isVisible() + " w=" + s.layerHor.getWidth() + " closed=" + s.isCloseControlMenu);
		for (cn.kk.game.core.graphics.component.KkFunctionNode b : s.layerHor.buttonHor)
			System.out.println("  btn " + b.getTag() + " " + b.x() + "," + b.y() + " " + b.getWidth() + "x" + b.getHeight() + " vis=" + b.isVisible() + " need=" + b.isNeedShow());
		for (cn.kk.game.core.graphics.component.KkFunctionNode b : s.layerGuide.actionSp)
			System.out.println("  act " + b.x() + "," + b.y() + " " + b.getWidth() + "x" + b.getHeight() + " vis=" + b.isVisible() + " need=" + b.isNeedShow());
		h.tap(647, 72);
		h.waitMs(300);
		shot("closed");
		String[] names = { "openLayerRoleSelect", "openLayerPacksack", "openLayerStrengthen", "openLayerPosition", "openLayerTrainMagicLayer", "openLayerQiShu", "openXiuXianLayer", "openGangLayer",
			"openLayerAssist", "openLayerAnera", "openLayerTavern", "openLayerActivity", "openLayerLandlords", "openLayerPreciousKing", "openLayerSkyTower", "openLayerEscort" };
		for (String n : names) {
			try {
				cn.kk.xyj.utils.LayerUtils.class.getMethod(n).invoke(null);
				System.out.println("STEP ok " + n);
			} catch (java.lang.reflect.InvocationTargetException e) {
				System.out.println("STEP fail " + n);
				e.getCause().printStackTrace(System.out);
			}
			for (cn.kk.game.core.graphics.LComponent c : s.getComponents()) s.remove(c);
			s.setFullComponent(null, false);
		}
		System.exit(0);
		h.tap(700, 330);
		h.waitMs(1500);
		shot("walk");
		System.out.println("STEP x=" + Database.me.x + " screenX=" + XYJScreen.screenX);
	}
}
