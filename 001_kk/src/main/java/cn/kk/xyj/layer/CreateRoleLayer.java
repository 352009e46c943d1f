/*
 * Builds the character-creation screen: the constructor registers the layer on the login screen,
 * loads login images and lays out the name field, buttons, stat bars, role art and four selectable
 * heads. Static tables give each of the four roles a head position, four stats and a description.
 * setSelectRole copies the chosen role's row into the art, the text and the bars. onClick routes a
 * tap to the name editor, the random-name request, confirmation or a head switch. Hiding the layer
 * removes it from the login screen and disposes it, releasing the login images it loaded.
 */
package cn.kk.xyj.layer;

import android.graphics.Point;

import cn.kk.game.core.LInput;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkAccountNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkCreateRoleSelectNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkPropertyDetail;
import cn.kk.game.core.graphics.component.KkRoleCgNode;
import cn.kk.game.core.graphics.component.KkRoleNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkSysBgNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.LoginScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

/**
 * 创角界面
 * 
 */
public class CreateRoleLayer extends LLayer {
	/** 打开游戏的标题 */
	public LImage imgOpenGame;
	/** 登录的界面背景图片 */
	public LImage imgLoginBg;
	/** 登录的界面背景组图 */
	public LImage[] imgLoginBgs;
	/** 性能参数的详细界面 */
	public KkPropertyDetail[] roleDetails = new KkPropertyDetail[4];
	/** 四个角色头像 */
	public KkCreateRoleSelectNode[] roleHeads = new KkCreateRoleSelectNode[4];
	/**
	 * Head positions by role index, filled in the static block: 0 is (134, 99), 1 is (21, 49), 2
	 * is (21, 149) and 3 is (134, 199), so roles 0 and 3 sit 113 px further right and rows step 50
	 * px.
	 */
	public static Point[] headsPoint = new Point[4];
	private KkAccountNode inputNickname;
	private StringDraw stringDraw;
	public KkRoleCgNode roleCgNode;
	private KkRoleNode roleNode;
	private KkButton buttonRandomName;
	private LInput.TextListener nicknameTextListener;
	private KkButton buttonConfirm;
	private LoginScreen screenLogin;
	/**
	 * Per-role stats, indexed like roleHeads and headsPoint; the values set below run from 2 to 9
	 * against the bars' maximum of 10.
	 */
	public static property[] pros = new property[4];
	static {
		int index = 0;
		int startx = 21, starty = 49, gapy = 50;
		headsPoint[index++] = new Point(startx + 113, starty + gapy * 1);

		headsPoint[index++] = new Point(startx, starty + gapy * 0);
		headsPoint[index++] = new Point(startx, starty + gapy * 2);
		headsPoint[index++] = new Point(startx + 113, starty + gapy * 3);

		index = 0;
		pros[index] = new property();

		pros[index].liLiang = 6;
		pros[index].faShu = 2;
		pros[index].jueJi = 5;
		pros[index].detail = "物理攻击力高，血量中等，暴击高，攻守兼备";
		pros[index++].tiZhi = 6;

		pros[index] = new property();
		pros[index].liLiang = 6;
		pros[index].faShu = 2;
		pros[index].jueJi = 7;
		pros[index].detail = "物理攻击力高，暴击高，血量较低。";
		pros[index++].tiZhi = 4;

		pros[index] = new property();
		pros[index].liLiang = 2;
		pros[index].faShu = 7;
		pros[index].jueJi = 6;
		pros[index].detail = "法术攻击力高，暴击高，血量较低。";
		pros[index++].tiZhi = 4;

		pros[index] = new property();
		pros[index].liLiang = 4;
		pros[index].faShu = 2;
		pros[index].jueJi = 4;
		pros[index].detail = "拥有超高气血，防御力强，攻击力较低。";
		pros[index++].tiZhi = 9;
	}

	public CreateRoleLayer(int rw, int rh, LoginScreen screen) {
		super(rw, rh);
		screenLogin = screen;
		// The login screen keeps this reference so that dispose and setVisible can clear it again.
		screen.layerCreateRole = this;
		imgOpenGame = ImagesPacksack.getInstance().getLoginImage(10);
		imgLoginBg = ImagesPacksack.getInstance().getLoginImage(0);
		imgLoginBgs = ImagesPacksack.getInstance().getLoginImage(0, 2, 1);
		init();
	}

