/*
 * 100×96 class portrait for role creation, showing frame 1 of a two-frame strip when selected and
 * frame 0 otherwise. Strips load on first draw into a static cache shared by all instances,
 * indexed by type 0 to 3.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 创建角色界面的职业头像，可选中
 */
public class KkCreateRoleSelectNode extends LComponent {
	/** 职业 0..3 */
	private int type;
	private boolean isSelect;

	/** 各职业的头像两帧（普通、选中），几个头像共用，dispose 一次全部释放 */
	private static LImage[][] heads = new LImage[4][];

	public KkCreateRoleSelectNode() {
		super(0, 0, 100, 96);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		LImage[] frames = heads[type];
		if (frames == null) {
			// Split into 2 columns and 1 row, which gives the two frames indexed below.
			frames = heads[type] = ImagesPacksack.split(ImagesPacksack.load("res/login/head_" + type + ".png"), 2, 1);
		}
		g.drawImage(frames[isSelect ? 1 : 0], x, y);
	}

	@Override
	public void dispose() {
		// Replaces the whole shared cache, so disposing any one portrait drops all four strips;
		// the other portraits reload theirs on their next draw.
		heads = new LImage[4][];
		super.dispose();
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
