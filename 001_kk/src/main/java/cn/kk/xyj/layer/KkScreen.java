package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.KkFunctionNode;

/**
 * 登入界面和主场景共用的画面：点击判断和自定义确认框
 */
public abstract class KkScreen extends Screen {
	// 自定义确认框
	public CustomConfirmLayer layerCustomConfirm;

	/**
	 * 当前触点是否点中组件（null 和不可见的组件为 false）
	 */
	public boolean onClick(LComponent c) {
		throw new UnsupportedOperationException("gap");
	}

	public boolean onClick(LComponent c, boolean b) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 点 (x, y) 是否点中按钮
	 */
	public boolean onClick(KkFunctionNode c, int x, int y) {
		throw new UnsupportedOperationException("gap");
	}

	public Point getPointByTouch(Screen.LTouch e) {
		throw new UnsupportedOperationException("gap");
	}
}
