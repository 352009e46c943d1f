package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Role;
import cn.kk.xyj.data.Partner;

/**
 * 角色及其伙伴的形象，可左右翻看
 */
public class KkRoleShadeNode extends LComponent {
	private Role me;
	/** 显示的伙伴 */
	private Partner partner;
	/** 是自己的角色 */
	private boolean roleme;
	private boolean drawList;

	public KkRoleShadeNode(Role me) {
		this(213, 188, me);
	}

	public KkRoleShadeNode(int width, int height, Role me) {
		super(0, 0, width, height);
		this.me = me;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public Role getMe() {
		return me;
	}

	public void setMe(Role me) {
		this.me = me;
	}

	public void setRoleme(boolean roleme) {
		this.roleme = roleme;
	}

	public void setPartner(Partner partner) {
		this.partner = partner;
	}

	public void setDrawList(boolean drawList) {
		this.drawList = drawList;
	}

	/** 回到第一页：自己的角色 */
	public void resetPosition() {
		partner = me;
	}

	/** 翻到下一个（true）或上一个伙伴 */
	public void setMovePage(boolean next) {
		throw new UnsupportedOperationException("gap");
	}

	public void moveStep(int step) {
		throw new UnsupportedOperationException("gap");
	}

	/** 滑动结束，停在一个伙伴上 */
	public void afterMove() {
		throw new UnsupportedOperationException("gap");
	}
}
