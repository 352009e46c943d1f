/*
 * Shows the name, level, hp, attack and defence of one Fighter in a small box above it. The box
 * starts hidden and draws nothing until setFighter supplies a fighter, and each setFighter call
 * also moves it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.fight.Fighter;

/**
 * 点中的武将的信息。不加入父层，由 ArenaFightLayer 直接调用 createUI(g) 绘制；点了武将才显示，在武将头上
 */
public class FighterDetailLayer extends LLayer {
	private Fighter fighter;
	private KkBackground bg;

	public FighterDetailLayer(int w, int h) {
		super(w, h);
		bg = new KkBackground(w, h, 1);
		setVisible(false);
	}

	public void setFighter(Fighter fighter) {
		this.fighter = fighter;
		// 武将头上居中，不出屏幕
		int x = (int) fighter.x - getWidth() / 2, y = (int) fighter.y + fighter.ra.getMinY() - getHeight();
		setLocation(Math.max(0, Math.min(x, XYJScreen.screenWidth - getWidth())), Math.max(0, y));
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		Fighter f = fighter;
		if (f == null) {
			return;
		}
		bg.createUI(g, x, y, null, null);
		g.setFont(LFont.getFont(16));
		String[] lines = { f.name, "等级：" + f.level, "生命：" + f.hp + "/" + f.maxHp, "攻击：" + f.attack, "防御：" + f.defence };
		for (int i = 0; i < lines.length; i++) {
			// Rows are 20 apart and the first row, the name, is yellow.
			KkLabel.drawText(g, lines[i], x + 10, y + 22 + i * 20, i == 0 ? LColor.yellow : LColor.white, false);
		}
	}
}
