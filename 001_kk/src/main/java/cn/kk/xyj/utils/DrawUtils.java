package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.device.LGraphics;

//描边文字等
public class DrawUtils {

	//当前颜色的字，黑边
	public static void drawStringStroke(LGraphics g, String text, int x, int y) {
		drawStringStroke(g, text, x, y, LColor.black);
	}

	public static void drawStringStroke(LGraphics g, String text, int x, int y, LColor strokeColor) {
		LColor color = g.getColor();
		g.setColor(strokeColor);
		g.drawString(text, x - 1, y);
		g.drawString(text, x + 1, y);
		g.drawString(text, x, y - 1);
		g.drawString(text, x, y + 1);
		g.setColor(color);
		g.drawString(text, x, y);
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
