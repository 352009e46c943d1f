package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.InvitePartnerData;

/**
 * 可招募的伙伴列表，可上下滚动
 */
public class KkInvitePartnerNode extends LComponent {

	public KkInvitePartnerNode(int width, int height) {
		super(0, 0, width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void moveStep(int step) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * @param x 相对本界面的坐标
	 * @return 点中的伙伴（operate 为 -1 时查看详情），没有则为 null
	 */
	public InvitePartnerData onClick(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}
}
