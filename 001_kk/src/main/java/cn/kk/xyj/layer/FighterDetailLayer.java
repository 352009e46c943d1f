package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.fight.Fighter;

/**
 * 点中的武将的信息。不加入父层，由 ArenaFightLayer 直接调用 createUI(g) 绘制
 */
public class FighterDetailLayer extends LLayer {
	private Fighter fighter;

	public FighterDetailLayer(int w, int h) {
		super(w, h);
	}

	public void setFighter(Fighter fighter) {
		this.fighter = fighter;
	}
}
