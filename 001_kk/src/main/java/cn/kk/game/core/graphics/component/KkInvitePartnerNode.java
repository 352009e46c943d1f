/*
 * Draws the shared static list InvitePartnerData.invitePartners as a clipped, vertically scrolling
 * list of 96 px rows. moveStep keeps offsetY inside the scrollable range. onClick maps a tap to a
 * row and to one of that row's two buttons, then records the choice in the row's operate field.
 * All three methods read the same list and offsetY, so the list must not change between drawing
 * and the tap.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.InvitePartnerData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Database;

import java.util.ArrayList;

/**
 * 可招募的伙伴列表，可上下滚动
 */
public class KkInvitePartnerNode extends LComponent {
	/** 一行的高，行里两个按钮的 x */
	public static final int ROW_HEIGHT = 96, LOOK_X = 220, INVITE_X = 330, BUTTON_Y = 26;
	private final KkBackground rowBg;
	private final KkButton buttonLook, buttonInvite;
	private final LFont font = LFont.getFont(18);
	/** 列表的上下偏移，0 到负值 */
	private int offsetY;

	public KkInvitePartnerNode(int width, int height) {
		super(0, 0, width, height);
		// The row background is 4 px shorter than ROW_HEIGHT, which leaves a gap between rows.
		rowBg = new KkBackground(width, ROW_HEIGHT - 4, 0);
		buttonLook = new KkButton(1, "查看", 2, 1, true);
		buttonInvite = new KkButton(1, "邀请", 2, 1, true);
	}

	/** 每行：名字，等级和职业，招募条件（声望够时绿色），查看、邀请两个按钮 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		ArrayList<InvitePartnerData> list = InvitePartnerData.invitePartners;
		// The old clip is saved and restored at the end, so rows outside the box are cut off only
		// inside this node.
		android.graphics.Rect clip = g.getClip();
		g.setClip(x, y, getWidth(), getHeight());
		LFont old = g.getFont();
		g.setFont(font);
		for (int i = 0; i < list.size(); i++) {
			int top = y + offsetY + i * ROW_HEIGHT;
			// Rows wholly above or below the visible box are skipped.
			if (top + ROW_HEIGHT < y || top > y + getHeight()) {
				continue;
			}
			InvitePartnerData data = list.get(i);
			Partner p = data.partnerView;
			rowBg.createUI(g, x, top, null, null);
			KkLabel.drawText(g, p.nickname, x + 12, top + 26, LColor.nameColor, true);
			KkLabel.drawText(g, "Lv." + p.level + " " + Database.professionNames[p.profession], x + 12, top + 52, LColor.white, false);
			KkLabel.drawText(g, "声望:" + data.needShengWang, x + 12, top + 78,
					Database.me.shengWang >= data.needShengWang ? LColor.green : LColor.red, false);
			buttonLook.createUI(g, x + LOOK_X, top + BUTTON_Y, null, null);
			buttonInvite.createUI(g, x + INVITE_X, top + BUTTON_Y, null, null);
		}
		g.setFont(old);
		g.setClip(clip);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void moveStep(int step) {
		int rows = InvitePartnerData.invitePartners.size();
		// offsetY is clamped to [min(0, height - rows * 96), 0]. For example, with height 300 and
		// 5 rows the content is 480 px, so offsetY stays between -180 and 0. If the list is
		// shorter than the box, offsetY is always 0.
		offsetY = Math.max(Math.min(0, getHeight() - rows * ROW_HEIGHT), Math.min(0, offsetY + step));
	}

	/**
	 * @param x 相对本界面的坐标
	 * @return 点中的伙伴（operate 为 -1 时查看详情），没有则为 null
	 */
	public InvitePartnerData onClick(int x, int y) {
		ArrayList<InvitePartnerData> list = InvitePartnerData.invitePartners;
		// floorDiv keeps rows correct above the top: with offsetY -50 and y = 130, row = 180 / 96
		// = 1 and inRow = 84.
		int row = Math.floorDiv(y - offsetY, ROW_HEIGHT), inRow = y - offsetY - row * ROW_HEIGHT;
		// A tap counts only inside the box, on an existing row, and within the vertical band of
		// the buttons, which starts at BUTTON_Y and is as tall as buttonLook.
		if (y < 0 || y >= getHeight() || row < 0 || row >= list.size() || inRow < BUTTON_Y || inRow >= BUTTON_Y + buttonLook.getHeight()) {
			return null;
		}
		InvitePartnerData data = list.get(row);
		if (x >= LOOK_X && x < LOOK_X + buttonLook.getWidth()) {
			// operate records which button was hit: -1 for the look button, 0 for invite.
			data.operate = -1;
		} else if (x >= INVITE_X && x < INVITE_X + buttonInvite.getWidth()) {
			data.operate = 0;
		} else {
			return null;
		}
		return data;
	}
}
