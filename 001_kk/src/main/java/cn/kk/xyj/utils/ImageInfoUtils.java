/*
 * Loads tab icon and tab text images by index through ImagesPacksack.load and keeps each one in a
 * static map keyed by its classpath, so repeat calls with the same index return the same LImage.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LImage;

import java.util.HashMap;

//页签上的图标和文字图片：类路径 res/tab/icon_<序号>.png、res/tab/char_<序号>.png
public class ImageInfoUtils {
	private static final HashMap<String, LImage> cache = new HashMap<String, LImage>();

	private static synchronized LImage get(String path) {
		LImage img = cache.get(path);
		if (img == null) {
			img = ImagesPacksack.load(path);
			cache.put(path, img);
		}
		return img;
	}

	public static LImage getIconImgByIndex(int index) {
		return get("res/tab/icon_" + index + ".png");
	}

	public static LImage getCharSelectImgByIndex(int index) {
		return get("res/tab/char_" + index + ".png");
	}
}
