/*
 * Shows the stat training panel for the partner in Database.selectPartner and drives its train,
 * save and cancel requests. init builds every widget, fills the labels from the static dataFoster,
 * and sends request 45 with mode 0 when FosterData.init is set. Clicks go through
 * xyjScreen.onClick: train checks the player's copper or gold, then sends mode 2 plus the chosen
 * option; save sends mode 1; cancel zeroes the pending gains on the client only. The static
 * changeFosterInfo redraws the layer it finds under Database.screenXYJ.layerPacksack.layerFoster.
 * Hiding this layer through its own setVisible disposes that instance and clears the reference.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.FosterData;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class FosterLayer extends LLayer {

	private KkButton buttonClose;
	private KkBackground bgImg;
	private KkButton buttonFoster;
	private KkButton buttonSave;
	private KkButton buttonCancel;
	private KkTitleNode titleLabel;
	/**
	 * Five radio options, with exactly one selected; selectType holds its index, and option i is
	 * sent as request mode 2 + i.
	 */
	private KkRadioSelectNode[] fosterType;
	public KkSprite titleBg;
	private XYJScreen xyjScreen;

	private KkImageTwoText oriForce;
	private KkImageTwoText oriSkill;
	private KkImageTwoText oriBrains;

	private KkImageTwoText newForce;
	private KkImageTwoText newSkill;
	private KkImageTwoText newBrains;
	private KkImageTwoText newPro;

	public KkLabel tipsLabel1;
	public KkLabel tipsLabel2;
	public KkImageTextNode yuanbaoNode;
	public KkImageTextNode copperMoneyNode;
	public int selectType = 0;// index into fosterType, 0-4
	/**
	 * Static, so the base values, full flags and pending gains outlive any one layer instance;
	 * both changeFoster and changeFosterInfo only read it, and cancel zeroes its gains.
	 */
	public static FosterData dataFoster = new FosterData();
	/**
	 * Copper cost of the common option; starts at 1000 to match the label "1千铜钱" and is recomputed
	 * from the partner's level in setVisible.
	 */
	public int money = 1000;
	/**
	 * Last partner for which the cost and the data request were set up; setVisible compares it by
	 * reference to Database.selectPartner.
	 */
	public Partner currentPartner;
	private KkLabel tipsShow;

	public FosterLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		elastic = false;
		bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		// Pins the close button to the top right corner.
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0.0);

		yuanbaoNode = new KkImageTextNode(100, 22, Images.getInstance()
				.getForeImage(7));
		add(yuanbaoNode);
		yuanbaoNode.textLabel.setColor(new LColor(244, 241, 0));
		yuanbaoNode.setLocation(20.0, 337.0);
		yuanbaoNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.gold));

		copperMoneyNode = new KkImageTextNode(100, 22, Images.getInstance()
				.getForeImage(1));
		add(copperMoneyNode);
		copperMoneyNode.setLocation(130.0, 337.0);
		copperMoneyNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.money));

		// The x is (width − half the image width) / 2, which centres a button half the image wide;
		// with width 400 and image width 200 that gives (400 − 100) / 2 = 150. Save uses the same
		// formula in the left half (50) and cancel in the right half (200 + 50 = 250), all on row
		// y 367.
		buttonFoster = new KkButton(BTN_BG2_IMG, BTN_BG2_IMGS, "培养",
				2, 1,
				(getWidth() - BTN_BG2_IMG.getWidth() / 2) / 2, 367, true);
		add(buttonFoster);
		buttonFoster.setFontColor(LColor.buttonColor);
		buttonFoster.setDrawStroke(true);
		buttonFoster.setOffsetTop(-buttonFoster.getHeight() / 10);

		buttonSave = new KkButton(BTN_BG2_IMG, BTN_BG2_IMGS, "保存",
				2, 1,
				(getWidth() / 2 - BTN_BG2_IMG.getWidth() / 2) / 2, 367, true);
		add(buttonSave);
		buttonSave.setFontColor(LColor.buttonColor);
		buttonSave.setDrawStroke(true);
		buttonSave.setOffsetTop(-buttonSave.getHeight() / 10);
		// Save and cancel start hidden and take the train button's place only after a training
		// result is pending.
		buttonSave.setVisible(false);

		buttonCancel = new KkButton(BTN_BG2_IMG, BTN_BG2_IMGS, "取消",
				2, 1,
				getWidth() / 2
						+ (getWidth() / 2 - BTN_BG2_IMG.getWidth() / 2) / 2,
				367, true);
		add(buttonCancel);
		buttonCancel.setFontColor(LColor.buttonColor);
		buttonCancel.setDrawStroke(true);
		buttonCancel.setOffsetTop(-buttonCancel.getHeight() / 10);
		buttonCancel.setVisible(false);

		titleLabel = new KkTitleNode(280, 31);
		add(titleLabel);
		titleLabel.setLocation((getWidth() - titleLabel.getWidth()) / 2, 0.0);
		titleLabel.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(54));
		titleLabel.setDrawName("培养 ");
		titleLabel.nameLabel.setFont(LFont.getFont(24));
		titleLabel.setBgImg(ImagesPacksack.getInstance().getImage(55));
		titleLabel.setLocation((getWidth() - titleLabel.getWidth()) / 2, 16.0);
		titleLabel.setNear(true);

		// Both tip labels are shown by changeFosterInfo only when all three stats are full, in
		// place of the options and buttons.
		tipsLabel1 = new KkLabel("所有属性值已达满值！", getWidth(), 30);
		add(tipsLabel1);
		tipsLabel1.drawStroke = true;
		tipsLabel1.setFont(LFont.getFont(24));
		tipsLabel1.setColor(LColor.red);
		tipsLabel1.setLocation((getWidth() - tipsLabel1.allWidth()) / 2, 251.0);
		tipsLabel1.setVisible(false);

		tipsLabel2 = new KkLabel("无法培养！", getWidth(), 30);
		add(tipsLabel2);
		tipsLabel2.drawStroke = true;
		tipsLabel2.setFont(LFont.getFont(24));
		tipsLabel2.setColor(LColor.red);
		tipsLabel2.setLocation((getWidth() - tipsLabel2.allWidth()) / 2, 281.0);
		tipsLabel2.setVisible(false);

		int startx = 50;
		LFont font = LFont.getFont(22);

		// Header for the left column; it is not kept in a field because it never changes.
		KkImageTwoText oriPro = new KkImageTwoText(166, 32, null);
		add(oriPro);
		oriPro.setLocation(startx, 61);
		oriPro.preLabel.setColor(LColor.buttonColor);
		oriPro.preLabel.setLabel("原属性");
		oriPro.setFont(font);

		oriForce = new KkImageTwoText(166, 32, null);
		add(oriForce);
		oriForce.setLocation(startx, 91);
		oriForce.setGap(0);
		oriForce.preLabel.setLabel("武力 ");
		// The "50" placeholders are replaced by changeFoster at the end of init.
		oriForce.afterLabel.setLabel("50");
		oriForce.setFont(font);
		oriForce.preLabel.setColor(LColor.buttonColor);
		oriForce.afterLabel.setColor(LColor.white);

		oriSkill = new KkImageTwoText(166, 32, null);
		add(oriSkill);
		oriSkill.setLocation(startx, 121);
		oriSkill.setGap(0);
		oriSkill.preLabel.setLabel("绝技 ");
		oriSkill.afterLabel.setLabel("50");
		oriSkill.setFont(font);
		oriSkill.preLabel.setColor(LColor.buttonColor);
		oriSkill.afterLabel.setColor(LColor.white);

		oriBrains = new KkImageTwoText(166, 32, null);
		add(oriBrains);
		oriBrains.setLocation(startx, 151);
		oriBrains.setGap(0);
		oriBrains.preLabel.setLabel("智力 ");
		oriBrains.afterLabel.setLabel("50");
		oriBrains.setFont(font);
		oriBrains.preLabel.setColor(LColor.buttonColor);
		oriBrains.afterLabel.setColor(LColor.white);

		startx = 208;

		newPro = new KkImageTwoText(166, 32, null);
		add(newPro);
		newPro.setLocation(startx, 61);
		newPro.setGap(0);
		newPro.preLabel.setColor(LColor.buttonColor);
		newPro.preLabel.setLabel("新属性");
		newPro.setFont(font);

		newForce = new KkImageTwoText(166, 32, null);
		add(newForce);
		newForce.setLocation(startx, 91);
		newForce.setGap(0);
		newForce.preLabel.setLabel("武力 ");
		newForce.afterLabel.setLabel("");
		newForce.setFont(font);
		newForce.preLabel.setColor(LColor.buttonColor);
		newForce.afterLabel.setColor(LColor.green);

		newSkill = new KkImageTwoText(166, 32, null);
		add(newSkill);
		newSkill.setLocation(startx, 121);
		newSkill.setGap(0);
		newSkill.preLabel.setLabel("绝技 ");
		newSkill.afterLabel.setLabel("");
		newSkill.setFont(font);
		newSkill.preLabel.setColor(LColor.buttonColor);
		newSkill.afterLabel.setColor(LColor.green);

		newBrains = new KkImageTwoText(166, 32, null);
		add(newBrains);
		newBrains.setLocation(startx, 151);
		newBrains.setGap(0);
		newBrains.preLabel.setLabel("智力 ");
		newBrains.afterLabel.setLabel("");
		newBrains.setFont(font);
		newBrains.preLabel.setColor(LColor.buttonColor);
		newBrains.afterLabel.setColor(LColor.red);

		int gapx = 190;
		int gapy = 50;
		startx = 16;
		int starty = 185;
		fosterType = new KkRadioSelectNode[5];
		// Lays the options out in a two-column grid, column i % 2 and row i / 2; for example, i =
		// 3 goes to x 16 + 190 = 206, y 185 + 50 = 235, and i = 4 goes to x 16, y 285.
		for (int i = 0; i < fosterType.length; i++) {
			int xIndex = i % 2;
			int yIndex = i / 2;
			fosterType[i] = new KkRadioSelectNode(186, 37);
			add(fosterType[i]);
			fosterType[i].setLocation(startx + xIndex * gapx, starty + yIndex
					* gapy);
			switch (i) {
			case 0:
				// Matches the default copper cost of 1000; setVisible rewrites this label once a
				// partner's cost is known.
				fosterType[i].describeLabel.setLabel("普通培养 1千铜钱");
				break;
			case 1:
				fosterType[i].describeLabel.setLabel("加强培养 2元宝");
				break;
			case 2:
				fosterType[i].describeLabel.setLabel("白金培养 10元宝");
				break;
			case 3:
				fosterType[i].describeLabel.setLabel("钻石培养 20元宝");
				break;
			case 4:
				fosterType[i].describeLabel.setLabel("至尊培养 100元宝");
				break;
			}
		}

		tipsShow = new KkLabel("", 400);
		add(tipsShow);
		tipsShow.setColor(LColor.green);
		tipsShow.setFont(LFont.getFont(20));
		tipsShow.autoCenter = true;
		tipsShow.drawStroke = true;
		tipsShow.setVisible(false);

		// Selects option 0 by default so the radio state agrees with selectType 0.
		fosterType[0].setSelect(true);
		selectType = 0;

		// Fills the stat labels from whatever dataFoster holds now, which may be left over from an
		// earlier partner until the mode 0 request is answered.
		changeFoster();

		// Asynchronous mode 0 request for the selected partner; setVisible sends the same request
		// when the partner changes.
		if (FosterData.init)
			Game.asynReq(45, new Object[] { Database.selectPartner.partnerId, (byte) 0 });
	}

	/**
	 * The x and y arguments are not used; each component is hit-tested through xyjScreen.onClick
	 * instead. A non-null GuideData.layerGdFoster switches to the tutorial branch, which accepts
	 * only the clicks of its current step.
	 */
	public void onClick(int x, int y) {
		if (GuideData.layerGdFoster == null) {
			if (xyjScreen.onClick(buttonClose, false)) {
				// Calls super.setVisible, so this class's override does not run here: the layer is
				// hidden without being disposed, and currentPartner is kept.
				super.setVisible(false);
			} else if (xyjScreen.onClick(buttonFoster, false)) {
				dealButtonFosterClick();
				return;
			} else if (xyjScreen.onClick(buttonSave, false)) {
				buttonFoster.setVisible(true);
				buttonSave.setVisible(false);
				buttonCancel.setVisible(false);
				// The buttons are reset before the synchronous save, whatever the result of the
				// request.
				Game.synReq(45, new Object[] { Database.selectPartner.partnerId, (byte) 1 });
				return;
			} else if (xyjScreen.onClick(buttonCancel, false)) {
				buttonFoster.setVisible(true);
				buttonSave.setVisible(false);
				buttonCancel.setVisible(false);
				// Cancel discards the pending gains locally without any request; changeFosterInfo
				// then sees all gains at zero and shows the train button again.
				dataFoster.jueJiAdd = 0;
				dataFoster.wuLiAdd = 0;
				dataFoster.zhiLiAdd = 0;
				changeFosterInfo();
				return;
			}
			// Reached only when no button was hit. The old option is cleared before the new one is
			// set, so clicking the selected option leaves it selected.
			for (int i = 0; i < fosterType.length; i++) {
				if (xyjScreen.onClick(fosterType[i], false)) {
					fosterType[selectType].setSelect(false);
					fosterType[i].setSelect(true);
					selectType = i;
					return;
				}
			}
		} else {
			// In guide step 3, a click on the train button trains and updates the guide, and any
			// other click calls setFinished. Steps 4 and 6 call updateLayerInfo on any click. Step
			// 5 saves only on a hit, but calls updateLayerInfo either way.
			switch (GdFosterLayer.guideStep) {
			case 3: {
				if (xyjScreen.onClick(buttonFoster, false)) {
					dealButtonFosterClick();
					GuideData.layerGdFoster.updateLayerInfo();
				} else {
					GuideData.layerGdFoster.setFinished();
				}
			}
				break;
			case 4: {
				GuideData.layerGdFoster.updateLayerInfo();
			}
				break;
			case 5: {
				if (xyjScreen.onClick(buttonSave, false)) {
					buttonFoster.setVisible(true);
					buttonSave.setVisible(false);
					buttonCancel.setVisible(false);
					Game.synReq(45, new Object[] { Database.selectPartner.partnerId, (byte) 1 });
				}
				GuideData.layerGdFoster.updateLayerInfo();
			}
				break;
			case 6: {
				GuideData.layerGdFoster.updateLayerInfo();
			}
				break;
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// On the first show currentPartner is null, so the cost and request are always set up
		// then, as long as a partner is selected.
		if (visible && currentPartner != Database.selectPartner) {
			currentPartner = Database.selectPartner;
			// Uses integer division: level 10 or lower costs 1000, level 11 costs (10 / 20 + 1) ×
			// 2000 = 2000, level 21 costs 4000, and level 41 costs 6000.
			money = (currentPartner.level <= 10 ? 1000 : ((currentPartner.level - 1) / 20 + 1) * 2000);
			// Amounts of 100000 or more are shown in 万 units (120000 gives "12万") and smaller ones
			// in 千 units (4000 gives "4千"), both truncated; money is never below 1000, so one
			// branch always applies.
			if (money >= 100000)
				fosterType[0].describeLabel.setLabel("普通培养 " + money / 10000 + "万铜钱");
			else if (money >= 1000)
				fosterType[0].describeLabel.setLabel("普通培养 " + money / 1000 + "千铜钱");
			Game.asynReq(45, new Object[] { Database.selectPartner.partnerId, (byte) 0 });
		}
		// The layer is hidden before the disposal step below.
		super.setVisible(visible);
		if (!visible) {
			// Disposes whatever layer layerPacksack.layerFoster holds and nulls it, so
			// changeFosterInfo does nothing until a new FosterLayer is built and stored there.
			if (xyjScreen.layerPacksack != null && xyjScreen.layerPacksack.layerFoster != null) {
				xyjScreen.layerPacksack.remove(xyjScreen.layerPacksack.layerFoster);
				xyjScreen.layerPacksack.layerFoster.dispose();
				xyjScreen.layerPacksack.layerFoster = null;
				System.gc();
			}
		}
	}

	/**
	 * Clears only the labels: the original values go blank and the new ones show a white "0",
	 * while dataFoster is left unchanged.
	 */
	public void clearFosterInfo() {
		oriForce.afterLabel.setLabel("");
		oriSkill.afterLabel.setLabel("");
		oriBrains.afterLabel.setLabel("");
		newForce.afterLabel.setLabel("0");
		newForce.afterLabel.setColor(LColor.white);
		newBrains.afterLabel.setLabel("0");
		newBrains.afterLabel.setColor(LColor.white);
		newSkill.afterLabel.setLabel("0");
		newSkill.afterLabel.setColor(LColor.white);
	}

	public static void changeType(int type) {
		switch (type) {
		case 0:

			break;

		default:
			break;
		}
	}

	/**
	 * Sets the same labels as changeFosterInfo, but not the title, tips or button visibility. Each
	 * new value is the base plus the gain, with the gain in parentheses: wuLi 50 with gain 3 shows
	 * a green "53(+3)", gain 0 shows a white "50(0)", and gain −2 shows a red "48(-2)", whose
	 * minus sign comes from the number itself.
	 */
	public void changeFoster() {
		FosterData data = dataFoster;
		if (dataFoster != null) {
			// "(满)" is added after an original value whose full flag is set.
			oriForce.afterLabel.setLabel(data.wuLi
					+ (data.wuLiPyFull ? "(满)" : ""));
			oriSkill.afterLabel.setLabel(data.jueJi
					+ (data.jueJiPyFull ? "(满)" : ""));
			oriBrains.afterLabel.setLabel(data.zhiLi
					+ (data.zhiLiPyFull ? "(满)" : ""));
			if (data.wuLiAdd > 0) {
				newForce.afterLabel.setLabel((data.wuLi + data.wuLiAdd) + "(+"
						+ data.wuLiAdd + ")");
				newForce.afterLabel.setColor(LColor.green);
			} else if (data.wuLiAdd == 0) {
				newForce.afterLabel.setLabel((data.wuLi + data.wuLiAdd) + "("
						+ data.wuLiAdd + ")");
				newForce.afterLabel.setColor(LColor.white);
			} else {
				newForce.afterLabel.setLabel((data.wuLi + data.wuLiAdd) + "("
						+ data.wuLiAdd + ")");
				newForce.afterLabel.setColor(LColor.red);
			}

			if (data.jueJiAdd > 0) {
				newSkill.afterLabel.setLabel((data.jueJi + data.jueJiAdd)
						+ "(+" + data.jueJiAdd + ")");
				newSkill.afterLabel.setColor(LColor.green);
			} else if (data.jueJiAdd == 0) {
				newSkill.afterLabel.setLabel((data.jueJi + data.jueJiAdd) + "("
						+ data.jueJiAdd + ")");
				newSkill.afterLabel.setColor(LColor.white);
			} else {
				newSkill.afterLabel.setLabel((data.jueJi + data.jueJiAdd) + "("
						+ data.jueJiAdd + ")");
				newSkill.afterLabel.setColor(LColor.red);
			}

			newBrains.afterLabel.setLabel(data.zhiLiAdd);
			if (data.zhiLiAdd > 0) {
				newBrains.afterLabel.setLabel((data.zhiLi + data.zhiLiAdd)
						+ "(+" + data.zhiLiAdd + ")");
				newBrains.afterLabel.setColor(LColor.green);
			} else if (data.zhiLiAdd == 0) {
				newBrains.afterLabel.setLabel((data.zhiLi + data.zhiLiAdd)
						+ "(" + data.zhiLiAdd + ")");
				newBrains.afterLabel.setColor(LColor.white);
			} else {
				newBrains.afterLabel.setLabel((data.zhiLi + data.zhiLiAdd)
						+ "(" + data.zhiLiAdd + ")");
				newBrains.afterLabel.setColor(LColor.red);
			}
		}
	}

	/**
	 * Static, so it can redraw the panel without a reference to it. It finds the live layer
	 * through Database.screenXYJ and does nothing when any link in that chain is null. It also
	 * puts the partner's nickname in the title.
	 */
	public static void changeFosterInfo() {
		XYJScreen screen = Database.screenXYJ;
		if (screen != null && screen.layerPacksack != null && screen.layerPacksack.layerFoster != null) {
			FosterLayer layerFoster = screen.layerPacksack.layerFoster;
			layerFoster.titleLabel.setDrawName("培养 " + Database.selectPartner.getNickname());
			FosterData data = dataFoster;
			// With all three stats full, the options and all three buttons are hidden, so no more
			// training can start from this panel.
			if (data.wuLiPyFull && data.jueJiPyFull && data.zhiLiPyFull) {
				layerFoster.tipsLabel1.setVisible(true);
				layerFoster.tipsLabel2.setVisible(true);
				for (int i = 0; i < layerFoster.fosterType.length; i++) {
					layerFoster.fosterType[i].setVisible(false);
				}
				layerFoster.buttonFoster.setVisible(false);
				layerFoster.buttonSave.setVisible(false);
				layerFoster.buttonCancel.setVisible(false);
			} else {
				layerFoster.tipsLabel1.setVisible(false);
				layerFoster.tipsLabel2.setVisible(false);
				for (int i = 0; i < layerFoster.fosterType.length; i++) {
					layerFoster.fosterType[i].setVisible(true);
				}
				// Any nonzero gain counts as an unsaved result, so save and cancel stay up until
				// one of them clears the gains.
				if (data.wuLiAdd == 0 && data.jueJiAdd == 0
						&& data.zhiLiAdd == 0) {
					layerFoster.buttonFoster.setVisible(true);
					layerFoster.buttonSave.setVisible(false);
					layerFoster.buttonCancel.setVisible(false);
				} else {
					layerFoster.buttonFoster.setVisible(false);
					layerFoster.buttonSave.setVisible(true);
					layerFoster.buttonCancel.setVisible(true);
				}
			}

			// Same formatting and colour rules as in changeFoster.
			layerFoster.oriForce.afterLabel.setLabel(data.wuLi
					+ (data.wuLiPyFull ? "(满)" : ""));
			layerFoster.oriSkill.afterLabel.setLabel(data.jueJi
					+ (data.jueJiPyFull ? "(满)" : ""));
			layerFoster.oriBrains.afterLabel.setLabel(data.zhiLi
					+ (data.zhiLiPyFull ? "(满)" : ""));

			if (data.wuLiAdd > 0) {
				layerFoster.newForce.afterLabel
						.setLabel((data.wuLi + data.wuLiAdd) + "(+"
								+ data.wuLiAdd + ")");
				layerFoster.newForce.afterLabel.setColor(LColor.green);
			} else if (data.wuLiAdd == 0) {
				layerFoster.newForce.afterLabel
						.setLabel((data.wuLi + data.wuLiAdd) + "("
								+ data.wuLiAdd + ")");
				layerFoster.newForce.afterLabel.setColor(LColor.white);
			} else {
				layerFoster.newForce.afterLabel
						.setLabel((data.wuLi + data.wuLiAdd) + "("
								+ data.wuLiAdd + ")");
				layerFoster.newForce.afterLabel.setColor(LColor.red);
			}

			if (data.jueJiAdd > 0) {
				layerFoster.newSkill.afterLabel
						.setLabel((data.jueJi + data.jueJiAdd) + "(+"
								+ data.jueJiAdd + ")");
				layerFoster.newSkill.afterLabel.setColor(LColor.green);
			} else if (data.jueJiAdd == 0) {
				layerFoster.newSkill.afterLabel
						.setLabel((data.jueJi + data.jueJiAdd) + "("
								+ data.jueJiAdd + ")");
				layerFoster.newSkill.afterLabel.setColor(LColor.white);
			} else {
				layerFoster.newSkill.afterLabel
						.setLabel((data.jueJi + data.jueJiAdd) + "("
								+ data.jueJiAdd + ")");
				layerFoster.newSkill.afterLabel.setColor(LColor.red);
			}

			if (data.zhiLiAdd > 0) {
				layerFoster.newBrains.afterLabel
						.setLabel((data.zhiLi + data.zhiLiAdd) + "(+"
								+ data.zhiLiAdd + ")");
				layerFoster.newBrains.afterLabel.setColor(LColor.green);
			} else if (data.zhiLiAdd == 0) {
				layerFoster.newBrains.afterLabel
						.setLabel((data.zhiLi + data.zhiLiAdd) + "("
								+ data.zhiLiAdd + ")");
				layerFoster.newBrains.afterLabel.setColor(LColor.white);
			} else {
				layerFoster.newBrains.afterLabel
						.setLabel((data.zhiLi + data.zhiLiAdd) + "("
								+ data.zhiLiAdd + ")");
				layerFoster.newBrains.afterLabel.setColor(LColor.red);
			}
		}
	}

	/**
	 * Costs match the option labels: option 0 costs money copper, and options 1–4 cost 2, 10, 20
	 * and 100 gold. If the player has too little, tip 13 (copper) or tip 14 (gold) is shown and no
	 * request is sent.
	 */
	public void dealButtonFosterClick() {
		// request type is selectType + 2: 2 common, 3-6 paid with gold
		switch (selectType + 2) {
		case 2:
			if (Database.me.money < money) {
				StatusUtils.showTipsType(tipsShow, 13,
						this);
				return;
			}
			break;
		case 3:
			if (Database.me.gold < 2) {
				StatusUtils.showTipsType(tipsShow, 14,
						this);
				return;
			}
			break;
		case 4:
			if (Database.me.gold < 10) {
				StatusUtils.showTipsType(tipsShow, 14,
						this);
				return;
			}
			break;
		case 5:
			if (Database.me.gold < 20) {
				StatusUtils.showTipsType(tipsShow, 14,
						this);
				return;
			}
			break;
		case 6:
			if (Database.me.gold < 100) {
				StatusUtils.showTipsType(tipsShow, 14,
						this);
				return;
			}
			break;
		}

		// Cleared first so that only a true value set during this synchronous call brings up save
		// and cancel, never one left from an earlier operation.
		Content.isOperateSuccess = false;
		// Mode is 2 + selectType: option 0 sends 2 and option 4 sends 6.
		Game.synReq(45, new Object[] { Database.selectPartner.partnerId, (byte) (2 + selectType) });
		if (Content.isOperateSuccess) {
			// 培养成功
			buttonFoster.setVisible(false);
			buttonSave.setVisible(true);
			buttonCancel.setVisible(true);
		}
	}
}
