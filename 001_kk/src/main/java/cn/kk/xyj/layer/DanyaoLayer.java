package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 背包中的丹药界面
 */
public class DanyaoLayer extends LLayer {
	private XYJScreen xyjScreen;
	// 可拖动的丹药列表
	public LComponent danYaoMulNode;

	public DanyaoLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}

	public void onClick(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}

	public void moveStep(int step) {
		throw new UnsupportedOperationException("gap");
	}
}
