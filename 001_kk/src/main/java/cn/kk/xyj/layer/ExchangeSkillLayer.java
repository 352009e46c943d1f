package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;

/**
 * 切换技能
 */
public class ExchangeSkillLayer extends LLayer {

	public ExchangeSkillLayer(int w, int h) {
		super(w, h);
	}
}
