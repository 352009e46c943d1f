package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkRoleShadeNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 道术界面
 */
public class MagicLayer extends LLayer {
	private XYJScreen xyjScreen;
	public KkRoleShadeNode roleNode;

	public MagicLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}

	public void changeShowType(int showType) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 仙术碎片数变化时刷新打开的界面
	 */
	public static void changeXianShuPieceNum() {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 仙术背包大小变化时刷新打开的界面
	 */
	public static void changeBagSize() {
		throw new UnsupportedOperationException("gap");
	}
}
