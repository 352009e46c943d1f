/*
 * A title layer plus two static helpers: getGdsNameColorById maps a quality id to a name color,
 * and LuckNode draws the newest entries of the shared luckStrNode list under its title.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;

import java.util.ArrayList;

/**
 * 天外第一（神的秘宝）界面
 */
public class PreciousKingLayer extends TitleLayer {
	private XYJScreen xyjScreen;

	public PreciousKingLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h, xyjScreen, "天外第一");
		this.xyjScreen = xyjScreen;
	}

	private static final LColor BLUE = new LColor(80, 160, 255);
	private static final LColor PURPLE = new LColor(200, 100, 255);

	/**
	 * 物品名称的颜色
	 */
	public static LColor getGdsNameColorById(int colorId) {
		//0 白 1 绿 2 蓝 3 紫，其余为白
		switch (colorId) {
		case 1:
			return LColor.green;
		case 2:
			return BLUE;
		case 3:
			return PURPLE;
		default:
			return LColor.white;
		}
	}

	/**
	 * 幸运之神：玩家得到的物品
	 */
	public static class LuckNode extends LLayer {
		// 各条幸运信息，与 SkyTowerLayer 共用
		public static ArrayList<SpecialLabelNode> luckStrNode = new ArrayList<SpecialLabelNode>();
		public KkTitleNode title;
		// 显示的行数
		public int lineNum;

		private KkBackground bg;

		public LuckNode(int x, int y, int w, int h) {
			super(x, y, w, h);
			bg = new KkBackground(w, h, 3);
			title = new KkTitleNode(w, 27);
			add(title);
		}

		/** 底图，再从标题下起画最近的 lineNum 条幸运信息 */
		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			bg.createUI(g, x, y, null, null);
			// Iterates over a copy, so entries added to the shared list during the loop do not
			// disturb it.
			ArrayList<SpecialLabelNode> list = new ArrayList<SpecialLabelNode>(luckStrNode);
			int top = y + 45;
			// Starting at size - lineNum shows only the newest lineNum entries, oldest first; e.g.
			// 7 entries with lineNum 5 draws indices 2 to 6. Each entry sits below the previous by
			// its measured text height plus 10 px.
			for (int i = Math.max(0, list.size() - lineNum); i < list.size(); i++) {
				list.get(i).createUI(g, x + 5, top, null, null);
				top += list.get(i).stringDraw.getStrDrawRect().height() + 10;
			}
		}
	}
}
