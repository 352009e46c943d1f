/*
 * Cuts sub-images out of one atlas bitmap, optionally scaling them, and provides static helpers to
 * scale a bitmap or tile it over an area.
 */
package cn.kk.game.core.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 从一张大图（图集）里切出小图。
 */
public class LBitmap {
	private Bitmap bitmap;

	public LBitmap(LImage image) {
		// The atlas bitmap reference is taken once here, so disposing the LImage later does not
		// clear it from this object.
		bitmap = image.getBitmap();
	}

	/** 切出 (x, y, w, h) */
	public LImage createBitmap(int x, int y, int w, int h) {
		// Bitmap.createBitmap throws IllegalArgumentException if the rectangle extends past the
		// atlas. The rectangle also needs the bitmap that dispose() clears.
		return new LImage(Bitmap.createBitmap(bitmap, x, y, w, h));
	}

	/** 同 createBitmap */
	public LImage getImageFromBitmap(int x, int y, int w, int h) {
		return createBitmap(x, y, w, h);
	}

	/** 切出 (x, y, w, h) 再缩放到 destW×destH */
	public LImage getImageFromBitmap(int x, int y, int w, int h, int destW, int destH) {
		// Crops first, then scales with filtering, for example a 32×32 cell up to 64×64.
		return new LImage(resizeBitmap(destW, destH, Bitmap.createBitmap(bitmap, x, y, w, h)));
	}

	public void dispose() {
		bitmap = null;
	}

	/** 缩放到 w×h */
	public static Bitmap resizeBitmap(int w, int h, Bitmap bitmap) {
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** 把 bitmap 平铺成 w×h */
	public static Bitmap tileBitmap(int w, int h, Bitmap bitmap) {
		Bitmap tile = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// REPEAT on both axes repeats the source from the origin. A 30×30 source over 100×40 gives
		// three full copies plus a 10-pixel strip across, and one row plus a 10-pixel strip down.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		new Canvas(tile).drawRect(0, 0, w, h, paint);
		return tile;
	}
}
