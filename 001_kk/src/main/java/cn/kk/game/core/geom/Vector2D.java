/*
 * Mutable pair of doubles; x() and y() truncate to int by casting toward zero.
 */
package cn.kk.game.core.geom;

public class Vector2D {
	public double x, y;

	public Vector2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public int x() {
		return (int) x;
	}

	public int y() {
		return (int) y;
	}

	public double getY() {
		return y;
	}
}
