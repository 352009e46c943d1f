package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 角色属性引导
 */
public class GdRolePropLayer extends LLayer {
	public XYJScreen xyjScreen;
	// 当前所在的引导步骤
	public static int guideStep = 0;

	public GdRolePropLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
	}

	/**
	 * 更新引导步骤显示
	 */
	public void updateLayerInfo() {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 结束引导
	 */
	public void setFinished() {
		throw new UnsupportedOperationException("gap");
	}
}
