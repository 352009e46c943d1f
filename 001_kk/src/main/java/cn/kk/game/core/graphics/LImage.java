/*
 * Wraps a Bitmap and records its size once, so getWidth and getHeight still answer after dispose
 * clears the bitmap.
 */
package cn.kk.game.core.graphics;

import android.graphics.Bitmap;

/**
 * 一张图片，包着一个 Bitmap。
 */
public class LImage {
	private volatile Bitmap bitmap;
	private final int width, height;

	public LImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	/** 复制一份，原图之后可以释放 */
	public LImage(LImage image) {
		// Copies into a new immutable ARGB_8888 bitmap; the source must not have been disposed
		// yet.
		this(image.getBitmap().copy(Bitmap.Config.ARGB_8888, false));
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * 释放。只丢掉引用、不 recycle：帧线程可能正在画它，之后由 GC 回收。
	 */
	public void dispose() {
		bitmap = null;
	}
}
