package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkSysBgNode;

//各层共用的背景
public class LayerData {
	public static KkBackground fullLayerBg;

	//共用的一个系统背景
	public static KkSysBgNode getSysbg() {
		throw new UnsupportedOperationException("gap");
	}
}
