/*
 * Draws the shared static list TrainMagicData.exchangeMagics as a clipped, scrolling grid with two
 * cells per row. moveStep clamps offsetY to the content height, and onClick turns a screen tap
 * into a list entry using the same layout and offsetY.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;

/**
 * 仙术兑换列表，可上下滚动：每行两个，名字按品质着色，下面是说明和要的仙术碎片
 */
public class KkMultiMagicExchangeNode extends LComponent {
	public static final int CELL_WIDTH = 205, CELL_HEIGHT = 75;
	private final KkBackground cellBg = new KkBackground(CELL_WIDTH - 5, CELL_HEIGHT - 5, 0);
	private final LFont font = LFont.getFont(16);
	/** 列表的上下偏移，0 到负值 */
	private int offsetY;

	public KkMultiMagicExchangeNode(int width, int height) {
		super(0, 0, width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		ArrayList<TrainMagicData> list = TrainMagicData.exchangeMagics;
		android.graphics.Rect clip = g.getClip();
		g.setClip(x, y, getWidth(), getHeight());
		LFont old = g.getFont();
		g.setFont(font);
		for (int i = 0; i < list.size(); i++) {
			TrainMagicData data = list.get(i);
			// Cell i sits in column i % 2 and row i / 2: index 5 goes in the right column of the
			// third row.
			int left = x + i % 2 * CELL_WIDTH, top = y + offsetY + i / 2 * CELL_HEIGHT;
			cellBg.createUI(g, left, top, null, null);
			// The name is drawn in the colour getColorByQuality returns, with a stroke.
			KkLabel.drawText(g, data.name + " Lv" + data.getLevel(), left + 8, top + 22, data.getColorByQuality(), true);
			KkLabel.drawText(g, data.getDescribe(), left + 8, top + 44, LColor.white, false);
			KkLabel.drawText(g, "仙术碎片:" + data.price, left + 8, top + 64,
					Database.me.xianShuPieceNum >= data.price ? LColor.green : LColor.red, false);
		}
		g.setFont(old);
		g.setClip(clip);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void moveStep(int step) {
		// Rows round up, so 5 entries take 3 rows. offsetY is then held between min(0, height -
		// rows × 75) and 0.
		int rows = (TrainMagicData.exchangeMagics.size() + 1) / 2;
		offsetY = Math.max(Math.min(0, getHeight() - rows * CELL_HEIGHT), Math.min(0, offsetY + step));
	}

	/**
	 * @param x 屏幕上的坐标
	 * @return 点中的仙术，没有则为 null
	 */
	public TrainMagicData onClick(int x, int y) {
		// The tap is converted to local coordinates with the collision box, and offsetY is undone
		// so ly is measured from the top of the content.
		int lx = x - getCollisionBox().x, ly = y - getCollisionBox().y - offsetY;
		// For example, with lx = 250 and ly = 160, the index is 2 × 2 + 1 = 5.
		int index = Math.floorDiv(ly, CELL_HEIGHT) * 2 + lx / CELL_WIDTH;
		ArrayList<TrainMagicData> list = TrainMagicData.exchangeMagics;
		// Taps left of or beyond the two columns, above the content, or past the last entry return
		// null.
		if (lx < 0 || lx >= 2 * CELL_WIDTH || ly < 0 || index >= list.size()) {
			return null;
		}
		return list.get(index);
	}
}
