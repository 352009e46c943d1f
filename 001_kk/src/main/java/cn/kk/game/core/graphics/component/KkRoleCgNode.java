/*
 * Draws one large image for the current type, centred in the node. The image is loaded on first
 * use from res/login/cg_<type>.png into a static cache shared by every instance, and dispose
 * empties that cache.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 创建角色界面的职业大图
 */
public class KkRoleCgNode extends LComponent {
	/** 职业 0..3 */
	private int type;

	public KkRoleCgNode(int width, int height) {
		super(0, 0, width, height);
	}

	/** 各职业的大图，dispose 时释放 */
	private static final LImage[] cgs = new LImage[4];

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible || type < 0) {
			return;
		}
		// Loaded once per type on first draw; type indexes a four-slot array, so it must be 0 to 3
		// here.
		if (cgs[type] == null) {
			cgs[type] = ImagesPacksack.load("res/login/cg_" + type + ".png");
		}
		LImage cg = cgs[type];
		g.drawImage(cg, x + (getWidth() - cg.getWidth()) / 2, y + (getHeight() - cg.getHeight()) / 2);
	}

	@Override
	public void dispose() {
		// Clears the shared cache, so any other live instance reloads its image on its next draw.
		for (int i = 0; i < cgs.length; i++) {
			cgs[i] = null;
		}
		super.dispose();
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setType(int type) {
		this.type = type;
	}
}
