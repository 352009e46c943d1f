package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;

/**
 * 竞技场英雄榜
 */
public class HeroLayer extends LLayer {

	public HeroLayer(int w, int h) {
		super(w, h);
	}

	public void onClick(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}
}
