/*
 * Builds the account registration form and handles its clicks. The constructor cuts the label
 * images from one login image strip, and init lays out a centered background, three labeled input
 * nodes and two buttons. onClick hit-tests the widgets in a fixed order: an input node opens a
 * system text input whose listener writes the result back, Close clears the cached credentials and
 * opens the platform login layer, and Confirm validates the fields, registers and may move on to
 * role creation. The gray text color marks an input that is still showing the placeholder tip, and
 * onClick reads that color to decide what to prefill.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkAccountNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

public class RegisterLayer extends LLayer {

	//当前所在立场
	private LoginScreen screenLogin;

	//帐号、密码、确认密码
	private KkAccountNode inputUserName, inputPassword, confirmInputPassword;
	//确认按钮、关闭按钮
	private KkButton buttonConfirm, buttonClose;

	//图片
	private LImage imgConfirm, imgClose, imgPassword,
			imgUserName, imgConfirmPassword, imgLoginBg;
	private LImage[] imgLoginBgs;
	
	private LInput.TextListener accountTextListener,
    passwordTextListener,
    confirmPasswordTextListener;
	
	/**
	 * Placeholder shown in gray in every empty input and passed as the hint to the text input; the
	 * listeners treat input equal to it as empty.
	 */
	public String tipsString= "4~12个字符";
	
	/**
	 * 注册界面
	 * @param width
	 * @param height
	 * @param screenLogin 登录界面
	 */
	public RegisterLayer(int width, int height, LoginScreen screenLogin) {
		super(0, 0, width, height);
		this.screenLogin = screenLogin;
		// Login image 7 is a strip of word labels sliced side by side, each starting where the
		// previous ends: widths 55, 55, 55, 67 and 86 start at x 0, 55, 110, 165 and 232 (165 + 67
		// = 232).
		LImage imgWenzi = ImagesPacksack.getInstance().getLoginImage(7);
		LBitmap bitmap = new LBitmap(imgWenzi);
		imgConfirm = bitmap.createBitmap(0, 0, 55, 21);//确定
		imgClose = bitmap.createBitmap(55, 0, 55, 21);//关闭
		imgPassword = bitmap.createBitmap(110, 0, 55, 21);//密码
		imgUserName = bitmap.createBitmap(165, 0, 67, 21);//用户名
		imgConfirmPassword = bitmap.createBitmap(232, 0, 86, 21);//确认密码

		imgLoginBg = ImagesPacksack.getInstance().getLoginImage(0);//按钮底框
		imgLoginBgs = ImagesPacksack.getInstance().getLoginImage(0, 2, 1);//按钮框

		// Clears slot 7 in the image pack once the slices are cut, so the slicing has to happen
		// before this call.
		ImagesPacksack.getInstance().setLoginImage(7, null);
		// init reads the sliced images, so it has to run after they are assigned.
		init();
	}

	private void init() {
		this.add(LayerData.getSysbg());
		
		KkBackground bg = new KkBackground(300, 180, 1);
		this.add(bg);
		// The background must be centered before its position is read, because every input row
		// below is placed relative to it.
		screenLogin.centerOn(bg);//居中
		
		
		// startx is the left edge of the input column, and each label is placed at startx minus
		// its own width so it ends against its input. For example, the 67-wide user-name label
		// starts at bg.x + 36. Rows are 51 apart: starty, starty + 51 and starty + 102.
		int startx = (int) (bg.getX() + 103);
		int starty = (int) (bg.getY() + 21);
		int gapy = 51;
		//用户名
		KkSprite accountSp = new KkSprite(imgUserName);
		this.add(accountSp);
		accountSp.setLocation(startx - imgUserName.getWidth(), starty);//文字框
		inputUserName = new KkAccountNode(false);
		inputUserName.setColor(LColor.gray);
		inputUserName.setDrawText(tipsString);// 设置初始显示的信息
		this.add(inputUserName);// 增加用户名输入部件
		inputUserName.setLocation(startx, starty);
		
		accountTextListener = new LInput.TextListener() {

			@Override
			public void input(String text) {
				// Null, empty or tip-equal input reverts the node to the gray placeholder;
				// anything else is drawn in white as real text.
				if (text == null||text.length()==0||tipsString.equals(text)) {
					inputUserName.setColor(LColor.gray);
					inputUserName.setDrawText(tipsString);
				} else {
					inputUserName.setColor(LColor.white);
					inputUserName.setDrawText(text);
				}
			}

			@Override
			public void canceled() {
				
			}
		};
	

		//密码
		KkSprite passwordSp = new KkSprite(imgPassword);
		this.add(passwordSp);
		passwordSp.setLocation(startx - imgPassword.getWidth(), starty + gapy);//文字
		
		inputPassword = new KkAccountNode(true);
		inputPassword.setColor(LColor.gray);
		inputPassword.setDrawText(tipsString);// 设置初始显示的信息
		this.add(inputPassword);
		
		inputPassword.setLocation(startx, starty + gapy);
		
		passwordTextListener = new LInput.TextListener() {

			@Override
			public void input(String text) {
				if (text == null||text.length()==0||tipsString.equals(text)) {
					inputPassword.setColor(LColor.gray);
					inputPassword.setDrawText(tipsString);
				} else {
					inputPassword.setColor(LColor.white);
					inputPassword.setDrawText(text);
				}
				
			}

			@Override
			public void canceled() {
				
			}
		};
		

		//确认密码
		KkSprite confirmPasswordSp = new KkSprite(imgConfirmPassword);
		this.add(confirmPasswordSp);
		confirmPasswordSp.setLocation(startx - imgConfirmPassword.getWidth(), starty + 2 * gapy);//文字
		
		confirmInputPassword = new KkAccountNode(true);
		confirmInputPassword.setColor(LColor.gray);
		confirmInputPassword.setDrawText(tipsString);// 设置初始显示的信息
		this.add(confirmInputPassword);
		
		confirmInputPassword.setLocation(startx, starty + 2 * gapy);
		confirmPasswordTextListener = new LInput.TextListener() {

			@Override
			public void input(String text) {
				if (text == null||text.length()==0||tipsString.equals(text)) {
					confirmInputPassword.setColor(LColor.gray);
					confirmInputPassword.setDrawText(tipsString);
				} else {
					confirmInputPassword.setColor(LColor.white);
					confirmInputPassword.setDrawText(text);
				}
				
			}

			@Override
			public void canceled() {
				
			}
		};
		

		//按钮 确认 关闭
		startx=226;
		starty=354;
		buttonConfirm = new KkButton(imgLoginBg, imgLoginBgs, "", 2, 1, startx, starty, true);
		this.add(buttonConfirm);
		buttonConfirm.setForeImg(imgConfirm);
		// Shifts the word image 3 pixels left and up inside the button frame.
		buttonConfirm.setForeOffsetX(-3);//微调
		buttonConfirm.setForeOffsetY(-3);

		buttonClose = new KkButton(imgLoginBg, imgLoginBgs, "", 2, 1, startx+220, starty, true);
		this.add(buttonClose);
		buttonClose.setForeImg(imgClose);
		buttonClose.setForeOffsetX(-3);//微调
		buttonClose.setForeOffsetY(-3);
	}

	/**
	 * 选择要响应的点击
	 */
	public void onClick() {
		// Only the first widget hit, in this order, reacts, so one click triggers at most one
		// action.
		if (screenLogin.onClick(inputUserName)){
			   String drawText;
			   // A gray node is still showing the tip, so the input opens blank instead of
			   // prefilled with the placeholder.
			   if (inputUserName.getColor() == LColor.gray)
			    drawText = "";
			   else
			    drawText = inputUserName.getDrawText();
			   SystemDefaultWidget.showAndroidTextInput(accountTextListener, "请输入用户名", drawText, this.tipsString,
			     false);
			  } else if (screenLogin.onClick(inputPassword)) {
			   String drawText;
			   if (inputPassword.getColor() == LColor.gray)
			    drawText = "";
			   else
			    drawText = inputPassword.getDrawText();
			   SystemDefaultWidget.showAndroidTextInput(passwordTextListener, "请输入密码", drawText, tipsString, true);
			  }else if (screenLogin.onClick(confirmInputPassword)) {
					  String s;
					  if (confirmInputPassword.getColor()== LColor.gray)
					   s = "";
					  else
					   s = confirmInputPassword.getDrawText();
					  SystemDefaultWidget.showAndroidTextInput(confirmPasswordTextListener, "请再次输入密码", s,
					    tipsString, true);
					  }
		else if (screenLogin.onClick(buttonClose)) {
			// Close discards any credentials cached by an earlier confirm before leaving for the
			// platform login.
			Database.username = "";
			Database.passwd = "";
			PlatformUtils.openPlatformLoginLayer();
		} else if (screenLogin.onClick(buttonConfirm)) {
			// 判断用户名不能为空
			if (inputUserName.isContentNull()) {
				StatusUtils.showTipsType("请输入用户名。");
				return;
			}

			// 判断密码不能为空
			if (inputPassword.isContentNull()) {
				StatusUtils.showTipsType("请输入密码。");
				return;
			}

			// 判断确认密码不能为空
			if (confirmInputPassword.isContentNull()) {
				StatusUtils.showTipsType("请输入确认密码。");
				return;
			}

			// 判断输入密码是否与确认密码相同
			if (!inputPassword.getDrawText().toString()
					.equals(confirmInputPassword.getDrawText())) {
				StatusUtils.showTipsType("两次输入密码不一样，请重新输入");
				return;
			}
			
			Database.username = inputUserName.getDrawText().toString();
			Database.passwd = inputPassword.getDrawText().toString();

			// The login flags are read right after reg returns, so which branch runs depends on
			// their state at that moment.
			Game.reg(Database.username, Database.passwd, "13888888888");

			if (Game.hasLoginPassport) {
				CommandUtils.operate1CMD((byte) 0);
				if(Game.hasLoginGame){
					// The isSave preference defaults to true when it has never been stored.
					boolean isSave = Database.shareOperate.getBooleanFromShare("isSave", true);
					if(isSave){
						//更新账号
						Database.shareOperate.submitStringToShare("username", Database.username);
						Database.shareOperate.submitStringToShare("password", Database.passwd);
					}else{
						// When saving is off, any previously stored username and password are
						// overwritten with empty strings.
						Database.shareOperate.submitStringToShare("username", "");
						Database.shareOperate.submitStringToShare("password", "");
					}
					// Role creation opens only when both flags are set; otherwise the click ends
					// here with no message from this method.
					screenLogin.toCreateRoleLayer();
				}
			}
		}
	}

	/**
	 * Drops the login screen's reference to this layer, then disposes the five sliced word images.
	 * The two background images obtained from the pack are only unreferenced, not disposed, before
	 * the layer itself is disposed and a collection is requested.
	 */
	public void dispose() {
		screenLogin.layerRegister = null;
		imgConfirm.dispose();
		imgConfirm = null;
		imgClose.dispose();
		imgClose = null;
		imgPassword.dispose();
		imgPassword = null;
		imgUserName.dispose();
		imgUserName = null;
		imgConfirmPassword.dispose();
		imgConfirmPassword = null;
		imgLoginBg = null;
		imgLoginBgs = null;
		super.dispose();
		System.gc();
	}
}
