/*
 * Builds the server-selection panel of the login screen and turns taps on it into a chosen server.
 * The panel has a system background, a short framed box with the recently used server node, and a
 * taller box below with the full server list, each box with a centred, stroked title. LoginScreen
 * forwards touch-ups to onClick, which asks the screen which node was hit, converts the screen
 * touch into layer-local coordinates and asks that node for a ServerData. A hit hides the panel,
 * stores the choice in Database and opens the platform login layer; drag distances arrive through
 * moveStep and scroll only the full list.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.PlatformUtils;

public class ServersLayer extends LLayer {
	public boolean isDrag = false;
	public Point moveEnd = new Point();// 移动结束坐标
	private LoginScreen screenLogin;
	public KkServersSelectNode recent; // 最近登陆的服务器
	public KkServersSelectNode allServers; // 所有的服务器
	public byte type = 0;

	public ServersLayer(int w, int h, LoginScreen screenLogin) {
		super(w, h);
		this.screenLogin = screenLogin;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		add(LayerData.getSysbg());

		// The first box sits at (171, 32) and is 410 by 89; the second box is placed 5 pixels
		// below its bottom edge, so the two stack vertically.
		KkBackground bg1 = new KkBackground(410, 89, 6);
		add(bg1);
		bg1.setLocation(171, 32);

		String currentString = "最近登陆的服务器";
		KkLabel currentServer = new KkLabel(currentString, bg1.getWidth(), 25);
		add(currentServer);
		currentServer.drawStroke = true;
		currentServer.setColor(LColor.darkColor);
		currentServer.setFont(LFont.getFont(22));
		// The x position centres the text in the box: for a box at x 171, 410 wide, and a title
		// 200 pixels wide, x = 171 + (410 - 200) / 2 = 276. The y position is the box top plus 10
		// plus one line height.
		currentServer.setLocation(bg1.getX()
				+ (bg1.getWidth() - currentServer.getFont().stringWidth(
						currentString)) / 2, bg1.getY() + 10
				+ currentServer.getFont().getLineHeight());

		recent = new KkServersSelectNode(395, 39);
		add(recent);
		// The node is inset 9 pixels from the box's left edge and 45 pixels below its top, leaving
		// room for the title; 9 + 395 keeps it inside the 410-wide box.
		recent.setLocation(bg1.getX() + 9, bg1.getY() + 45);
		recent.setDrawCurrent(true);

		KkBackground bg2 = new KkBackground(410, 296, 6);
		add(bg2);
		bg2.setLocation(171, bg1.getY() + bg1.getHeight() + 5);

		currentString = "请选择你要登陆的服务器";
		KkLabel chooseTips = new KkLabel(currentString, bg2.getWidth(), 25);
		add(chooseTips);
		chooseTips.drawStroke = true;
		chooseTips.setColor(LColor.darkColor);
		chooseTips.setFont(LFont.getFont(22));
		chooseTips.setLocation(bg2.getX()
				+ (bg2.getWidth() - chooseTips.getFont().stringWidth(
						currentString)) / 2, bg2.getY() + 10
				+ chooseTips.getFont().getLineHeight());

		allServers = new KkServersSelectNode(395, 240);
		add(allServers);
		allServers.setLocation(bg2.getX() + 9, bg2.getY() + 45);

		KkServersSelectNode.resetServerList();
	}

	public void onClick() {
		// The full list is tested before the recent node, so a single touch is handled by at most
		// one of them.
		if (screenLogin.onClick(allServers)) {// 点了所有的服务器
			// Subtracting the layer position gives coordinates relative to this layer, which the
			// node's onClick expects; a null result means no server row was hit and nothing
			// changes.
			ServerData data = allServers.onClick(
					(int) (screenLogin.getTouchX() - this.getX()),
					(int) (screenLogin.getTouchY() - this.getY()));
			if (data != null) {
				this.setVisible(false);
				Database.selectServerData = data;
				// Only a choice from the full list also updates
				// KkServersSelectNode.currentServerData; a choice from the recent node sets only
				// Database.selectServerData.
				KkServersSelectNode.currentServerData = data;
				PlatformUtils.openPlatformLoginLayer();
			}
		} else if (screenLogin.onClick(recent)) {
			// 已登陆的服务器
			ServerData data = recent.onClick(
					(int) (screenLogin.getTouchX() - this.getX()),
					(int) (screenLogin.getTouchY() - this.getY()));
			if (data != null) {
				this.setVisible(false);
				Database.selectServerData = data;
				PlatformUtils.openPlatformLoginLayer();
			}
		}
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * The step is the vertical drag delta computed by LoginScreen.onTouchMove; the recent node
	 * never scrolls.
	 */
	public void moveStep(int step) {
		allServers.moveStep(step);
	}

}
