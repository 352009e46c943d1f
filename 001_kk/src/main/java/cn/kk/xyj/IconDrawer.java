package cn.kk.xyj;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 物品图标绘制
 */
public class IconDrawer {

	public static void drawIcon(LGraphics g, short iconId, int x, int y) {
		throw new UnsupportedOperationException("gap");
	}

	public static LImage getIconImage(short iconId) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 清空图标缓存
	 */
	public static void removeAllIcon() {
		throw new UnsupportedOperationException("gap");
	}
}
