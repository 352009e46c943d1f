/*
 * Subclass that only passes its size, screen and title to TitleLayer.
 */
package cn.kk.xyj.layer;

import cn.kk.xyj.XYJScreen;

/**
 * 洗炼界面：只有名字，标题和关闭按钮
 */
public class PolishedLayer extends TitleLayer {

	public PolishedLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h, xyjScreen, "洗炼");
	}
}
