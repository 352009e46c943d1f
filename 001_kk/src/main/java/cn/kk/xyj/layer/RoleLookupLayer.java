package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Partner;

/**
 * 查看角色的详细属性
 */
public class RoleLookupLayer extends LLayer {
	public RoleLookupNode roleLookupNode;

	public RoleLookupLayer(int w, int h) {
		super(w, h);
	}

	public void onClick(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 一个角色的属性
	 */
	public static class RoleLookupNode extends LComponent {

		public RoleLookupNode(int x, int y, int width, int height) {
			super(x, y, width, height);
		}

		public void setPartner(Partner partner) {
			throw new UnsupportedOperationException("gap");
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			throw new UnsupportedOperationException("gap");
		}

		@Override
		public String getUIName() {
			return "RoleLookupNode";
		}
	}
}
