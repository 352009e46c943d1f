/*
 * Loads images from the classpath on first request and keeps them. Pack and ectype images live in
 * a per-path map on the singleton, and login images live in the static imageLogin array indexed by
 * id. load is the shared loader that Images and ImageInfoUtils also call, and split cuts one sheet
 * into equal frames. Each setXxx method either replaces a cached entry or, given null, drops it so
 * the next get reads the file again. Map access is synchronized on the instance, and array access
 * is synchronized on the array itself.
 */
package cn.kk.xyj.utils;

import android.graphics.Bitmap;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.utils.GraphicsUtils;

import java.util.HashMap;

//图片包：按 id 取图，用完释放。图片在类路径 res/pack/<id>.png、res/ectype/<id>.png、res/login/ 下，取时才读入
public class ImagesPacksack {
	private static final ImagesPacksack instance = new ImagesPacksack();
	//登录图片 0-7 的文件名，与 LogoLayer.LOGIN_PNG 相同；其余 id 为 res/login/<id>.png
	private static final String[] LOGIN_PNG = { "denglu_xuanze", "jiugongditu", "login_qihuan", "login_quxuanze",
			"login_shurukuang", "login_wenzi", "login_save", "login_wenzi2" };

	//登录图片，LogoLayer 按 LOGIN_PNG 填 0-7（登录图片 id 用到 26）
	public static LImage[] imageLogin = new LImage[27];

	private final HashMap<String, LImage> cache = new HashMap<String, LImage>();

	public static ImagesPacksack getInstance() {
		return instance;
	}

	/**
	 * 读入类路径上的图片；没有这个文件时给一张 1×1 的透明图，只画它的调用方不出错
	 */
	public static LImage load(String path) {
		LImage img = GraphicsUtils.loadImage(path, false);
		return img != null ? img : new LImage(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
	}

	/** 横 cols 竖 rows 等分切开，按行排 */
	public static LImage[] split(LImage img, int cols, int rows) {
		LBitmap bitmap = new LBitmap(img);
		// Integer division drops leftover pixels: a 101×40 sheet split 2×1 gives two 50×40 frames
		// and ignores the last column.
		int w = img.getWidth() / cols, h = img.getHeight() / rows;
		LImage[] frames = new LImage[cols * rows];
		for (int i = 0; i < frames.length; i++)
			frames[i] = bitmap.createBitmap(i % cols * w, i / cols * h, w, h);
		return frames;
	}

	private synchronized LImage get(String path) {
		LImage img = cache.get(path);
		if (img == null) {
			img = load(path);
			cache.put(path, img);
		}
		return img;
	}

	// 释放只丢掉缓存里的引用：静态字段里还拿着它的调用方照样能画
	private synchronized void set(String path, LImage image) {
		// A null image removes the entry, so the next get for this path loads the file again
		// through load.
		if (image == null)
			cache.remove(path);
		else
			cache.put(path, image);
	}

	public LImage getImage(int id) {
		return get("res/pack/" + id + ".png");
	}

	//cols×rows 切开，(id,2,1) 为正常、按下两帧
	public LImage[] getImage(int id, int cols, int rows) {
		return split(getImage(id), cols, rows);
	}

	public LImage getEctypeImage(int id) {
		return get("res/ectype/" + id + ".png");
	}

	public LImage getLoginImage(int id) {
		synchronized (imageLogin) {
			if (imageLogin[id] == null)
				imageLogin[id] = load("res/login/" + (id < LOGIN_PNG.length ? LOGIN_PNG[id] : String.valueOf(id)) + ".png");
			return imageLogin[id];
		}
	}

	public LImage[] getLoginImage(int id, int cols, int rows) {
		return split(getLoginImage(id), cols, rows);
	}

	//释放
	public LImage setImage(int id) {
		setImage(id, null);
		return null;
	}

	public void setImage(int id, LImage image) {
		set("res/pack/" + id + ".png", image);
	}

	public void setEctypeImage(int id) {
		setEctypeImage(id, null);
	}

	public void setEctypeImage(int id, LImage image) {
		set("res/ectype/" + id + ".png", image);
	}

	public void setLoginImage(int id) {
		setLoginImage(id, null);
	}

	public void setLoginImage(int id, LImage image) {
		synchronized (imageLogin) {
			imageLogin[id] = image;
		}
	}
}
