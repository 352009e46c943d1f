package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 副本攻略界面
 */
public class StrategyLayer extends LLayer {
	private XYJScreen xyjScreen;

	public StrategyLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}
}
