/*
 * Singleton that builds a classpath from a folder and an id, loads the image on first request
 * through ImagesPacksack.load and keeps it in a per-path map; nothing in this class ever removes
 * an entry.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LImage;

import java.util.HashMap;

//界面、前景、角色图片：类路径 res/images/<id>.png、res/fore/<id>.png、res/role/<id>.png，取时才读入
public class Images {
	private static final Images instance = new Images();

	private final HashMap<String, LImage> cache = new HashMap<String, LImage>();

	public static Images getInstance() {
		return instance;
	}

	private synchronized LImage get(String path) {
		LImage img = cache.get(path);
		if (img == null) {
			img = ImagesPacksack.load(path);
			cache.put(path, img);
		}
		return img;
	}

	public LImage getImage(int id) {
		return get("res/images/" + id + ".png");
	}

	/**
	 * Only the whole sheet is cached; split builds a new frame array on every call.
	 */
	public LImage[] getImage(int id, int cols, int rows) {
		return ImagesPacksack.split(getImage(id), cols, rows);
	}

	public LImage getForeImage(int id) {
		return get("res/fore/" + id + ".png");
	}

	//0 影子，1 大影子
	public LImage getRoleImage(int id) {
		return get("res/role/" + id + ".png");
	}
}
