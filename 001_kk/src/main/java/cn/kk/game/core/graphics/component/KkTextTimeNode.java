/*
 * Countdown on top of KkImageTwoText: each draw writes GetByCondition's text for the time left
 * until nextTime, in the format picked by timeMode, into afterLabel. With autoDismiss it hides
 * itself once nextTime is reached, and every setVisible call, that one included, is passed on to
 * listenerVisible.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.listener.VisibleListener;
import cn.kk.xyj.utils.GetByCondition;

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

	/** 每帧显示剩余的时间；到时且 autoDismiss 时隐藏 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		// Hiding happens during drawing; without autoDismiss the node keeps drawing after the end
		// time.
		if (autoDismiss && System.currentTimeMillis() >= nextTime) {
			setVisible(false);
			return;
		}
		afterLabel.setLabel(GetByCondition.getTimeNext(nextTime, true, timeMode));
		super.createUI(g, x, y, component, buttonImage);
	}

	/** 显示或隐藏都回调 listenerVisible */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The listener is optional and is called after the base visibility is updated.
		if (listenerVisible != null) {
			listenerVisible.setVisible(visible);
		}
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

	/** 剩余的分钟数，不足一分钟的算一分钟 */
	public int getLeftMinute() {
		long left = nextTime - System.currentTimeMillis();
		// Rounds up: 61 s left gives (61000 + 59999) / 60000 = 2; 0 or less gives 0.
		return left <= 0 ? 0 : (int) ((left + 59999) / 60000);
	}
}
