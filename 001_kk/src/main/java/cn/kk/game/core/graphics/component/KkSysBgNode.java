/*
 * Draws the full-screen system background as a grid of ten tile images and, optionally, two login
 * title images, on an 800 by 480 area. The images are kept in static fields, so every instance
 * shares them, and dispose on any one instance disposes and clears them for all.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;

public class KkSysBgNode extends LComponent {
	public boolean showBg;
	public static LImage[] imgSysbg = new LImage[10];
	public boolean showName;

	public static LImage imgLogin1;
	public static LImage imgLogin2;

	public static class NameNode extends LLayer {
		public static LImage imgGameName;

		public NameNode() {
			super(800, 480);
			init();
		}

		private void init() {
			imgGameName = GraphicsUtils.loadImage("res/sysbg/game_name.png",
					false);

		}

	}

	public KkSysBgNode() {
		super(0, 0, 800, 480);
		init();
	}

	private void init() {
		elastic = false;
		for (int i = 0; i < imgSysbg.length; i++) {
			// Only empty slots are loaded, so later nodes reuse the tiles. The files are
			// res/sysbg/1.png to 10.png.
			if (imgSysbg[i] == null) {
				imgSysbg[i] = GraphicsUtils.loadImage("res/sysbg/" + (i + 1)
						+ ".png", false);
			}
		}
		imgLogin1 = GraphicsUtils.loadImage("res/login/login_bg1.png", false);
		imgLogin2 = GraphicsUtils.loadImage("res/login/login_bg2.png", false);

	}

	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			if (showBg) {
				int gapx = 160, gapy = 240;
				for (int i = 0; i < imgSysbg.length; i++) {
					// Five 160 by 240 tiles per row in two rows fill 800 by 480 at fixed
					// positions, whatever x and y are; tile 7, for example, goes to (320, 240).
					int xIndex = i % 5;
					int yIndex = i / 5;
					g.drawImage(imgSysbg[i], gapx * xIndex, gapy * yIndex);
				}
			}
			if (showName) {
				g.drawImage(imgLogin1, 100, 49);
				g.drawImage(imgLogin2, 354, 40);
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void dispose() {
		// Clearing the slots lets a later init load the tiles again.
		for (int i = 0; imgSysbg != null && i < imgSysbg.length; i++) {
			if (imgSysbg[i] != null) {
				imgSysbg[i].dispose();
				imgSysbg[i] = null;
			}
		}
		if (imgLogin1 != null) {
			imgLogin1.dispose();
			imgLogin1 = null;
		}
		if (imgLogin2 != null) {
			imgLogin2.dispose();
			imgLogin2 = null;
		}
		super.dispose();
	}

	public boolean isShowName() {
		return showName;
	}

	public void setShowName(boolean showName) {
		this.showName = showName;
	}

	public boolean isShowBg() {
		return showBg;
	}

	public void setShowBg(boolean showBg) {
		this.showBg = showBg;
	}

}
