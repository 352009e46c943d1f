/*
 * Draws an attribute name and a bar whose fill shows value / maxValue, while value moves one unit
 * toward targetValue on each draw call made more than 60 ms after the last step. The bar images
 * are loaded once into static fields shared by every instance.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 创建角色界面的属性条，数值逐渐变到目标值
 */
public class KkPropertyDetail extends LComponent {
	/** 0 力量，1 法术，2 绝技，3 体质 */
	private int type;
	private int value;
	private int maxValue;
	private int targetValue;

	public KkPropertyDetail(int width, int height) {
		super(0, 0, width, height);
	}

	private static final String[] NAMES = { "力量", "法术", "绝技", "体质" };
	private static LImage barBg, barFill;
	/** 上次数值走一步的时间 */
	private long stepTime;

	/** 名称，后面是 value/maxValue 的条；value 每 60 毫秒向 targetValue 走一格 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		long now = System.currentTimeMillis();
		// The step speed depends on how often createUI is called: at most one unit per call, and
		// only after 60 ms.
		if (value != targetValue && now - stepTime > 60) {
			value += value < targetValue ? 1 : -1;
			stepTime = now;
		}
		// The images load on the first draw of any instance and are then reused.
		if (barBg == null) {
			barBg = ImagesPacksack.load("res/login/pro_bg.png");
			barFill = ImagesPacksack.load("res/login/pro_fill.png");
		}
		LFont oldFont = g.getFont();
		LFont f = LFont.getFont(16);
		g.setFont(f);
		KkLabel.drawText(g, NAMES[type], x, y + f.getLineHeight() + (getHeight() - f.getLineHeight()) / 2,
				LColor.buttonColor, true);
		g.setFont(oldFont);
		// The bar starts 44 px right of x, after the name, and fills the rest of the width.
		int bx = x + 44, bw = getWidth() - 44;
		g.drawImage(barBg, bx, y, bw, getHeight(), 0, 0, barBg.getWidth(), barBg.getHeight());
		if (maxValue > 0 && value > 0) {
			// The fill width is (bw - 2) × value / maxValue, inset 1 px. For example, bw 200,
			// value 30 and maxValue 60 give 99 px.
			g.drawImage(barFill, bx + 1, y + 1, (bw - 2) * value / maxValue, getHeight() - 2, 0, 0,
					barFill.getWidth(), barFill.getHeight());
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setTargetValue(int targetValue) {
		this.targetValue = targetValue;
	}
}
