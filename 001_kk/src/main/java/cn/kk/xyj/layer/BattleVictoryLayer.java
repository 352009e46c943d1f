/*
 * Builds a fixed layout of background, title, reward label and confirm button; setPrise fills the
 * label from a BattlePrise. Confirming hides the layer, and hiding it also removes it from the
 * screen and clears xyjScreen.layerBattleVictory, so a new instance is needed the next time.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.BattlePrise;

/**
 * 战斗胜利界面（XYJScreen.layerBattleVictory）：胜利和得到的奖励，确定后关闭
 */
public class BattleVictoryLayer extends LLayer {
	private XYJScreen xyjScreen;
	private KkLabel labelPrise;
	public KkButton buttonConfirm;

	public BattleVictoryLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		add(new KkBackground(w, h, 5));
		KkLabel title = new KkLabel("战斗胜利", w, 50);
		title.autoCenter = true;
		title.drawStroke = true;
		title.setFont(LFont.getFont(30));
		title.setColor(LColor.yellow);
		add(title);
		// The label fills the space between the 55-pixel header and the button strip.
		labelPrise = new KkLabel(w - 40, h - 120);
		labelPrise.autoCenter = true;
		labelPrise.setLocation(20, 55);
		add(labelPrise);
		buttonConfirm = new KkButton(0, "确定", 2, 1, true);
		add(buttonConfirm);
		buttonConfirm.setLocation(w / 2 - buttonConfirm.getWidth() / 2, h - buttonConfirm.getHeight() - 10);
	}

	/** 显示得到的奖励，没有奖励时只说胜利 */
	public void setPrise(BattlePrise prise) {
		StringBuilder b = new StringBuilder();
		// Only positive amounts are listed, and every appended line except reputation ends in a
		// newline.
		if (prise.money > 0) {
			b.append("铜钱 +").append(prise.money).append('\n');
		}
		if (prise.exp > 0) {
			b.append("经验 +").append(prise.exp).append('\n');
		}
		if (prise.shengWang > 0) {
			b.append("声望 +").append(prise.shengWang);
		}
		// trim drops the trailing newline when reputation is not listed. For example, money 100,
		// exp 0 and reputation 0 show the single line "铜钱 +100".
		labelPrise.setLabel(b.length() == 0 ? "大侠武艺高强！" : b.toString().trim());
	}

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonConfirm, false)) {
			setVisible(false);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The null check makes a second hide harmless; hiding any instance removes whichever layer
		// the screen currently holds.
		if (!visible && xyjScreen.layerBattleVictory != null) {
			xyjScreen.removeComponent(xyjScreen.layerBattleVictory);
			xyjScreen.layerBattleVictory = null;
		}
	}
}
