/*
 * Holds background nodes shared by layers; the system background is created on the first getSysbg
 * call and the same node is returned afterwards.
 */
package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkSysBgNode;

//各层共用的背景
public class LayerData {
	public static KkBackground fullLayerBg;
	private static KkSysBgNode sysbg;

	//共用的一个系统背景
	public static KkSysBgNode getSysbg() {
		if (sysbg == null) {
			sysbg = new KkSysBgNode();
		}
		return sysbg;
	}
}
