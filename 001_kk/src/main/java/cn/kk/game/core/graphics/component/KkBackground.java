/*
 * Panel background. It loads one image per style from res/bg on first draw, stretches it over the
 * component's current size and outlines it with a two-pixel border.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 背景面板：按 type 选用边框图片，画满当前的宽和高
 */
public class KkBackground extends LComponent {
	/** 各样式的底色图 res/bg/<type>.png */
	private static final LImage[] imgs = new LImage[9];
	private static final LColor BORDER = new LColor(200, 160, 90);
	/** 面板样式 */
	private int type;

	public KkBackground(int width, int height, int type) {
		super(0, 0, width, height);
		// type indexes a 9-slot cache, so it must be between 0 and 8.
		this.type = type;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		if (imgs[type] == null) {
			// Loaded on the first draw into the static cache, so every panel of this style shares
			// one image.
			imgs[type] = ImagesPacksack.load("res/bg/" + type + ".png");
		}
		// 底色拉满当前的宽和高，再画两圈边框
		LImage img = imgs[type];
		// The source is the whole image and the destination is the current size, so resizing the
		// panel rescales the image without reloading it.
		g.drawImage(img, x, y, getWidth(), getHeight(), 0, 0, img.getWidth(), img.getHeight());
		LColor old = g.getColor();
		g.setColor(BORDER);
		// The -1 and -3 widths put the outer outline at the edge and the inner one a pixel inside
		// it, making the border two pixels thick.
		g.drawRect(x, y, getWidth() - 1, getHeight() - 1);
		g.drawRect(x + 1, y + 1, getWidth() - 3, getHeight() - 3);
		// The caller's colour is restored so later drawing is unaffected.
		g.setColor(old);
	}

	@Override
	public String getUIName() {
		return null;
	}
}
