/*
 * Shows one arena opponent: a box outline that turns yellow while pressed, the opponent's standing
 * figure in the middle, the name near the top and level and power near the bottom. changeRoleInfo
 * fills name, level, score, the avatar icon and the figure's action file from one FightsRoleData,
 * while the single setters change only the text.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Role;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.data.FightsRoleData;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 竞技场的对手：头像、名字、等级、积分
 */
public class KkRoleDetailNode extends LComponent {
	/** 头像 */
	public KkOneGoodsNode imgNode = new KkOneGoodsNode(66, 61, null);
	private String name;
	private int level;
	private String score;
	/** 对手的形象 */
	private RoleAction ra = new RoleAction();

	public KkRoleDetailNode(int width, int height) {
		super(0, 0, width, height);
	}

	/** 名字在上，形象站在中间，下面是等级和战力 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		// Refreshes pressed, which is read on the next line for the border colour.
		StatusUtils.setPressedStatus(this);
		g.setColor(pressed ? LColor.yellow : LColor.darkColor);
		// Width and height minus 1 keep the outline inside the node's bounds.
		g.drawRect(x, y, getWidth() - 1, getHeight() - 1);
		// The figure is anchored at the horizontal centre, 82 px below the top.
		ActionDrawer.drawLeadAction(g, ra, x + getWidth() / 2, y + 82, true, true, true, Role.ACTION_STAND);
		LFont font = LFont.getFont(16);
		g.setFont(font);
		// Texts and baseline offsets pair by index: name at 18, level at 100, score at 117; only
		// index 0 is yellow. Null entries, such as score before it is set, are skipped.
		String[] lines = { name, "等级" + level, score };
		int[] ys = { 18, 100, 117 };
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				KkLabel.drawText(g, lines[i], x + (getWidth() - font.stringWidth(lines[i])) / 2, y + ys[i], i == 0 ? LColor.yellow : LColor.white, true);
			}
		}
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/** 按对手的数据填写头像、名字、等级和积分 */
	public void changeRoleInfo(FightsRoleData data) {
		name = data.name;
		level = data.level;
		score = "战力" + data.power;
		// The same icon id drives both the avatar node and the figure's action file.
		imgNode.setIconId(data.icon);
		ra.actionFileId = data.icon;
	}
}
