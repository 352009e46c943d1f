/*
 * Holds a fixed logical width and height; the package-private constructor means code outside this
 * package uses LSystem's shared instance.
 */
package cn.kk.game.core;

/**
 * 逻辑屏幕的大小，所有绘制与触摸坐标都在这个空间里。
 */
public class LHandler {
	private final int width, height;

	LHandler(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
