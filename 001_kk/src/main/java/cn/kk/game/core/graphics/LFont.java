/*
 * Fonts are shared: getFont returns one cached instance per pixel size and creates it under the
 * map's lock on first use. Each instance owns an anti-aliased Paint used for measuring and
 * precomputes its ascent and full line height, both rounded up.
 */
package cn.kk.game.core.graphics;

import android.graphics.Paint;

import java.util.HashMap;

/**
 * 按字号缓存的字体，度量来自 Paint。
 */
public class LFont {
	private static final HashMap<Integer, LFont> fonts = new HashMap<Integer, LFont>();
	/**
	 * Declared after fonts so that the map already exists when these static initialisers call
	 * getFont.
	 */
	public static final LFont font16 = getFont(16);
	public static final LFont font18 = getFont(18);
	public static final LFont font20 = getFont(20);

	private final int size;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int lineHeight, height;

	private LFont(int size) {
		this.size = size;
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Paint reports ascent as a negative number, so negating it gives the height above the
		// baseline; ceil rounds a value like 18.56 up to 19.
		lineHeight = (int) Math.ceil(-fm.ascent);
		height = (int) Math.ceil(fm.descent - fm.ascent);
	}

	public static LFont getFont(int size) {
		synchronized (fonts) {
			LFont font = fonts.get(size);
			if (font == null) {
				font = new LFont(size);
				fonts.put(size, font);
			}
			return font;
		}
	}

	/** 字号（像素） */
	public int getSize() {
		return size;
	}

	/**
	 * synchronized because every caller of this size measures with the same Paint.
	 */
	public synchronized int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	public synchronized int charWidth(char c) {
		return (int) Math.ceil(paint.measureText(String.valueOf(c)));
	}

	/** 基线以上的高度：文字顶到基线 */
	public int getLineHeight() {
		return lineHeight;
	}

	/** 一行的全高：顶到底 */
	public int getHeight() {
		return height;
	}
}
