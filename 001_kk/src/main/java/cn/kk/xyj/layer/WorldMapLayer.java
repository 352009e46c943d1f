package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 世界地图
 */
public class WorldMapLayer extends LLayer {
	private XYJScreen xyjScreen;

	public WorldMapLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}

	/**
	 * 设置地图并直接进入目标城池
	 */
	public void enterTargetCity(int cityId) {
		throw new UnsupportedOperationException("gap");
	}
}
