/*
 * Draws text with a one-pixel outline by stamping it in the stroke colour at four offsets and then
 * in the caller's colour on top, and plays a growing red critical-hit label with it. The
 * animation's frame count is one static field, so every call advances it and all callers share it.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.device.LGraphics;

//描边文字等
public class DrawUtils {

	//当前颜色的字，黑边
	public static void drawStringStroke(LGraphics g, String text, int x, int y) {
		drawStringStroke(g, text, x, y, LColor.black);
	}

	public static void drawStringStroke(LGraphics g, String text, int x, int y, LColor strokeColor) {
		// The caller's colour is saved so the final centred pass is drawn in it.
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
		throw new UnsupportedOperationException();
	}

	//暴击动画放到第几帧
	private static int baoJiFrame;

	//暴击动画：红字“暴击”放大一秒，放完返回 true
	public static boolean drawBaoJiAction(LGraphics g, int centerX, int centerY) {
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		// Size grows one step every two frames: frame 0 gives 24, and frame 29 at 30 FPS gives 38.
		LFont font = LFont.getFont(24 + baoJiFrame / 2);
		g.setFont(font);
		g.setColor(LColor.red);
		drawStringStroke(g, "暴击", centerX - font.stringWidth("暴击") / 2, centerY + font.getLineHeight() / 2);
		g.setFont(oldFont);
		g.setColor(oldColor);
		if (++baoJiFrame < Content.FPS) {
			return false;
		}
		baoJiFrame = 0;
		return true;
	}
}
