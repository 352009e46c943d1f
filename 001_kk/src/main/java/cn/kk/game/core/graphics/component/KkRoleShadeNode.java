/*
 * Shows a standing figure for a role or one of its partners, with level and nickname underneath
 * and optionally a row of paging dots above. getShowPartner picks the figure from roleme, partner
 * and me. moveStep shifts the figure by offsetX while dragging, and afterMove turns that offset
 * into a page change through setMovePage, which updates Database.selectPartner and, when roleme is
 * off, partner.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Role;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;

/**
 * 角色及其伙伴的形象，可左右翻看
 */
public class KkRoleShadeNode extends LComponent {
	/**
	 * The owning role; its partner list drives paging and the dots.
	 */
	private Role me;
	/** 显示的伙伴 */
	private Partner partner;
	/** 是自己的角色 */
	private boolean roleme;
	/**
	 * When true, one dot per partner is drawn above the figure.
	 */
	private boolean drawList;
	/** 拖动中的横向偏移 */
	private int offsetX;
	private final LFont font = LFont.getFont(16);

	public KkRoleShadeNode(Role me) {
		this(115, 200, me);
	}

	public KkRoleShadeNode(int width, int height, Role me) {
		super(0, 0, width, height);
		this.me = me;
	}

	/** 显示的是背包选中的伙伴（Database.selectPartner），或设定的伙伴，或角色自己 */
	public Partner getShowPartner() {
		if (roleme) {
			return Database.selectPartner;
		}
		return partner != null ? partner : me;
	}

	/** 站着的形象（脚在底边上方），下面是等级和名字；drawList 时上面每个伙伴一个点，实心的是显示的 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		Partner p = getShowPartner();
		if (p == null) {
			return;
		}
		// Feet sit 28 px above the bottom edge, leaving room for the name line whose baseline is 6
		// px above the bottom.
		int footY = y + getHeight() - 28;
		ActionDrawer.drawLeadAction(g, p.ra, x + getWidth() / 2 + offsetX, footY, true, true, true, Role.ACTION_STAND);
		// Font and colour are saved here and restored at the end so the caller's graphics state is
		// unchanged.
		LFont oldFont = g.getFont();
		LColor oldColor = g.getColor();
		g.setFont(font);
		// A null nickname prints as empty, e.g. "Lv.12 ".
		String name = "Lv." + p.level + " " + (p.nickname == null ? "" : p.nickname);
		KkLabel.drawText(g, name, x + (getWidth() - font.stringWidth(name)) / 2, y + getHeight() - 6, LColor.nameColor, true);
		// Dots appear only when the role has more than one partner.
		if (drawList && me != null && me.getPartnerNumber() > 1) {
			int n = me.getPartnerNumber(), index = me.getCurrentPartnerIndex();
			for (int i = 0; i < n; i++) {
				g.setColor(i == index ? LColor.yellow : LColor.white);
				// Dots are 16 px apart and centred as a group: 3 partners in width 115 put the
				// first at x + (115 - 48) / 2 = x + 33.
				g.drawString(i == index ? "●" : "○", x + (getWidth() - n * 16) / 2 + i * 16, y + 16);
			}
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public Role getMe() {
		return me;
	}

	public void setMe(Role me) {
		this.me = me;
	}

	public void setRoleme(boolean roleme) {
		this.roleme = roleme;
	}

	public void setPartner(Partner partner) {
		this.partner = partner;
	}

	public void setDrawList(boolean drawList) {
		this.drawList = drawList;
	}

	public void resetPosition() {
		offsetX = 0;
	}

	/** 翻到下一个（true）或上一个伙伴，到头时不动 */
	public void setMovePage(boolean next) {
		// The offset is cleared first so the figure rests in place even when no page turn happens.
		resetPosition();
		if (me == null || me.getPartnerNumber() <= 1) {
			return;
		}
		ArrayList<Partner> list = me.toPartnerArrayList();
		// Steps from me's current index; an index outside the list leaves everything unchanged, so
		// paging never wraps around.
		int index = me.getCurrentPartnerIndex() + (next ? 1 : -1);
		if (index >= 0 && index < list.size()) {
			Partner p = list.get(index);
			// With roleme set the shown figure comes straight from Database.selectPartner, so only
			// the non-roleme case also needs partner updated.
			Database.selectPartner = p;
			if (!roleme) {
				partner = p;
			}
		}
	}

	/**
	 * Accumulates drag distance; negative values move the figure left.
	 */
	public void moveStep(int step) {
		offsetX += step;
	}

	/** 滑动结束，停在一个伙伴上：拖过四分之一宽就翻页（向左拖是下一个） */
	public void afterMove() {
		// Threshold is a quarter of the width: width 115 gives 28, so a drag of 29 px or more
		// turns the page, a left (negative) drag going to the next partner.
		if (Math.abs(offsetX) > getWidth() / 4) {
			setMovePage(offsetX < 0);
		}
		resetPosition();
	}
}
