/*
 * The constructor builds the background, the current-server line and two buttons, choosing a
 * default server first when none is selected. onClick either swaps this panel for the server list,
 * disposing it, or calls the subclass's platformSignIn. The subclass's SDK callback then calls
 * platformLogin, which stores the credentials in Database and runs passport login, game login and
 * role entry in that order. The platform index picks the entry of Database.allPlatform used for
 * the login.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkServersSelectNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkSysBgNode;
import cn.kk.game.core.graphics.component.ServersLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;

/**
 * 平台（91、UC）登陆面板：当前服务器、选择服务器和登录。登录先打开平台的登录界面，
 * 平台登录成功后以平台账号登录通行证（Database.platform 为平台）和游戏
 */
public abstract class PlatformLoginLayer extends BaseLoginLayer {
	public LoginScreen screenLogin;
	private int platform;// Database.allPlatform 中的序号
	private KkImageTwoText currentServer;
	private KkButton buttonLogin, buttonChangeServer;
	private LImage imgLogin;

	public PlatformLoginLayer(int w, int h, LoginScreen screenLogin, int platform) {
		super(w, h);
		this.screenLogin = screenLogin;
		this.platform = platform;

		KkSysBgNode sysbg = LayerData.getSysbg(); // 背景图
		sysbg.setShowBg(true);
		sysbg.setShowName(true);
		this.add(sysbg);
		KkSprite gameName = new KkSprite(ImagesPacksack.getInstance().getLoginImage(26));
		this.add(gameName);
		gameName.setLocation(267, 150);

		// 选择服务器
		if (Database.selectServerData == null) {
			KkServersSelectNode.resetServerList();
			Database.selectServerData = KkServersSelectNode.getCurrServerData();
		}
		currentServer = new KkImageTwoText(171, 30, ImagesPacksack.getInstance().getEctypeImage(53));
		this.add(currentServer);
		currentServer.setLocation(260, 300);
		currentServer.setFont(LFont.getFont(16));
		currentServer.preLabel.setLabel("当前服务器：");
		currentServer.preLabel.setColor(LColor.darkColor);
		currentServer.afterLabel.setLabel(Database.selectServerData == null ? "" : Database.selectServerData.getServerName());
		currentServer.afterLabel.setColor(LColor.red);
		buttonChangeServer = new KkButton(ImagesPacksack.getInstance().getLoginImage(2),
				ImagesPacksack.getInstance().getLoginImage(2, 2, 1), "", 2, 1, 440, 297, true);
		this.add(buttonChangeServer);

		// 登录
		imgLogin = new LBitmap(ImagesPacksack.getInstance().getLoginImage(5)).createBitmap(106, 0, 56, 21);
		buttonLogin = new KkButton(ImagesPacksack.getInstance().getLoginImage(0),
				ImagesPacksack.getInstance().getLoginImage(0, 2, 1), "", 2, 1, 350, 360, true);
		this.add(buttonLogin);
		buttonLogin.setForeImg(imgLogin);
		buttonLogin.setForeOffsetX(-3);
		buttonLogin.setForeOffsetY(-3);
	}

	/**
	 * 打开平台的登录界面，成功后调 platformLogin
	 */
	protected abstract void platformSignIn();

	@Override
	public void onClick() {
		// Changing server replaces this panel with the login screen's ServersLayer, created once
		// and reused, and disposes this panel, so nothing may touch it after this click.
		if (screenLogin.onClick(buttonChangeServer)) {
			if (screenLogin.layerServers == null) {
				screenLogin.layerServers = new ServersLayer(screenLogin.getWidth(), screenLogin.getHeight(), screenLogin);
				screenLogin.add(screenLogin.layerServers);
				screenLogin.layerServers.setLocation(0, 0);
			}
			screenLogin.layerServers.setType((byte) 0);
			screenLogin.layerServers.setVisible(true);
			screenLogin.remove(this);
			// Drops the login screen's reference to this panel before it is disposed.
			screenLogin.layerBaseLogin = null;
			dispose();
			return;
		}
		if (screenLogin.onClick(buttonLogin)) {
			platformSignIn();
		}
	}

	/**
	 * 平台登录成功：以平台账号和会话登录通行证，再登录游戏（同 LoginLayer.login）
	 */
	protected void platformLogin(String account, String session) {
		Database.username = account;
		// The platform session takes the place of a password.
		Database.passwd = session;
		Database.platform = Database.allPlatform[platform];
		// Each later step runs only when the one before succeeded, as reported by
		// Game.hasLoginPassport and Game.hasLoginGame; on failure nothing further happens here.
		Game.login();
		if (Game.hasLoginPassport) {
			CommandUtils.operate1CMD((byte) 0);
			if (Game.hasLoginGame && Database.sessionId != 1) {
				// Saves the chosen server as "id,name" under lastAccessServer; this reads
				// Database.selectServerData, which the constructor tries to fill.
				Database.shareOperate.submitStringToShare("lastAccessServer", Database.selectServerData.getServerId() + ","
						+ Database.selectServerData.getServerName());
				// A nonzero roleId means the account already has a role: request 4 with it,
				// command 18 with 2, then the main screen; zero leads to role creation instead.
				if (Database.me.roleId != 0) {
					Game.synReq(4, new Object[] { Database.me.roleId });
					CommandUtils.operate18CMD((byte) 2);
					Database.toMainScreen();
				} else {
					screenLogin.toCreateRoleLayer();
				}
			}
		}
	}

	@Override
	public void dispose() {
		// Frees the cut login bitmap before the base class disposes the panel.
		imgLogin.dispose();
		super.dispose();
	}
}
