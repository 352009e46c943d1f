package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.PositionData;

/**
 * 阵法界面
 */
public class PositionMethodLayer extends LLayer {
	// 阵法数据
	public static PositionData positionData = new PositionData();
	private XYJScreen xyjScreen;

	public PositionMethodLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}

	public void openExchangeSkillLayer() {
		throw new UnsupportedOperationException("gap");
	}
}
