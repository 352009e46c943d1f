/*
 * Draws the figure image for the current type centred in the node, loading it on first use from
 * res/login/role_<type>.png into a static cache shared by every instance; a negative type draws
 * nothing.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 创建角色界面的职业形象
 */
public class KkRoleNode extends LComponent {
	/** 职业 0..3，-1 为没有 */
	private int type;

	public KkRoleNode(int width, int height) {
		super(0, 0, width, height);
	}

	private static final LImage[] roles = new LImage[4];

	/** 职业形象，画在框的正中 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible || type < 0) {
			return;
		}
		// Cached per type; the array has four slots, so type must be 0 to 3 here.
		if (roles[type] == null) {
			roles[type] = ImagesPacksack.load("res/login/role_" + type + ".png");
		}
		LImage r = roles[type];
		g.drawImage(r, x + (getWidth() - r.getWidth()) / 2, y + (getHeight() - r.getHeight()) / 2);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setType(int type) {
		this.type = type;
	}
}
