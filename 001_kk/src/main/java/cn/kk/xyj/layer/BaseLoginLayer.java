/*
 * Abstract layer that only adds a click hook, which every subclass must implement.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;

/**
 * 登陆面板的基类：普通、91、UC 登陆
 */
public abstract class BaseLoginLayer extends LLayer {

	public BaseLoginLayer(int w, int h) {
		super(w, h);
	}

	/**
	 * LoginScreen 把落在面板内的点击转到这里
	 */
	public abstract void onClick();
}
