package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.RoleFriendData;

/**
 * 好友列表：临时会话、附近玩家、我的好友、黑名单，可滚动
 */
public class KkFriendNode extends LComponent {
	/** 已收到服务器的好友列表 */
	public static boolean friendListInit;

	/** 0 临时会话，1 附近玩家，2 我的好友，3 黑名单 */
	private byte showType;

	public KkFriendNode(int width, int height) {
		super(0, 0, width, height);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		throw new UnsupportedOperationException("gap");
	}

	@Override
	public String getUIName() {
		return null;
	}

	public void setShowType(byte showType) {
		this.showType = showType;
	}

	public void moveStep(int step) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * @param x 相对本界面的坐标
	 * @return 点中的玩家，没有则为 null
	 */
	public RoleFriendData onClick(double x, double y) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 改变好友状态（服务器推送）
	 * 
	 * @param status 'Y' 加为好友，'N' 被对方删除
	 */
	public static void changeFriendStatusById(int roleId, byte status) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * @return 玩家所在的列表：2 我的好友，3 黑名单
	 */
	public static int isInType(int roleId) {
		throw new UnsupportedOperationException("gap");
	}
}
