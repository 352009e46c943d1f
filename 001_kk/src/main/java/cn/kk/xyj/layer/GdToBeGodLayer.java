/*
 * A full-screen layer whose size comes from XYJScreen.screenWidth and screenHeight; it holds the
 * XYJScreen passed to it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 修仙引导
 */
public class GdToBeGodLayer extends LLayer {
	public XYJScreen xyjScreen;

	public GdToBeGodLayer(XYJScreen xyjScreen) {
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
