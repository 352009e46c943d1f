/*
 * Wraps an Android Canvas with a fill paint for shapes and text and a separate bitmap paint. It
 * tracks the current LColor and LFont so callers can save and restore them. For clipping, base
 * holds a saved canvas state. setClip restores to base and saves again before clipping, so it
 * replaces the clip; clipRect only narrows the current one.
 */
package cn.kk.game.core.graphics.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;

/**
 * 画笔：包着一个 Canvas 和一个 Paint。坐标为 800×480 的屏幕坐标。
 */
public class LGraphics {
	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect src = new Rect(), dst = new Rect();
	// 剪裁用 save/restore 实现：恢复到 base 再重新剪
	private int base;
	private LColor color;
	private LFont font;

	public LGraphics(Canvas canvas) {
		this.canvas = canvas;
		// Saves the canvas state as it was on arrival; setClip returns to it later.
		base = canvas.save();
		setColor(LColor.white);
		setFont(LFont.getFont(20));
	}

	/** 左上角在 (x, y) */
	public void drawImage(LImage img, int x, int y) {
		Bitmap b = img.getBitmap();
		if (b != null) {
			canvas.drawBitmap(b, x, y, imagePaint);
		}
	}

	public void drawImage(LImage img, Matrix matrix) {
		Bitmap b = img.getBitmap();
		if (b != null) {
			canvas.drawBitmap(b, matrix, imagePaint);
		}
	}

	/** 把图片中的 (sx, sy, sw, sh) 画到屏幕的 (x, y, w, h) */
	public void drawImage(LImage img, int x, int y, int w, int h, int sx, int sy, int sw, int sh) {
		Bitmap b = img.getBitmap();
		if (b != null) {
			src.set(sx, sy, sx + sw, sy + sh);
			dst.set(x, y, x + w, y + h);
			canvas.drawBitmap(b, src, dst, imagePaint);
		}
	}

	public void drawBitmap(Bitmap bitmap, Matrix matrix, boolean filter) {
		imagePaint.setFilterBitmap(filter);
		canvas.drawBitmap(bitmap, matrix, imagePaint);
		// Filtering is turned back on afterwards, matching the flag imagePaint was created with.
		imagePaint.setFilterBitmap(true);
	}

	/** 用当前颜色和线宽画矩形框 */
	public void drawRect(int x, int y, int w, int h) {
		// Switches to outline only for this call, then back to fill so fillRect and text keep
		// filling.
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	/** 用当前颜色填满矩形 */
	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** y 是基线 */
	public void drawString(String s, int x, int y) {
		canvas.drawText(s, x, y, paint);
	}

	public LColor getColor() {
		return color;
	}

	public void setColor(LColor c) {
		color = c;
		paint.setColor(c.getARGB());
	}

	/** ARGB，例如 -1 为白色 */
	public void setColor(int argb) {
		// The LColor is built from the shifted int, while the Paint gets the full ARGB value
		// directly.
		color = new LColor(argb >> 16, argb >> 8, argb);
		paint.setColor(argb);
	}

	public LFont getFont() {
		return font;
	}

	public void setFont(LFont f) {
		font = f;
		// Only the size reaches the Paint; the LFont itself is stored for getFont.
		paint.setTextSize(f.getSize());
	}

	public void setFont(int size) {
		setFont(LFont.getFont(size));
	}

	/** 当前剪裁区的外框 */
	public Rect getClip() {
		return canvas.getClipBounds();
	}

	/** 换成新的剪裁区 */
	public void setClip(Rect r) {
		setClip(r.left, r.top, r.width(), r.height());
	}

	public void setClip(int x, int y, int w, int h) {
		// Returning to base discards any clip set by earlier setClip or clipRect calls, then a new
		// save marks the new base. ActionDrawer narrows the clip with clipRect and brings back the
		// old bounds through this method.
		canvas.restoreToCount(base);
		base = canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	/** 与当前剪裁区求交 */
	public void clipRect(int x, int y, int w, int h) {
		// Intersects with the active clip, so it can only shrink the drawable area until the next
		// setClip.
		canvas.clipRect(x, y, x + w, y + h);
	}

	public Paint getPaint() {
		return paint;
	}

	public void setStrokeWidth(float width) {
		paint.setStrokeWidth(width);
	}
}
