/*
 * Guild boss fight layer that keeps a reference to the main screen; its courage-percent setter
 * throws UnsupportedOperationException on every call.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 帮派BOSS战界面（XYJScreen.layerBangPaiBoss）
 */
public class BangPaiBossLayer extends LLayer {
	private XYJScreen xyjScreen;

	public BangPaiBossLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}

	/**
	 * 显示勇气百分比
	 */
	public void setCourgPctStr(int value, int type) {
		throw new UnsupportedOperationException();
	}
}
