package cn.kk.xyj;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.MapFile;

/**
 * 地图绘制
 */
public class MapDrawer {
	// 当前绘制的地图
	public MapFile mapFile;

	public void drawBackground(LGraphics g) {
		throw new UnsupportedOperationException("gap");
	}

	public void drawBackground(LGraphics g, int offsetX, int offsetY) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 按主角位置重新计算 XYJScreen.screenX
	 */
	public void fixScreenX() {
		throw new UnsupportedOperationException("gap");
	}

	public void dispose() {
		throw new UnsupportedOperationException("gap");
	}
}
