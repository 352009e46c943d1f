package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.listener.VisibleListener;

/**
 * 倒计时：preLabel 为说明，afterLabel 为剩余时间
 */
public class KkTextTimeNode extends KkImageTwoText {
	/** 结束的时间（毫秒） */
	private long nextTime;
	/** 时间到了就隐藏 */
	private boolean autoDismiss;
	/** 显示或隐藏时回调 */
	private VisibleListener listenerVisible;
	/** 时间的格式 */
	private int timeMode;

	public KkTextTimeNode(int width, int height, LImage bg) {
		super(width, height, bg);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
	}

	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	public void setListenerVisible(VisibleListener listenerVisible) {
		this.listenerVisible = listenerVisible;
	}

	public void setTimeMode(int timeMode) {
		this.timeMode = timeMode;
	}

	/** 剩余的整分钟数 */
	public int getLeftMinute() {
		throw new UnsupportedOperationException("gap");
	}
}
