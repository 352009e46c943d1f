/*
 * Immutable opaque RGB colour, packed once into an Android ARGB int.
 */
package cn.kk.game.core.graphics;

/**
 * 颜色。常量是唯一的共享实例，调用方用 == 比较。
 */
public class LColor {
	public static final LColor white = new LColor(255, 255, 255);
	public static final LColor black = new LColor(0, 0, 0);
	public static final LColor red = new LColor(255, 0, 0);
	public static final LColor green = new LColor(0, 255, 0);
	public static final LColor gray = new LColor(128, 128, 128);
	public static final LColor yellow = new LColor(255, 255, 0);
	/** 按钮文字：浅金 */
	public static final LColor buttonColor = new LColor(255, 230, 160);
	/** 浅色底上的文字：深棕 */
	public static final LColor darkColor = new LColor(90, 50, 20);
	/** 名字：橙 */
	public static final LColor nameColor = new LColor(255, 160, 0);

	private final int argb;

	public LColor(int r, int g, int b) {
		// Each channel is masked to 8 bits and alpha is forced to 255, so (255, 230, 160) packs to
		// 0xFFFFE6A0 and a channel of 256 wraps to 0. equals is not overridden, so two equal
		// colours made separately are not == to each other.
		argb = 0xff000000 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
	}

	/** Android 的 ARGB 颜色值 */
	public int getARGB() {
		return argb;
	}
}
