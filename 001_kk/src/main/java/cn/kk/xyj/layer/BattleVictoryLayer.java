package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 战斗胜利界面（XYJScreen.layerBattleVictory）
 */
public class BattleVictoryLayer extends LLayer {
	private XYJScreen xyjScreen;

	public BattleVictoryLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}

	public void onClick(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}
}
