/*
 * Draws one image, optionally mirrored, rotated in quarter turns by direction, and bobbing along
 * that direction while animation is on. The public offsets hold the current bob shift and are
 * added to the position even when animation is off.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 一张图片，可翻转，可来回晃动（箭头）
 */
public class KkSprite extends LComponent {
	/** 来回晃动 */
	public boolean animation;
	/** 晃动的偏移 */
	public int offsetX, offsetY;
	private LImage imgSp;
	/** 箭头方向 */
	private int direction;
	/** 左右翻转 */
	private boolean mirror;

	public KkSprite(LImage imgSp) {
		super(0, 0, imgSp.getWidth(), imgSp.getHeight());
		this.imgSp = imgSp;
	}

	public KkSprite(int x, int y, LImage imgSp) {
		super(x, y, imgSp.getWidth(), imgSp.getHeight());
		this.imgSp = imgSp;
	}

	/** 图片向左；direction 1 上、2 右、3 下（顺时针转），mirror 左右翻转；animation 时沿箭头方向来回晃 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible || imgSp == null) {
			return;
		}
		if (animation) {
			// d cycles 0 to 9 in 80 ms steps (800 ms per cycle); the fold gives
			// 0,1,2,3,4,5,4,3,2,1, a triangle wave up to 5 px.
			int d = (int) (System.currentTimeMillis() / 80 % 10);
			d = d < 5 ? d : 10 - d;
			// Directions 0 and 2 move horizontally, odd directions vertically; mirrored or
			// direction 2 shifts right, otherwise left.
			if (direction % 2 == 0) {
				offsetX = mirror || direction == 2 ? d : -d;
			} else {
				offsetY = direction == 1 ? -d : d;
			}
		}
		x += offsetX;
		y += offsetY;
		// The plain case skips building a Matrix.
		if (!mirror && direction == 0) {
			g.drawImage(imgSp, x, y);
			return;
		}
		Matrix m = new Matrix();
		if (mirror) {
			// Flips about the vertical axis, then shifts back by the width so the image stays in
			// the same box.
			m.postScale(-1, 1);
			m.postTranslate(imgSp.getWidth(), 0);
		}
		// Rotates in 90° steps about the image centre, then moves to the screen position; Matrix
		// post calls apply in call order.
		m.postRotate(90 * direction, imgSp.getWidth() / 2f, imgSp.getHeight() / 2f);
		m.postTranslate(x, y);
		g.drawImage(imgSp, m);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public LImage getImgSp() {
		return imgSp;
	}

	public void setImgSp(LImage imgSp) {
		this.imgSp = imgSp;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
	}
}
