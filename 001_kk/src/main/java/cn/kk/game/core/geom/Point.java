/*
 * Mutable integer point whose zero state is both coordinates 0.
 */
package cn.kk.game.core.geom;

public class Point {
	public int x, y;

	public void setZero() {
		x = 0;
		y = 0;
	}

	public boolean isZero() {
		return x == 0 && y == 0;
	}
}
