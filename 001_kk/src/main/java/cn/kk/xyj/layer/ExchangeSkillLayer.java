/*
 * Lists the static skillIds as fixed-height rows under a title and sends request 117 for a clicked
 * row that is not the current skill. Drawing and hit-testing both use ROW_X, ROW_Y and ROW_H,
 * which keeps the click areas lined up with the drawn rows.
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
import cn.kk.xyj.Game;
import cn.kk.xyj.data.SkillData;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;

/**
 * 切换技能：主角学会的技能，点一个换成它（命令 117）
 */
public class ExchangeSkillLayer extends LLayer {
	// 主角学会的技能（命令 117）
	public static ArrayList<Short> skillIds = new ArrayList<Short>();
	/**
	 * Row i starts ROW_Y + i * ROW_H below the top; row 2, for example, starts 202 down.
	 */
	private static final int ROW_X = 15, ROW_Y = 50, ROW_H = 76;
	private KkBackground bgImg, rowBg;
	private KkButton buttonClose;
	private final LFont font = LFont.getFont(18);

	public ExchangeSkillLayer(int w, int h) {
		super(w, h);
		bgImg = new KkBackground(w, h, 5);
		// The row background is 6 shorter than the row pitch, which leaves a gap between rows.
		rowBg = new KkBackground(w - 2 * ROW_X, ROW_H - 6, 0);
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
	}

	/** 标题，每个技能一行：名字（当前的黄色）和说明 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		bgImg.createUI(g, x, y, null, null);
		LFont old = g.getFont();
		g.setFont(font);
		KkLabel.drawText(g, "切换技能", x + ROW_X, y + 32, LColor.buttonColor, true);
		ArrayList<Short> list = skillIds;
		for (int i = 0; i < list.size(); i++) {
			SkillData skill = SkillData.getSkillById(list.get(i));
			int top = y + ROW_Y + i * ROW_H;
			rowBg.createUI(g, x + ROW_X, top, null, null);
			boolean current = list.get(i) == Database.me.skillId;
			KkLabel.drawText(g, skill.name + (current ? "（当前）" : ""), x + ROW_X + 10, top + 28, current ? LColor.yellow : LColor.white, true);
			KkLabel.drawText(g, skill.detail, x + ROW_X + 10, top + 56, LColor.buttonColor, false);
		}
		g.setFont(old);
	}

	public void onClick(int x, int y) {
		if (Database.screenXYJ.onClick(buttonClose, false)) {
			setVisible(false);
			return;
		}
		// Click coordinates are made relative to the first row's top-left corner.
		int lx = x - screenX - ROW_X, ly = y - screenY - ROW_Y;
		// A negative ly is mapped to -1 explicitly because integer division rounds toward zero: a
		// click up to 75 pixels above the list would otherwise count as row 0. Local y 130 gives
		// ly 80, which is row 1.
		int i = ly < 0 ? -1 : ly / ROW_H;
		ArrayList<Short> list = skillIds;
		if (lx >= 0 && lx < getWidth() - 2 * ROW_X && i >= 0 && i < list.size() && list.get(i) != Database.me.skillId) {
			Game.synReq(117, new Object[] { (byte) 3, list.get(i) });
		}
	}
}
