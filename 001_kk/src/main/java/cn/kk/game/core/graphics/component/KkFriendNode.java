/*
 * Scrollable name list over four player groups held in static shared lists. The static methods
 * change the groups under the groups lock, while drawing and clicks work on copies from list(), so
 * they never iterate a list that is being changed. Each node shows the group chosen by showType in
 * 30-pixel rows shifted by offsetY, and skips any row not wholly inside its height.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.RoleFriendData;
import cn.kk.xyj.utils.CommandUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表：临时会话、附近玩家、我的好友、黑名单，可滚动
 */
public class KkFriendNode extends LComponent {
	/** 已收到服务器的好友列表 */
	public static boolean friendListInit;
	/** 四组玩家，按 showType */
	static final List<List<RoleFriendData>> groups = new ArrayList<List<RoleFriendData>>();
	static {
		// Indexes 0 to 3 match showType and the group numbers used by the static methods.
		for (int i = 0; i < 4; i++)
			groups.add(new ArrayList<RoleFriendData>());
	}
	/** 一行的高 */
	static final int ROW = 30;

	/** 0 临时会话，1 附近玩家，2 我的好友，3 黑名单 */
	private byte showType;
	/** 拖动的距离，不大于 0 */
	private int offsetY;
	private LFont font = LFont.font18;

	public KkFriendNode(int width, int height) {
		super(0, 0, width, height);
		this.elastic = true;
	}

	/** 当前组的名字一行一个，没有时显示“暂无” */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		LFont oldFont = g.getFont();
		g.setFont(font);
		List<RoleFriendData> list = list(showType);
		// The baseline inside a row is vertical centring plus ascent.
		int base = (ROW - font.getHeight()) / 2 + font.getLineHeight();
		if (list.isEmpty())
			KkLabel.drawText(g, "暂无", x + 10, y + base, LColor.gray, false);
		for (int i = 0; i < list.size(); i++) {
			int top = offsetY + i * ROW;
			// Rows partly scrolled past either edge are skipped, not clipped.
			if (top >= 0 && top + ROW <= getHeight())
				KkLabel.drawText(g, list.get(i).roleName, x + 10, y + top + base, LColor.nameColor, false);
		}
		g.setFont(oldFont);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setShowType(byte showType) {
		this.showType = showType;
		// A newly chosen group starts at the top.
		offsetY = 0;
	}

	/** 上下拖动，名字多于一屏时才动 */
	public void moveStep(int step) {
		// The lowest offset keeps the last row at the bottom: 10 names in a 200-px box give
		// 200-300 = -100. If every row fits, the minimum is 0 and nothing scrolls.
		int min = Math.min(0, getHeight() - list(showType).size() * ROW);
		offsetY = Math.max(min, Math.min(0, offsetY + step));
	}

	/**
	 * @param x 相对本界面的坐标
	 * @return 点中的玩家，没有则为 null
	 */
	public RoleFriendData onClick(double x, double y) {
		List<RoleFriendData> list = list(showType);
		// floor maps taps above the first row to -1 instead of 0; y=45 with offsetY=-20 gives
		// floor(65/30) = row 2.
		int i = (int) Math.floor((y - offsetY) / ROW);
		return y >= 0 && y < getHeight() && i >= 0 && i < list.size() ? list.get(i) : null;
	}

	/** 一组玩家的副本 */
	static List<RoleFriendData> list(int group) {
		synchronized (groups) {
			// Returns a copy, so callers can iterate it without holding the lock.
			return new ArrayList<RoleFriendData>(groups.get(group));
		}
	}

	/** 换掉一组（服务器的列表） */
	public static void setList(int group, List<RoleFriendData> list) {
		synchronized (groups) {
			// The entries are copied in, so later changes to the caller's list do not reach the
			// group.
			groups.get(group).clear();
			groups.get(group).addAll(list);
		}
	}

	/** 私聊过的玩家放到临时会话的最前面 */
	public static void addTemp(int roleId, String name) {
		synchronized (groups) {
			// Any earlier entry is removed first, so the player appears once and moves to the
			// front.
			remove(0, roleId);
			groups.get(0).add(0, new RoleFriendData(roleId, name));
		}
	}

	/** 好友操作成功后：1 加好友，2 删好友，3 加入黑名单，4 移出黑名单；好友和黑名单不会同时有一个人 */
	public static void changeFriend(int op, int roleId, String name) {
		synchronized (groups) {
			// Clearing both groups before adding keeps a player from being in both at once; ops 2
			// and 4, and any other op, only remove.
			remove(2, roleId);
			remove(3, roleId);
			if (op == 1 || op == 3)
				groups.get(op == 1 ? 2 : 3).add(new RoleFriendData(roleId, name));
		}
	}

	static void remove(int group, int roleId) {
		// Walks backwards so removing an entry does not skip the next one; the static methods here
		// call it while holding the groups lock.
		for (int i = groups.get(group).size() - 1; i >= 0; i--)
			if (groups.get(group).get(i).roleId == roleId)
				groups.get(group).remove(i);
	}

	/** 清空四组，重新登录后再向服务器要 */
	public static void clear() {
		synchronized (groups) {
			for (List<RoleFriendData> list : groups)
				list.clear();
		}
		friendListInit = false;
	}

	/**
	 * 改变好友状态（服务器推送）
	 * 
	 * @param status 'Y' 加为好友（名字不知道时重新要好友列表），'N' 被对方删除
	 */
	public static void changeFriendStatusById(int roleId, byte status) {
		if (status == 'N') {
			// Op 2 only removes, so a null name is fine here.
			changeFriend(2, roleId, null);
			return;
		}
		String name = null;
		synchronized (groups) {
			// Searches all four groups, and a later match overwrites an earlier one, so the name
			// from the highest group index wins.
			for (List<RoleFriendData> list : groups)
				for (RoleFriendData d : list)
					if (d.roleId == roleId)
						name = d.roleName;
		}
		if (name != null) {
			changeFriend(1, roleId, name);
		} else {
			friendListInit = false;
			// friendListInit drops to false before the request, so the list counts as not
			// received.
			CommandUtils.operate73CMD((byte) 2);
		}
	}

	/**
	 * @return 玩家所在的列表：2 我的好友，3 黑名单，1 附近玩家，0 临时会话，都不在为 -1
	 */
	public static int isInType(int roleId) {
		// Checks from group 3 downward, so a player who is in both the friends and nearby groups
		// reports 2.
		for (int group = 3; group >= 0; group--)
			for (RoleFriendData d : list(group))
				if (d.roleId == roleId)
					return group;
		return -1;
	}
}
