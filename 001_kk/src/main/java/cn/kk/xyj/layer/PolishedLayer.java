package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 洗炼界面
 */
public class PolishedLayer extends LLayer {
	private XYJScreen xyjScreen;

	public PolishedLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}
}
