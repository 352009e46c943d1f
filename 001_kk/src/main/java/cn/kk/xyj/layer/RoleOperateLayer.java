/*
 * The caller fills name, roleId and showType through the setters; createUI draws the name centred
 * and four boxed items whose text depends on showType. onClick turns a touch into the item index
 * the caller acts on.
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

/**
 * 对角色的操作菜单。showType：0 陌生人，1 临时，2 好友，3 黑名单
 */
public class RoleOperateLayer extends LLayer {
	/** 名字一行，下面是四项 */
	static final int TITLE = 38, ROW = 43;
	public String name;
	public int roleId;
	private int showType;
	private KkBackground bg;

	public RoleOperateLayer(int w, int h) {
		super(w, h);
		bg = new KkBackground(w, h, 5);
	}

	/** 四项的文字：好友可删除，黑名单里的可移出 */
	String[] items() {
		return new String[] { "私聊", showType == 2 ? "删除好友" : "加为好友", showType == 3 ? "移出黑名单" : "加入黑名单",
				"查看资料" };
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		bg.createUI(g, x, y, null, null);
		LFont oldFont = g.getFont();
		LFont font = LFont.font18;
		g.setFont(font);
		// A null name is drawn as an empty string, centred by its measured width.
		KkLabel.drawText(g, name == null ? "" : name, x + (getWidth() - font.stringWidth(name == null ? "" : name)) / 2,
				y + 10 + font.getLineHeight(), LColor.nameColor, true);
		String[] items = items();
		for (int i = 0; i < items.length; i++) {
			int top = y + TITLE + i * ROW;
			LColor old = g.getColor();
			g.setColor(LColor.darkColor);
			// Each box is ROW - 6 = 37 px high, leaving a 6 px gap, and its text is centred
			// vertically inside it.
			g.drawRect(x + 8, top, getWidth() - 16, ROW - 6);
			g.setColor(old);
			KkLabel.drawText(g, items[i], x + (getWidth() - font.stringWidth(items[i])) / 2,
					top + (ROW - 6 - font.getHeight()) / 2 + font.getLineHeight(), LColor.buttonColor, true);
		}
		g.setFont(oldFont);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getShowType() {
		return showType;
	}

	/**
	 * @param x 屏幕坐标
	 * @return 0 私聊，1 加/删好友，2 (取消)黑名单，3 查看，没点中为 -1
	 */
	public byte onClick(int x, int y) {
		// Only y decides, measured from the collision box top past the name row; e.g. 100 px below
		// the top gives ly 62 and item 1. The gaps between boxes still count as their item.
		int ly = y - getCollisionBox().y - TITLE;
		return ly >= 0 && ly < 4 * ROW ? (byte) (ly / ROW) : -1;
	}
}
