/*
 * A wait notice: a KkBackground the size of the component with a fixed message centered over it.
 * It is hidden until something makes it visible.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 同步请求的等待提示（Database.waitSynNode），同步请求时显示，由 KkScreen 画在最上面
 */
public class KkWaitSynNode extends LComponent {
	private static final String TEXT = "请稍候...";
	private final KkBackground bg = new KkBackground(160, 44, 7);

	public KkWaitSynNode() {
		// Fixed at (320, 218) with size 160×44, which centers it on an 800×480 screen.
		super(320, 218, 160, 44);
		visible = false;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		bg.createUI(g, x, y, null, null);
		LFont oldFont = g.getFont();
		LFont f = LFont.font20;
		g.setFont(f);
		// x is offset by half the spare width. y is half of the height plus the line height: for a
		// 44-pixel height and a 20-pixel line, that is y + 32.
		KkLabel.drawText(g, TEXT, x + (getWidth() - f.stringWidth(TEXT)) / 2, y + (getHeight() + f.getLineHeight()) / 2,
				LColor.white, true);
		g.setFont(oldFont);
	}

	@Override
	public String getUIName() {
		return null;
	}
}
