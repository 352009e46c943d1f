/*
 * Decodes a classpath image into an LImage. It returns null for a missing resource or undecodable
 * data.
 */
package cn.kk.game.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.kk.game.core.graphics.LImage;

import java.io.IOException;
import java.io.InputStream;

public class GraphicsUtils {
	/**
	 * 从类路径读入图片，如 "res/login/login_bg1.png"；找不到或读不出返回 null。
	 */
	public static LImage loadImage(String path, boolean transparency) {
		InputStream in = GraphicsUtils.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			return null;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new LImage(bitmap);
		} finally {
			// The stream is closed even when decoding throws, and a failure to close is ignored.
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
