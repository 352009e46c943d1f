/*
 * Draws a panel describing the map in XYJScreen.mapFile: its name, the names of its NPCs, the
 * tasks whose NPC is in this city, and where the return button leads. Each createUI call rebuilds
 * this as one string from the map and TaskData.tasks, wraps it to the layer width and draws it
 * line by line. Clicking the close button hides the layer.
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
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.MapFile;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.Database;

import java.util.List;

/**
 * 副本攻略界面：当前地图的名字、这里的人物，和要在这里做的任务
 */
public class StrategyLayer extends LLayer {
	private XYJScreen xyjScreen;
	private KkBackground bgImg;
	private KkButton buttonClose;
	/**
	 * Body font, also handed to KkLabel.wrap, so the line breaks are measured with the same font
	 * that draws the text.
	 */
	private final LFont font = LFont.getFont(18);

	public StrategyLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		bgImg = new KkBackground(w, h, 5);
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		bgImg.createUI(g, x, y, null, null);
		MapFile map = XYJScreen.mapFile;
		// With no map loaded, only the background is drawn.
		if (map == null) {
			return;
		}
		LFont old = g.getFont();
		g.setFont(LFont.getFont(24));
		KkLabel.drawText(g, "攻略：" + map.name, x + 20, y + 40, LColor.nameColor, true);
		g.setFont(font);
		StringBuilder text = new StringBuilder("这里的人物：");
		for (int i = 0; i < map.npcs.size(); i++) {
			// The separator goes before every name except the first, so NPCs A, B and C give
			// "A、B、C".
			text.append(i > 0 ? "、" : "").append(map.npcs.get(i).name);
		}
		text.append("\n要在这里做的任务：");
		boolean any = false;
		for (TaskData task : TaskData.tasks) {
			// A task is listed only when its NPC's city equals this map's cityId and Npc.getNpc
			// finds the NPC.
			Npc npc = task.getNpcCityId() == map.cityId ? Npc.getNpc(task.getNpcId()) : null;
			if (npc != null) {
				text.append("\n  ").append(task.getLevelFullName()).append("：找").append(npc.name);
				any = true;
			}
		}
		// "无" is added only when no task matched. The last sentence says "这里" when this map is the
		// main city and "主城" otherwise.
		text.append(any ? "" : "无").append("\n点“回城”回到").append(Database.mainCityId == map.cityId ? "这里" : "主城");
		// Width minus 40 leaves the 20-pixel margin from x + 20 on both sides.
		List<String> lines = KkLabel.wrap(text.toString(), font, getWidth() - 40);
		for (int i = 0; i < lines.size(); i++) {
			// Line pitch is the font height plus 6, starting at y + 80; a height of 18 puts lines
			// at 80, 104, 128.
			KkLabel.drawText(g, lines.get(i), x + 20, y + 80 + i * (font.getHeight() + 6), LColor.white, false);
		}
		g.setFont(old);
	}

	public void onClick(int x, int y) {
		// The click position is not used; the hit test goes through xyjScreen.onClick.
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
		}
	}
}
