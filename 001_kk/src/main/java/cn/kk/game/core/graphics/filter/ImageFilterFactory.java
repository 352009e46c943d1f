/*
 * Makes a grayscale copy of an image. It draws the source bitmap into a new ARGB_8888 bitmap of
 * the same size through a color matrix filter with saturation set to zero.
 */
package cn.kk.game.core.graphics.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import cn.kk.game.core.graphics.LImage;

public class ImageFilterFactory {
	/** 灰度的新图，原图不变 */
	public static LImage getGray(LImage img) {
		Bitmap gray = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 replaces each pixel's color with its gray level and keeps alpha.
		cm.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(gray).drawBitmap(img.getBitmap(), 0, 0, paint);
		return new LImage(gray);
	}
}
