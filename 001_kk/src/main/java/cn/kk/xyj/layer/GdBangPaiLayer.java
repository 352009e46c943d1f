/*
 * A full-screen layer, sized from XYJScreen.screenWidth and screenHeight, that stores the
 * XYJScreen it belongs to.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 帮派引导
 */
public class GdBangPaiLayer extends LLayer {
	public XYJScreen xyjScreen;

	public GdBangPaiLayer(XYJScreen xyjScreen) {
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