	private void init() {
		KkSysBgNode sysbg = LayerData.getSysbg();
		sysbg.setShowBg(true);
		sysbg.setShowName(false);
		add(LayerData.getSysbg());

		KkSprite roleActionBg = new KkSprite(ImagesPacksack.getInstance().getLoginImage(14));
		add(roleActionBg);
		roleActionBg.setLocation(215, 105);

		inputNickname = new KkAccountNode(false);
		inputNickname.setDrawText("请输入角色名称");
		add(inputNickname);
		inputNickname.setLocation(285, 272);

		KkLabel tipsLabel = new KkLabel(165, 18);
		tipsLabel.setFont(LFont.getFont(16));
		tipsLabel.setColor(LColor.white);
		tipsLabel.setLabel("(最多五个字)");
		add(tipsLabel);
		tipsLabel.setLocation(286, 302);

		buttonRandomName = new KkButton(62, "", 2, 1, 323, 333, true);
		add(buttonRandomName);
		buttonRandomName.setForeImg(ImagesPacksack.getInstance().getLoginImage(13));

		nicknameTextListener = new LInput.TextListener() {
			@Override
			public void input(String resultStr) {
				inputNickname.setDrawText(resultStr);
			}

			@Override
			public void canceled() {
			}
		};

		int startx = 314, starty = 393;
		buttonConfirm = new KkButton(imgLoginBg, imgLoginBgs, "", 2, 1, startx, starty, true);
		add(buttonConfirm);
		buttonConfirm.setForeImg(ImagesPacksack.getInstance().getLoginImage(10));
		buttonConfirm.setForeOffsetX(-3);
		buttonConfirm.setForeOffsetY(-3);

		roleCgNode = new KkRoleCgNode(360, getHeight());
		add(roleCgNode);
		// Right-aligns the 360 px wide role art at x = layer width - 360.
		roleCgNode.setLocation(getWidth() - roleCgNode.getWidth(), 0);

		KkBackground spNode = new KkBackground(230, 97, 6);
		add(spNode);
		spNode.setLocation(4, 326);
		// The description is appended to this heading's list, and setSelectRole later rewrites the
		// entry at index 1, where it expects that description to be.
		stringDraw = new StringDraw("职业特性：\n");

		ColorText colorText = new ColorText("拥有超高气血，防御力强，不弱的物理攻击力。", LColor.buttonColor);
		stringDraw.textList.add(colorText);
		SpecialLabelNode detailNode = new SpecialLabelNode(219, 90, stringDraw);
		add(detailNode);
		detailNode.setFont(LFont.getFont(18));
		detailNode.setLocation(14, 339);

		startx = 571;
		starty = 323;
		int gapy = 26;
		// One bar per stat, 26 px apart from y 323, each starting at 0 of 10; type i follows the
		// order setSelectRole feeds them (liLiang, faShu, jueJi, tiZhi).
		for (int i = 0; i < roleDetails.length; i++) {
			roleDetails[i] = new KkPropertyDetail(226, 15);
			add(roleDetails[i]);
			roleDetails[i].setLocation(startx, starty + i * gapy);
			roleDetails[i].setValue(0);
			roleDetails[i].setMaxValue(10);
			roleDetails[i].setType(i);
		}

		for (int i = 0; i < roleHeads.length; i++) {
			roleHeads[i] = new KkCreateRoleSelectNode();
			add(roleHeads[i]);
			roleHeads[i].setLocation(headsPoint[i].x, headsPoint[i].y);
			roleHeads[i].setType(i);
			// Head 1 starts selected, but the random pick after this loop replaces that selection
			// before the screen is used.
			roleHeads[i].setSelect(i % 4 == 1);
		}
		roleNode = new KkRoleNode(120, 160);
		add(roleNode);
		roleNode.setLocation(364, 260);
		// Math.random() * 4 truncated to int gives 0 to 3, so one of the four roles is preselected
		// at random.
		setSelectRole(roleHeads[(int) (Math.random() * 4)]);
		// Requests a random name at once; the second byte is 1 for roles 0 and 3 and 0 otherwise,
		// the same rule the random-name button uses.
		CommandUtils.operate79CMD((byte) 2, (byte) (getSelectRole() == 0 || getSelectRole() == 3 ? 1 : 0));
	}

