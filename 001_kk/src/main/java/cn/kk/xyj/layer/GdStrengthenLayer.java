package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 强化引导
 */
public class GdStrengthenLayer extends LLayer {
	public XYJScreen xyjScreen;

	public GdStrengthenLayer(XYJScreen xyjScreen) {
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
