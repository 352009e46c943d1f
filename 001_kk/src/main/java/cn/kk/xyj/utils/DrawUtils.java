package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.device.LGraphics;

//描边文字等
public class DrawUtils {

	public static void drawStringStroke(LGraphics g, String text, int x, int y) {
		throw new UnsupportedOperationException("gap");
	}

	public static void drawStringStroke(LGraphics g, String text, int x, int y, LColor strokeColor) {
		throw new UnsupportedOperationException("gap");
	}

	//自动换行
	public static void drawStringLineWrap(LGraphics g, String text, int x, int y, int maxWidth, int maxHeight) {
		throw new UnsupportedOperationException("gap");
	}

	//暴击动画，放完返回 true
	public static boolean drawBaoJiAction(LGraphics g, int centerX, int centerY) {
		throw new UnsupportedOperationException("gap");
	}
}
