/*
 * Draws the arena hero ranking from ArenaLayer.dataArena.heroDatas in two side-by-side halves.
 * Each half repeats the four headings, and entries fill the left half's five rows before moving to
 * the right. The current player's entry is drawn in green. Only the close button reacts to clicks.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.FightsRoleData;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;

/**
 * 竞技场英雄榜：排名最前的玩家（ArenaLayer.dataArena.heroDatas），两列
 */
public class HeroLayer extends LLayer {
	private static final String[] HEAD = { "排名", "名字", "等级", "战力" };
	/**
	 * Column offsets within one half; each half starts at x or at x plus half the width.
	 */
	private static final int[] COL_X = { 20, 90, 250, 310 };
	private KkButton buttonClose;
	private KkBackground bg;

	public HeroLayer(int w, int h) {
		super(w, h);
		bg = new KkBackground(w, h, 1);
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		bg.createUI(g, x, y, null, null);
		ArrayList<FightsRoleData> list;
		// The list is copied while holding the lock on dataArena, so the loop reads a snapshot;
		// this helps only where writers lock the same object.
		synchronized (ArenaLayer.dataArena) {
			list = new ArrayList<FightsRoleData>(ArenaLayer.dataArena.heroDatas);
		}
		g.setFont(LFont.getFont(18));
		for (int col = 0; col < 2; col++) {
			int cx = x + col * getWidth() / 2;
			for (int i = 0; i < HEAD.length; i++) {
				KkLabel.drawText(g, HEAD[i], cx + COL_X[i], y + 30, LColor.yellow, true);
			}
		}
		for (int i = 0; i < list.size(); i++) {
			FightsRoleData d = list.get(i);
			// Entry i goes to half i / 5 and row i % 5; for example, i = 7 is in the right half,
			// row 2, at y + 165.
			int cx = x + i / 5 * getWidth() / 2, cy = y + 75 + i % 5 * 45;
			String[] cells = { "" + d.rank, d.name, "" + d.level, "" + d.power };
			for (int j = 0; j < cells.length; j++) {
				KkLabel.drawText(g, cells[j], cx + COL_X[j], cy, d.roleId == Database.me.roleId ? LColor.green : LColor.white, false);
			}
		}
	}

	public void onClick(int x, int y) {
		if (Database.screenXYJ.onClick(buttonClose, false)) {
			setVisible(false);
		}
	}
}
