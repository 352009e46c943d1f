/*
 * Draws a map's foreground as a row of fixed-width tiles scrolled by XYJScreen.screenX, loading
 * tile images lazily into the shared Database.imgs cache. It also computes the scroll offset that
 * keeps the player centered within the map bounds.
 */
package cn.kk.xyj;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.loadutils.FileUtils;
import cn.kk.xyj.utils.Database;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 地图绘制：近景一块块横排，每块宽 300，图在 mapres/<id>.png，缓存在 Database.imgs
 */
public class MapDrawer {
	public static final int JINJING_WIDTH = 300;
	// 当前绘制的地图
	public MapFile mapFile;

	public void drawBackground(LGraphics g) {
		drawBackground(g, 0, 0);
	}

	/**
	 * offsetX, offsetY 为在 XYJScreen.screenX 之外的偏移（震屏）
	 */
	public void drawBackground(LGraphics g, int offsetX, int offsetY) {
		// Read once, so the whole loop works on one map even if mapFile changes meanwhile.
		MapFile map = mapFile;
		if (map == null || map.jinJings == null) {
			return;
		}
		for (int i = 0; i < map.jinJings.length; i++) {
			int x = i * JINJING_WIDTH - XYJScreen.screenX + offsetX;
			// Skips tiles wholly off screen. With screenX 700, tile 1 spans -400..-100 and is
			// skipped; tile 2 spans -100..200 and is drawn.
			if (x + JINJING_WIDTH <= 0 || x >= XYJScreen.screenWidth) {
				continue;
			}
			LImage img = getImage(map.jinJings[i]);
			if (img != null) {
				g.drawImage(img, x, offsetY);
			}
		}
	}

	/**
	 * 按主角位置重新计算 XYJScreen.screenX
	 */
	public void fixScreenX() {
		if (mapFile == null || mapFile.jinJings == null) {
			return;
		}
		int maxX = mapFile.jinJings.length * JINJING_WIDTH;
		synchronized (XYJScreen.screenSyn) {
			// Centers on the player, clamped to the map. A 6-tile map is 1800 wide, so screenX
			// stays within 0..1000; a player at x 1500 gives 1100, clamped to 1000. A map narrower
			// than the screen gives 0.
			XYJScreen.screenX = (int) Math.max(0, Math.min(Database.me.x - XYJScreen.screenWidth / 2, maxX - XYJScreen.screenWidth));
		}
	}

	public void dispose() {
		mapFile = null;
	}

	private static LImage getImage(short id) {
		synchronized (Database.imgs) {
			LImage img = Database.imgs.get(id);
			// An entry whose bitmap is gone is reloaded too, not only a missing entry.
			if (img == null || img.getBitmap() == null) {
				img = loadImage("mapres/" + id + ".png");
				if (img != null) {
					Database.imgs.put(id, img);
				}
			}
			return img;
		}
	}

	/**
	 * 读资源目录下的图片，没有时为 null
	 */
	public static LImage loadImage(String path) {
		File file = new File(FileUtils.getFileRoot() + path);
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap == null ? null : new LImage(bitmap);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
