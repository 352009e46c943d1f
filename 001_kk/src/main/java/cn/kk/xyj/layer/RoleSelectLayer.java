package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 角色选择面板
 */
public class RoleSelectLayer extends LLayer {
	private XYJScreen xyjScreen;

	public RoleSelectLayer(XYJScreen xyjScreen, int w, int h) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}
}
