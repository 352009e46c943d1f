/*
 * Rotating countdown: addOneDetail stores a label and an end moment at the same index of two
 * lists. createUI drops expired entries, picks one by the clock for each TURN_TIME slot and writes
 * its label and mm:ss into preLabel and afterLabel before KkImageTwoText draws. Both lists are
 * guarded by the details lock, so adding and drawing don't interleave.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮流显示几个倒计时（说明加剩余时间）
 */
public class KkTurnTimeNode extends KkImageTwoText {
	/** 每个倒计时显示多久（毫秒） */
	private static final int TURN_TIME = 3000;
	/** 各倒计时的说明和结束的时刻 */
	private final List<String> details = new ArrayList<String>();
	private final List<Long> ends = new ArrayList<Long>();

	public KkTurnTimeNode(int width, int height, LImage bg) {
		super(width, height, bg);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		// 每个倒计时轮流显示 TURN_TIME，到时的不再显示
		long now = System.currentTimeMillis();
		synchronized (details) {
			// Walking backwards keeps indices valid while removing, and removing the same index
			// from both lists keeps them paired.
			for (int i = details.size() - 1; i >= 0; i--) {
				if (ends.get(i) <= now) {
					details.remove(i);
					ends.remove(i);
				}
			}
			// With no entries left the base is not drawn at all.
			if (details.isEmpty()) {
				return;
			}
			// With 3 entries each shows for 3 s in turn; the slot comes from absolute time, so the
			// starting entry depends on the clock.
			int i = (int) (now / TURN_TIME % details.size());
			// Truncated to whole seconds: 61.9 s shows 01:01.
			long left = (ends.get(i) - now) / 1000;
			preLabel.setLabel(details.get(i));
			afterLabel.setLabel(String.format("%02d:%02d", left / 60, left % 60));
		}
		super.createUI(g, x, y, component, buttonImage);
	}

	/** 加一个倒计时 */
	public void addOneDetail(String text, int time) {
		synchronized (details) {
			details.add(text);
			ends.add(System.currentTimeMillis() + time * 1000L);
		}
	}
}
