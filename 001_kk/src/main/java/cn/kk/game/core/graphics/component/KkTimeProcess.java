/*
 * Shrinking cooldown bar: setCoolTime fixes an absolute end moment, setMaxTime the full length in
 * seconds, and createUI draws a bar whose width is the remaining share of the node width. Nothing
 * is drawn once the cooldown has ended or while maxTime is not positive.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Images;

/**
 * 冷却进度条：剩下的冷却占最大冷却时间的多少，随时间缩短
 */
public class KkTimeProcess extends LComponent {
	/** 冷却结束的时刻（毫秒） */
	private long end;
	/** 最大冷却时间（秒） */
	private int maxTime;
	/** 条（状态栏活力条那一段） */
	private LImage bar;

	public KkTimeProcess(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		long left = end - System.currentTimeMillis();
		if (!visible || left <= 0 || maxTime <= 0) {
			return;
		}
		if (bar == null) {
			// The bar image is cut once from a fore image and reused on later draws.
			bar = new LBitmap(Images.getInstance().getForeImage(6)).getImageFromBitmap(0, 11, 115, 10);
		}
		// Remaining over maximum in ms, computed in long: 30 s left of 60 in width 200 gives 100,
		// capped at full width, with at least 1 px drawn.
		int w = (int) Math.min(getWidth(), getWidth() * left / (maxTime * 1000L));
		g.drawImage(bar, x, y, Math.max(1, w), getHeight(), 0, 0, bar.getWidth(), bar.getHeight());
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setCoolTime(int coolTime) {
		// Stored as an absolute moment, so the bar keeps shrinking without further calls.
		end = System.currentTimeMillis() + coolTime * 1000L;
	}

	public void setMaxTime(int maxTime) {
		this.maxTime = maxTime;
	}
}
