/*
 * Mutable integer rectangle used for hit tests.
 */
package cn.kk.game.core.geom;

/**
 * 矩形 (x, y, width, height)。
 */
public class RectBox {
	public int x, y, width, height;

	public RectBox() {
	}

	public RectBox(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public RectBox(double x, double y, double width, double height) {
		// Casting truncates toward zero, so 3.9 becomes 3 and -0.5 becomes 0.
		this((int) x, (int) y, (int) width, (int) height);
	}

	/** 点是否落在矩形内（含左上边，不含右下边） */
	public boolean contains(int px, int py) {
		// Half-open test: with x=10 and width=5, px 10 to 14 hit and 15 misses. A zero or negative
		// width never hits.
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
