/*
 * Declares an LComponent subclass with a list of Android Rect values in screen coordinates;
 * getUIName returns null.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

import java.util.List;

/**
 * 新手引导的蒙版：遮暗画面，只留出给定的矩形
 */
public class KkMengBanLackRectNode extends LComponent {
	/** 留出的矩形（屏幕坐标） */
	private List<Rect> lackRects;

	public KkMengBanLackRectNode(List<Rect> lackRects) {
		super(0, 0, 0, 0);
		throw new UnsupportedOperationException();
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getUIName() {
		return null;
	}
}