	/**
	 * Returns the index of the first selected head. When no head is selected, each pass that
	 * misses draws a new random 0 to 3, so the result is the last pass's draw.
	 */
	public byte getSelectRole() {
		byte type = 0;
		for (byte i = 0; i < roleHeads.length; i++) {
			if (roleHeads[i].isSelect()) {
				type = i;
				break;
			}
			type = (byte) (Math.random() * 4);
		}
		return type;
	}

	/**
	 * Selects the given head and deselects all others by reference. An unmatched node leaves index
	 * at -1, which still reaches roleNode.setType but skips the art, text and bar updates guarded
	 * below.
	 */
	public void setSelectRole(KkCreateRoleSelectNode roleNode) {
		int index = -1;
		for (int i = 0; i < roleHeads.length; i++) {
			if (roleHeads[i] == roleNode) {
				roleHeads[i].setSelect(true);
				index = i;
			} else {
				roleHeads[i].setSelect(false);
			}
		}
		this.roleNode.setType(index);
		if (index >= 0 && index < 4) {
			roleCgNode.setType(index);
			stringDraw.textList.get(1).setText(pros[index].detail);
			roleDetails[0].setTargetValue(pros[index].liLiang);
			roleDetails[1].setTargetValue(pros[index].faShu);
			roleDetails[2].setTargetValue(pros[index].jueJi);
			roleDetails[3].setTargetValue(pros[index].tiZhi);
		}
	}

	static class property {
		String detail;
		byte liLiang = 0;
		byte faShu = 0;
		byte jueJi = 0;
		byte tiZhi = 0;
	}

	public void onClick() {
		// A tap triggers at most one branch: first the name field, then confirm, then the
		// random-name button and the heads; screenLogin.onClick decides whether the tap hit the
		// component.
		if (screenLogin.onClick(inputNickname)) {
			/** 安卓输入法编辑 */
			String show = inputNickname.getDrawText();
			// The hint is treated as an empty name, so the editor opens blank instead of prefilled
			// with the hint text.
			if ("请输入角色名称".equals(show)) {
				show = "";
			}
			SystemDefaultWidget.showAndroidTextInput(nicknameTextListener, "请输入角色名称", show, false);
		} else if (screenLogin.onClick(buttonConfirm)) {
			// Sends the typed name and the selected role index; the steps below run only if
			// Game.hasLoginGame is true when checked right after this call.
			Game.synReq(5, new Object[] { inputNickname.getDrawText().toString(), getSelectRole() });
			if (Game.hasLoginGame) {
				// Sends request 4 with the player's role id, issues command 18 and switches to the
				// main screen.
				Game.synReq(4, new Object[] { Database.me.roleId });
				CommandUtils.operate18CMD((byte) 2);
				Database.toMainScreen();
			}
		} else {
			if (screenLogin.onClick(buttonRandomName)) {
				byte sex = 0;
				if (getSelectRole() == 0 || getSelectRole() == 3) {
					sex = 1;
				} else {
					sex = 0;
				}
				CommandUtils.operate79CMD((byte) 2, sex);
			}
			// A tap that misses the name field and confirm is also tested against each head; the
			// first head hit becomes the selection.
			for (int i = 0; i < roleHeads.length; i++) {
				if (screenLogin.onClick(roleHeads[i])) {
					setSelectRole(roleHeads[i]);
					break;
				}
			}
		}
	}

	@Override
	public void dispose() {
		// Releases head 0, the art node and the login image slots this screen loaded, then
		// unregisters from the login screen before the base dispose.
		roleHeads[0].dispose();
		roleCgNode.dispose();
		imgOpenGame = null;
		imgLoginBg = null;
		ImagesPacksack.getInstance().setLoginImage(13);
		ImagesPacksack.getInstance().setLoginImage(10, null);
		ImagesPacksack.getInstance().setLoginImage(0, null);
		imgLoginBgs = StatusUtils.disposeLImages(imgLoginBgs);
		ImagesPacksack.getInstance().setLoginImage(14, null);
		screenLogin.layerCreateRole = null;
		super.dispose();
	}

	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);
		// The null check makes this cleanup run once: afterwards the login screen's reference is
		// null, so a later hide only reaches the base method.
		if (!v && screenLogin.layerCreateRole != null) {
			screenLogin.remove(screenLogin.layerCreateRole);
			screenLogin.layerCreateRole.dispose();
			screenLogin.layerCreateRole = null;
			System.gc();
		}
	}

	/**
	 * Sets the shown nickname directly, without opening the editor.
	 */
	public void changeNickname(String nickname) {
		inputNickname.setDrawText(nickname);
	}
}
