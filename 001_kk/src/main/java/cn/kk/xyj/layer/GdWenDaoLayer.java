/*
 * Sized to the whole screen through XYJScreen.screenWidth and screenHeight, this layer keeps only
 * the XYJScreen it was given.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 问道（修道）引导
 */
public class GdWenDaoLayer extends LLayer {
	public XYJScreen xyjScreen;

	public GdWenDaoLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
	}

	/**
	 * 更新引导步骤显示
	 */
	public void updateLayerInfo() {
		throw new UnsupportedOperationException();
	}
}
