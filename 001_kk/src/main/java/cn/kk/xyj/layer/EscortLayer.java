package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;

/**
 * 运镖界面
 */
public class EscortLayer extends LLayer {
	// 自己的押镖、劫镖队伍
	public static EscortData myEscortData = new EscortData();
	private XYJScreen xyjScreen;

	public EscortLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}

	/**
	 * 队伍变化后刷新
	 */
	public void changeMyEscortInfo() {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 查看战报
	 */
	public void openLayerBattleReport(long fightId) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 自己的运镖队伍
	 */
	public static class EscortData {
		// 押镖队伍id
		public int teamYabiaoId;
		// 劫镖队伍id
		public int teamJiebiaoId;
	}
}
