package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 装备升级（合成）界面，放在 PacksackLayer.layerCombine
 */
public class CombineLayer extends LLayer {
	// 最近一次请求的装备id
	public static int lastRequestId;
	private XYJScreen xyjScreen;

	public CombineLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}

	public static void initLayer() {
		throw new UnsupportedOperationException("gap");
	}

	public void onClick(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}
}
