/*
 * Builds the login panel of the login screen: it slices label images out of one packed login image
 * and prefills the account and password fields from memory or from saved preferences. It also
 * shows the save toggle, the current server and three action buttons. onClick hands each tap to
 * the first widget the screen reports as hit: it opens a text input, toggles saving, switches to
 * the register or server layer, or logs in. login() acts only when Game reports both passport and
 * game login, then saves credentials and the last server and moves on. The one-key overwrite
 * question goes through CustomConfirmLayer, whose answer returns via onClickType.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkAccountNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkSaveNode;
import cn.kk.game.core.graphics.component.KkServersSelectNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkSysBgNode;
import cn.kk.game.core.graphics.component.ServersLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.SystemDefaultWidget;

public class LoginLayer extends BaseLoginLayer {
	private KkBackground bgImg;
	private KkSprite accountSp,passwordSp;
	private KkAccountNode inputAccount, inputPassword;
	private LInput.TextListener accountTextListener, passwordTextListener;

	private KkSaveNode saveNode;
	private KkImageTwoText currentServer;

	private KkButton buttonLogin, buttonOneKeyLogin, buttonRegister, buttonChangeServer;

	private LImage imgAccount,imgPassword,imgLogin,imgRegister,imgOneKeyLogin;
	private LImage imgLoginBg, imgLoginBgs[];
	
	/**
	 * Vertical shift added to the background reference and to every form row, so changing it moves
	 * the whole form together.
	 */
	public int offset = 10;
	
	/**
	 * Set to 1 just before the overwrite question is shown, and reset to 0 in onClickType after
	 * any answer.
	 */
	public int confirmType = 0; // 确认框的类型
	
	public LoginScreen screenLogin;
	/**
	 * Cuts the five 21-pixel-high labels from login image 5, which lies side by side at x 0, 53,
	 * 106, 162 and 218. It then clears slot 5 in the image pack and calls init last, because init
	 * places these slices.
	 */
	public LoginLayer(int w, int h,LoginScreen screenLogin) {
		super(w, h);
		this.screenLogin = screenLogin;
	
		LImage imgWenzi = ImagesPacksack.getInstance().getLoginImage(5);
		LBitmap bitmap = new LBitmap(imgWenzi);
		imgAccount    = bitmap.createBitmap(0, 0,53, 21);
		imgPassword   = bitmap.createBitmap(53, 0,53, 21);
		imgLogin      = bitmap.createBitmap(106, 0,56, 21);
		imgRegister   = bitmap.createBitmap(162, 0,56, 21);
		imgOneKeyLogin= bitmap.createBitmap(218, 0,77, 21);
		
		imgLoginBg  = ImagesPacksack.getInstance().getLoginImage(0);
		imgLoginBgs = ImagesPacksack.getInstance().getLoginImage(0,2,1);
		
		ImagesPacksack.getInstance().setLoginImage(5, null);
		init();
	}
	
	/**
	 * bgImg is only a position reference: each form row is placed relative to its x and y. With
	 * offset 10 it sits at (255, 251), so the account label lands at (265, 286).
	 */
	private void init() {
		KkSysBgNode sysbg = LayerData.getSysbg(); // 背景图
		sysbg.setShowBg(true);
		sysbg.setShowName(true);
		this.add(sysbg);
		
		bgImg = new KkBackground(265, offset+167, 1);
		bgImg.setLocation(255, offset+191+50);
		KkSprite bgSp = new KkSprite(ImagesPacksack.getInstance().getLoginImage(25));//登陆背景很大
		this.add(bgSp);

		bgSp.setLocation(216, 231);
		
		KkSprite gameName = new KkSprite(ImagesPacksack.getInstance().getLoginImage(26));
		this.add(gameName);
		gameName.setLocation(267,150);
	
		// 账号
		accountSp = new KkSprite(imgAccount);
		this.add(accountSp);
		accountSp.setLocation(bgImg.getX() + 10, bgImg.getY()+ 15 + 10 + this.offset);

		// A username already held in Database wins over the stored "username" preference;
		// otherwise the stored value is copied into Database.username, so later code reads a
		// single source.
		String userName = Database.shareOperate.getStringFromShare("username", "");
		// 已经登录过了，直接使用用户名和密码
		if (Database.username != null && Database.username.length() > 0) {
			userName = Database.username;
		} else {
			Database.username = userName;
		}
		inputAccount = new KkAccountNode(false);
		inputAccount.setDrawText(userName);
		this.add(inputAccount);
		inputAccount.setLocation(bgImg.getX() + 65, bgImg.getY() + 25 - 7 + this.offset);
		// Only redraws the field; Database.username is updated from the field later, by the login
		// button or saveTmpUserAndPassword.
		accountTextListener = new LInput.TextListener() {
			@Override
			public void input(String text) {
				inputAccount.setDrawText(text);
			}

			@Override
			public void canceled() {
			}
		};

		// 密码
		passwordSp = new KkSprite(imgPassword);
		this.add(passwordSp);
		passwordSp.setLocation(bgImg.getX() + 10, bgImg.getY() + 66 + 10 + this.offset);
		// Same rule as the username, using the "password" preference and Database.passwd.
		String password = Database.shareOperate.getStringFromShare("password", "");

		if (Database.passwd != null && Database.passwd.length() > 0) {
			password = Database.passwd;
		} else {
			Database.passwd = password;
		}
		inputPassword = new KkAccountNode(true);
		inputPassword.setDrawText(password);
		this.add(inputPassword);
		inputPassword.setLocation(bgImg.getX() + 65, bgImg.getY() + 76 - 7 + this.offset);
		
		passwordTextListener = new LInput.TextListener() {
			@Override
			public void input(String text) {
				inputPassword.setDrawText(text);
			}

			@Override
			public void canceled() {
			}
		};
		// Defaults to true when nothing was stored, so a first run remembers credentials.
		boolean isSave = Database.shareOperate.getBooleanFromShare("isSave", true);

		saveNode = new KkSaveNode(166, 23);
		this.add(saveNode);
		saveNode.setLocation(bgImg.getX() + 10, bgImg.getY() + 99 + 10 + this.offset);
		saveNode.setSelect(isSave);
		// 选择服务器
		if(Database.selectServerData==null){
			KkServersSelectNode.resetServerList();
			Database.selectServerData = KkServersSelectNode.getCurrServerData();
		}
		currentServer = new KkImageTwoText(171, 30, ImagesPacksack.getInstance().getEctypeImage(53));
		this.add(currentServer);
		currentServer.setLocation(bgImg.getX() + 5, bgImg.getY() + 128 + 10 + this.offset);

		currentServer.setFont(LFont.getFont(16));
		currentServer.preLabel.setLabel("当前服务器：");
		currentServer.preLabel.setColor(LColor.darkColor);
		currentServer.afterLabel.setLabel(Database.selectServerData==null?"":Database.selectServerData.getServerName());
		currentServer.afterLabel.setColor(LColor.red);
		buttonChangeServer = new KkButton(ImagesPacksack.getInstance().getLoginImage(2),
				ImagesPacksack.getInstance().getLoginImage(2, 2, 1), "", 2, 1, (int) (bgImg.getX() + 175 + 10), (int) (bgImg
						.getY() + 125 + 10) + this.offset, true);
		this.add(buttonChangeServer);

		//按钮
		buttonLogin = new KkButton(imgLoginBg, imgLoginBgs, "", 2, 1, 547,296,true);
		this.add(buttonLogin);
		buttonLogin.setForeImg(imgLogin);
		buttonLogin.setForeOffsetX(-3);
		buttonLogin.setForeOffsetY(-3);
		
		buttonOneKeyLogin = new KkButton(imgLoginBg, imgLoginBgs,"", 2, 1, 556,347,true);
		this.add(buttonOneKeyLogin);
		buttonOneKeyLogin.setForeImg(imgOneKeyLogin);
		buttonOneKeyLogin.setForeOffsetY(-5);
		
		buttonRegister = new KkButton(imgLoginBg, imgLoginBgs, "", 2, 1, 507,388,true);
		this.add(buttonRegister);
		buttonRegister.setForeImg(imgRegister);
		buttonRegister.setForeOffsetX(-3);
		buttonRegister.setForeOffsetY(-3);
	}
	
	/**
	 * Checks widgets in a fixed order and returns after the first hit, so one tap triggers at most
	 * one action.
	 */
	@Override
	public void onClick() {
		if (screenLogin.onClick(inputAccount)) {
			SystemDefaultWidget.showAndroidTextInput(accountTextListener, "请输入用户名", inputAccount.getDrawText(),
					false);
			return;
		}
		if (screenLogin.onClick(inputPassword)) {
			SystemDefaultWidget.showAndroidTextInput(passwordTextListener, "请输入密码", inputPassword.getDrawText(),
					true);
			return;
		}
		if (screenLogin.onClick(saveNode)) {
			saveNode.setSelect(!saveNode.isSelect);
			Database.shareOperate.submitBooleanToShare("isSave", saveNode.isSelect);
			return;
		}
		if (screenLogin.onClick(buttonRegister)) {
			// Copies the typed text into Database so it survives a rebuild of this layer, since
			// init prefers Database values.
			saveTmpUserAndPassword();
			// The register layer is built once, on first use, then reused and only toggled
			// visible.
			if (screenLogin.layerRegister == null) {
				screenLogin.layerRegister = new RegisterLayer(screenLogin.getWidth(), screenLogin.getHeight(),screenLogin);
				screenLogin.add(screenLogin.layerRegister);
				screenLogin.layerRegister.setLocation(0, 0);
			}
			screenLogin.layerRegister.setVisible(true);
			this.setVisible(false);

			return;
		}
		if (screenLogin.onClick(buttonChangeServer)) {
			saveTmpUserAndPassword();
			if (screenLogin.layerServers == null) {
				screenLogin.layerServers = new ServersLayer(screenLogin.getWidth(), screenLogin.getHeight(),screenLogin);
				screenLogin.add(screenLogin.layerServers);
				screenLogin.layerServers.setLocation(0, 0);
			}
			screenLogin.layerServers.setType((byte) 0);
			screenLogin.layerServers.setVisible(true);
			this.setVisible(false);
			return;
		}
		if (screenLogin.onClick(buttonOneKeyLogin)) {
			// With no credentials in memory, a fresh account is generated, registered and logged
			// in at once; otherwise the user is asked first and the answer arrives in onClickType
			// as type 1.
			if (Database.username == null || Database.username.length() == 0 || Database.passwd == null
					|| Database.passwd.length() == 0) {
				Database.username = GetByCondition.getAccount();
				Database.passwd = GetByCondition.getPassword();
				// 全新帐号操作
				Game.reg(Database.username, Database.passwd, "13800000000");
				
				login();
			} else {
				if (Database.screenLogin != null) {
					confirmType = 1;
					if(Database.screenLogin.layerCustomConfirm==null){
						Database.screenLogin.layerCustomConfirm = new CustomConfirmLayer(361, 150, Database.screenLogin);
					}
					Database.screenLogin.centerOn(Database.screenLogin.layerCustomConfirm);
					Database.screenLogin.layerCustomConfirm.setVisible(true);
					// Routes the confirm dialog's answer back to this layer's onClickType.
					Database.screenLogin.layerCustomConfirm.setActionComponent(this);
					Database.screenLogin.layerCustomConfirm.setMessage("当前已存在帐号和密码,是否覆盖?");
				}
			}
			return;
		}
			
		if (screenLogin.onClick(buttonLogin)) {
			// Both fields are trimmed here; Game.login runs first so that login() can read the
			// flags it leaves.
			Database.username = inputAccount.getDrawText().trim();
			Database.passwd = inputPassword.getDrawText().trim();
			
			Game.login();
			
			login();
			return;
		}
		
	}
	
	/**
	 * Each check nests: passport flag, then operate1CMD(0), then the game flag, then a sessionId
	 * other than 1. If any check fails, nothing happens and no error is shown. With saving on, the
	 * credentials are stored; with saving off, empty strings replace them. The last server is
	 * stored as "id,name", e.g. id 3 named S1 gives "3,S1".
	 */
	public void login(){
		if (Game.hasLoginPassport) {
			CommandUtils.operate1CMD((byte) 0);
			if (Game.hasLoginGame) {
				if (Database.sessionId != 1) {
					/* 记住密码存入缓存 */
					boolean isSave = Database.shareOperate.getBooleanFromShare("isSave", true);

					if (isSave) {
						Database.shareOperate.submitStringToShare("username", Database.username);
						Database.shareOperate.submitStringToShare("password", Database.passwd);
					} else {
						Database.shareOperate.submitStringToShare("username", "");
						Database.shareOperate.submitStringToShare("password", "");
					}
					if(Database.selectServerData!=null){
						String lastAccessServer = Database.selectServerData.getServerId() + ","
								+ Database.selectServerData.getServerName();
						Database.shareOperate.submitStringToShare("lastAccessServer", lastAccessServer);
					}
					// A roleId of 0 leads to role creation; any other value sends request 4 with
					// the role id and operate18CMD(2) before the main screen.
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
	}
	/**
	 * Copies raw text without trimming, unlike the login button path.
	 */
	public void saveTmpUserAndPassword(){
		Database.username = inputAccount.getDrawText();
		Database.passwd = inputPassword.getDrawText();
	}

	/**
	 * Showing refreshes the server name, so a choice made in the servers layer appears. Hiding
	 * also removes and disposes screenLogin.layerBaseLogin and clears that reference.
	 */
	@Override
	public void setVisible(boolean visible) {
		if(visible){
			currentServer.afterLabel.setLabel(Database.selectServerData==null?"":Database.selectServerData.getServerName());
		}
		super.setVisible(visible);
		if(!visible&&screenLogin.layerBaseLogin!=null){
			screenLogin.remove(screenLogin.layerBaseLogin);
			screenLogin.layerBaseLogin.dispose();
			screenLogin.layerBaseLogin = null;
			System.gc();
		}
	}
	
	/**
	 * Disposes only the five slices the constructor cut; the background images from the pack are
	 * just dereferenced.
	 */
	@Override
	public void dispose(){
		screenLogin.layerBaseLogin = null;
		imgAccount.dispose();
		imgPassword.dispose();
		imgLogin.dispose();
		imgRegister.dispose();
		imgOneKeyLogin.dispose();
		imgAccount = null;
		imgPassword = null;
		imgLogin = null;
		imgRegister = null;
		imgOneKeyLogin = null;
		imgLoginBg = null;
		imgLoginBgs = null;
		super.dispose();
	}
	
	/**
	 * Type 1 is the overwrite confirmation: it registers and logs in a fresh generated account, as
	 * the empty one-key path does. When passport login succeeded, it then shows the new account
	 * and password. Every type resets confirmType.
	 */
	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		switch (type) {
		case 1:
			Database.username = GetByCondition.getAccount();
			Database.passwd = GetByCondition.getPassword();
			// 全新帐号操作
			Game.reg(Database.username, Database.passwd, "13800000000");
			
			login();
			
			if (Game.hasLoginPassport) {
				// 帐号操作相关提示
				Database.screenLogin.showConfirm(null, "您的账号：" + Database.username +
						"\n您的密码：" + Database.passwd);
			}
			break;
		}
		confirmType = 0;
	}
}
