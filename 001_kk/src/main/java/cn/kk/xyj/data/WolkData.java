/*
 * Wraps MyRect, which copies a RectBox's bounds and also carries the escort detail info used when
 * that area is clicked.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.component.KkEscortDetailNode;

//运送
public class WolkData {

	//战报按钮的点击区域
	public static class MyRect extends RectBox {
		public KkEscortDetailNode.Info info;

		public MyRect(RectBox rect) {
			super(rect.x, rect.y, rect.width, rect.height);
		}
	}
}
