package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 自动寻路引导
 */
public class GdAutoFindRoadLayer extends LLayer {
	public XYJScreen xyjScreen;
	// 当前所在的引导步骤
	public static int guideStep = 0;

	public GdAutoFindRoadLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
	}

	/**
	 * 结束引导
	 */
	public void setFinished() {
		throw new UnsupportedOperationException("gap");
	}

	public void updateGdAutoRoadInfo() {
		throw new UnsupportedOperationException("gap");
	}
}
