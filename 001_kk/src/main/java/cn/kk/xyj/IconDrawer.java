/*
 * Draws item icons, loading them lazily from the resource root and caching them by id under a
 * lock. A missing icon draws nothing, and since null is not cached, it is looked for again on the
 * next call.
 */
package cn.kk.xyj;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

import java.util.HashMap;
import java.util.Map;

/**
 * 物品图标绘制，图标在资源目录的 icon/<id>.png
 */
public class IconDrawer {
	private static Map<Short, LImage> icons = new HashMap<Short, LImage>();

	public static void drawIcon(LGraphics g, short iconId, int x, int y) {
		LImage img = getIconImage(iconId);
		if (img != null) {
			g.drawImage(img, x, y);
		}
	}

	public static LImage getIconImage(short iconId) {
		synchronized (icons) {
			LImage img = icons.get(iconId);
			if (img == null) {
				img = MapDrawer.loadImage("icon/" + iconId + ".png");
				if (img != null) {
					icons.put(iconId, img);
				}
			}
			return img;
		}
	}

	/**
	 * 清空图标缓存
	 */
	public static void removeAllIcon() {
		synchronized (icons) {
			icons.clear();
		}
	}
}
