/*
 * Builds and drives the equipment-strengthening screen for the selected partner: six equipment
 * slots in a 3x2 grid, a detail panel with level, fee, cooldown and progress bar, and tab buttons
 * that switch to the polish, inlay and role-select layers. The constructor lays out every widget,
 * then asks for data: command 15 when KkGoodsNode.init is false, an asynchronous command 44 for
 * the first equipped slot through setSelect(-1), and command 43. Replies land in the static
 * changeStrengthenInfo, which reads the static dataStrengthen and selectGoods and writes into
 * whatever instance xyjScreen.layerStrengthen holds, so those statics link the request path to the
 * reply path. onClick routes each tap in a fixed priority order: confirm dialog, guide overlays,
 * role lookup overlay, tabs, arrows, display, strengthen, role node, then slots.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkMoneyNode;
import cn.kk.game.core.graphics.component.KkOneGoodsNode;
import cn.kk.game.core.graphics.component.KkRoleShadeNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkStrengthenNode;
import cn.kk.game.core.graphics.component.KkTextTimeAutoColor;
import cn.kk.game.core.graphics.component.KkTimeProcess;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.StrengthenData;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.DrawUtils;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.StatusUtils;

public class StrengthenLayer extends LLayer{

	/** 关闭按钮 */
	public KkButton buttonClose = null;

	/** 强化按钮 */
	public KkImageButton strengthenButton;

	/** 装备洗炼操作 */
	public KkImageButton polishedButton;

	/** 装备镶嵌按钮 */
	public KkImageButton buttonInlay;

	/** 换人按钮 */
	public KkImageButton buttonRole;

	/** 左箭头 */
	public KkSprite arrowLeft;
	/**
	 * afterLabel of explain holds the enhancement level and afterLabel of costDetail holds the
	 * fee; both are filled by changeStrengthenInfo and blanked by cleanStrengInfo.
	 */
	KkImageTwoText costDetail, explain;
	/**
	 * Large icon of the selected item in the detail panel; it is flagged with setNeedDrawSuccess
	 * after a strengthen that reports success.
	 */
	private KkOneGoodsNode goodsImgDetail;
	KkButton goodsNameDetail, buttonDisplay;
	/**
	 * Paged view of the player's partners; the arrows, moveStep and afterMove drive its paging.
	 */
	public KkRoleShadeNode roleNode;
	/**
	 * Toggled against detailLabel: when the level cap is reached and no cooldown is running, this
	 * is hidden and detailLabel is shown instead.
	 */
	public KkButton buttonStrengthen;
	/**
	 * Shows the attribute value at the current level and the value after the next level.
	 */
	private KkStrengthenNode strongNode;
	private KkTimeProcess timeProgress;
	private KkLabel tipsShow;
	public KkSprite arrowRight;
	/**
	 * Parallel to goodsNode and labelLevels by slot index, in the order setEquipmentIconId uses:
	 * wuQi, faBao, maoZi, yiFu, jieZhi, xieZi.
	 */
	public LButton[] equipmentsButtonName;
	public KkLabel[] labelLevels;
	/**
	 * Both labels are set once in init from Database.me.gold and Database.me.money.
	 */
	public KkMoneyNode yuanbaoNode, tongbiNode;
	public RectBox tipsRect = new RectBox();
	/**
	 * Static so the reply handler can reach it; init replaces it with a fresh instance,
	 * changeStrengthenInfo locks on it, onClick compares its fee with the player's money, and
	 * createUI reads and clears its isBaoJi flag.
	 */
	public static StrengthenData dataStrengthen = new StrengthenData();
	/**
	 * Slot node whose goods id was last sent with command 44; null when no slot holds an icon.
	 */
	public static KkOneGoodsNode selectGoods;
	public KkLabel detailLabel;
	/**
	 * Index 0..5 of the highlighted slot, or -1 when none is highlighted.
	 */
	public int select = -1;
	/**
	 * Last price passed to showConfirmLayer, which is the remaining cooldown minutes plus one.
	 */
	public int gold;
	private KkSprite processBg;
	
	/**
	 * Resized copy of pack image 17 used behind the progress bar; it is disposed and set to null
	 * when the layer is hidden.
	 */
	private LImage imgTimeBg;
	public XYJScreen xyjScreen;
	
	/**
	 * Created on the first tap on roleNode and reused after that.
	 */
	public RoleLookupLayer layerRoleLookup;

	
	public StrengthenLayer(int width, int height, XYJScreen xyjScreen) {
		super(width, height);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	private void init() {
		// The full-screen background is shared through LayerData and built only once; it is added
		// to this layer on both branches.
		if(LayerData.fullLayerBg == null){
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		}else{
			add(LayerData.fullLayerBg);
		}
		
		// Each opening starts from an empty StrengthenData, not from the data left by an earlier
		// instance.
		dataStrengthen = new StrengthenData();
		
		// The strengthen tab is the current page, so it starts selected and onClick has no branch
		// for it.
		strengthenButton = new KkImageButton(ImagesPacksack.getInstance().getImage(58),
				ImageInfoUtils.getIconImgByIndex(2), ImageInfoUtils.getCharSelectImgByIndex(2));
		strengthenButton.setLocation(3, 5);
		add(strengthenButton);
		strengthenButton.setSelect(true);
		strengthenButton.setGuideIndex((byte) 0);
		
		polishedButton = new KkImageButton(ImagesPacksack.getInstance().getImage(57, 2, 1),
				ImageInfoUtils.getIconImgByIndex(14), "\u6d17\u70bc");
		polishedButton.setGuideIndex((byte) 19);
		polishedButton.setLocation(172, 0);
		add(polishedButton);
		polishedButton.setIconOffset(13);
		
		buttonInlay = new KkImageButton(ImagesPacksack.getInstance().getImage(57, 2, 1),
				ImageInfoUtils.getIconImgByIndex(15), "\u9576\u5d4c");
		buttonInlay.setLocation(320, 0);
		add(buttonInlay);
		buttonInlay.setIconOffset(14);
		buttonInlay.setGuideIndex((byte) 20);
		
		buttonRole = new KkImageButton(ImagesPacksack.getInstance().getImage(57, 2, 1),
				ImageInfoUtils.getIconImgByIndex(1), "\u4eba\u7269");
		buttonRole.setLocation(320 + 140, 0);
		add(buttonRole);
		buttonRole.setIconOffset(1);
		buttonRole.setGuideIndex((byte) 0);

		// x is the layer width minus half the close image width.
		buttonClose = new KkButton(6, "", 2, 1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 
				0, true);
		add(buttonClose);

		arrowLeft = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowLeft);
		arrowLeft.offsetY = 0;
		arrowLeft.animation = true;
		arrowLeft.setLocation(94, 152);

		arrowRight = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowRight);
		arrowRight.offsetY = 0;
		arrowRight.animation = true;
		// Same image as the left arrow, mirrored.
		arrowRight.setMirror(true);
		arrowRight.setLocation(388, 152);

		//人物形象及其属性展示
		roleNode = new KkRoleShadeNode(213, 188, Database.me);
		roleNode.setRoleme(true);
		roleNode.setDrawList(true);
		add(roleNode);
		roleNode.setLocation(146, 64);
		roleNode.setVisible(true);

		// 元宝设置
		yuanbaoNode = new KkMoneyNode(Images.getInstance().getForeImage(7));
		add(yuanbaoNode);
		yuanbaoNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.gold));
		yuanbaoNode.setLocation(0, 68);
		// 铜钱设置
		tongbiNode = new KkMoneyNode(Images.getInstance().getForeImage(1));
		add(tongbiNode);
		tongbiNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.money));
		tongbiNode.setLocation(0, 94);

		// 装备框设置
		KkSprite[] goodsBg = new KkSprite[6];
		int gapInGoodsWidth = 150;
		int gapInGoodsHeight = 118;
		for (int i = 0; i < goodsBg.length; i++) {
			goodsBg[i] = new KkSprite(ImagesPacksack.getInstance().getImage(10));
			add(goodsBg[i]);
			goodsBg[i].setLocation(i % 3 * gapInGoodsWidth + 65, i / 3 * gapInGoodsHeight + 240);
		}
		
		// Each goods node sits exactly over its frame. The nodes start empty until
		// setEquipmentIconId fills them.
		goodsNode = new KkOneGoodsNode[6];
		for (int i = 0; i < goodsBg.length; i++) {
			goodsNode[i] = new KkOneGoodsNode(66, 61, null);
			goodsNode[i].goodsInfo.setGoodsName("");
			add(goodsNode[i]);
			goodsNode[i].setLocation(i % 3 * gapInGoodsWidth + 65, i / 3 * gapInGoodsHeight + 240);
		}
		// 装备按钮名
		equipmentsButtonName = new LButton[6];
		for (int i = 0; i < equipmentsButtonName.length; i++) {
			equipmentsButtonName[i] = new LButton(ImagesPacksack.getInstance()
					.getImage(56), "", 0, 0);
			equipmentsButtonName[i].setFont(LFont.getFont(24));
			equipmentsButtonName[i].setFontColor(LColor.white);
			equipmentsButtonName[i].setDrawStroke(true);
			add(equipmentsButtonName[i]);
			equipmentsButtonName[i].setLocation(i % 3 * gapInGoodsWidth + 30, i
					/ 3 * gapInGoodsHeight + 310);
		}
		// 装备按钮下的等级
		labelLevels = new KkLabel[6];
		for (int i = 0; i < labelLevels.length; i++) {
			labelLevels[i] = new KkLabel("", ImagesPacksack.getInstance().getImage(56)
					.getWidth(), 20);
			labelLevels[i].setFont(LFont.getFont(18));
			labelLevels[i].setColor(LColor.red);
			add(labelLevels[i]);
			labelLevels[i].setLocation(i % 3 * gapInGoodsWidth + 30, i / 3
					* gapInGoodsHeight + 335);
		}

		//装备展示区
		KkBackground natureBg = new KkBackground(316, 406, 3);
		add(natureBg);
		natureBg.setLocation(480, 60);

		// Records the bounds of the detail-panel background.
		tipsRect = new RectBox(natureBg.getX(), natureBg.getY(), natureBg.getWidth(), natureBg.getHeight());
		//装备展示框
		KkSprite goodsLittleBg = new KkSprite(ImagesPacksack.getInstance().getImage(10));
		goodsLittleBg.setLocation(510, 80);
		add(goodsLittleBg);

		goodsImgDetail = new KkOneGoodsNode(66, 61, null);
		goodsImgDetail.setLocation(510, 80);
		add(goodsImgDetail);

		buttonDisplay = new KkButton(0,
				"\u5c55\u793a", 2, 1, 510, 145, true);
		buttonDisplay.setFont(LFont.getFont(24));
		add(buttonDisplay);

		goodsNameDetail = new KkButton(ImagesPacksack.getInstance().getImage(18),
				"", 0, 0);
		goodsNameDetail.setFont(LFont.getFont(24));
		goodsNameDetail.setDrawStroke(true);
		goodsNameDetail.setFontColor(LColor.white);
		add(goodsNameDetail);
		goodsNameDetail.setLocation(600, 80);

		explain = new KkImageTwoText(166, 32, ImagesPacksack.getInstance().getImage(18));
		add(explain);
		explain.setLocation(600, 120);
		explain.preLabel.setLabel("\u5f3a\u5316\u7b49\u7ea7");
		explain.afterLabel.setLabel("");

		costDetail = new KkImageTwoText(300, 32, ImagesPacksack.getInstance().getImage(18));
		add(costDetail);
		costDetail.setLocation(500, 300);
		costDetail.preLabel.setLabel("\u5f3a\u5316\u8d39\u7528\uff1a");
		costDetail.afterLabel.setLabel("");

		buttonStrengthen = new KkButton(1,
				"\u5f3a\u5316", 2, 1, 595, 340, true);
		buttonStrengthen.setFont(LFont.getFont(20));
		buttonStrengthen.setDrawStroke(true);
		// Moves the caption up by a tenth of the button height.
		buttonStrengthen.setOffsetTop(-buttonStrengthen.getHeight() / 10);
		add(buttonStrengthen);
		
		// Linked to buttonStrengthen. The next time starts at the current time, so there is no
		// wait until a reply sets a cooldown.
		coolingTime = new KkTextTimeAutoColor(300, 30, null, buttonStrengthen);
		coolingTime.setNextTime(System.currentTimeMillis() + 0);
		add(coolingTime);
		coolingTime.setLocation(490, 390);
		coolingTime.setFont(LFont.getFont(20));
		coolingTime.preLabel.setLabel("\u51b7\u5374\u65f6\u95f4\uff1a");
		coolingTime.afterLabel.setColor(LColor.red);

		// The bar background is stretched to the panel width minus 5. The copy is kept in
		// imgTimeBg, and pack entry 17 is set to null once the copy exists.
		LImage ori = ImagesPacksack.getInstance().getImage(17);
		imgTimeBg = new LImage(LBitmap.resizeBitmap(natureBg.getWidth() - 5, ori.getHeight(), ori.getBitmap()));
		processBg = new KkSprite(imgTimeBg);
		add(processBg);
		processBg.setLocation(485, 415);
		ImagesPacksack.getInstance().setImage(17, null);
		timeProgress = new KkTimeProcess(490, 425, 308, 16);
		add(timeProgress);

		strongNode = new KkStrengthenNode(310, 100, Images.getInstance().getForeImage(11));
		add(strongNode);
		strongNode.setLocation(485, 185);
		strongNode.setPreStrong("");
		strongNode.setAfterStrong("");

		tipsShow = new KkLabel("", 400);
		add(tipsShow);
		tipsShow.setColor(LColor.green);
		tipsShow.setFont(LFont.getFont(20));
		tipsShow.autoCenter = true;
		tipsShow.drawStroke = true;
		tipsShow.setVisible(false);

		// Starts hidden at the row where buttonStrengthen sits; only one of the two is shown at a
		// time.
		detailLabel = new KkLabel("\u5df2\u8fbe\u5f53\u524d\u5f3a\u5316\u7b49\u7ea7\u4e0a\u9650", 300);
		add(detailLabel);
		detailLabel.setColor(LColor.red);
		detailLabel.setFont(LFont.getFont(20));
		detailLabel.setLocation(490, 340);
		detailLabel.setVisible(false);
		
		// 身上的装备随背包（命令 15）来，还没要过背包时先要
		if (!KkGoodsNode.init) {
			CommandUtils.operate15CMD((byte) 0);
		}
		// Fills the slots from Database.selectPartner as it stands at this moment.
		setEquipmentIconId(Database.selectPartner);		

		// Highlights the first equipped slot and requests its details.
		setSelect(-1);
		
		CommandUtils.operate43CMD((byte) 2);
		
		// Guide 7 is taken out of guiderMap as its overlay is created and isGuiding is set. While
		// the overlay exists and layerGdStrengthen is null, onClick passes each tap to its
		// updateLayerInfo.
		if (GuideData.isNeedGuideById((byte) 7)) {
			GuideData.guiderMap.remove(new Byte((byte) 7));
			GuideData.layerGdstrenCD = new GdStrenCDLayer(xyjScreen);
			add(GuideData.layerGdstrenCD);
			GuideData.layerGdstrenCD.setLocation(0, 0);
			GuideData.isGuiding = true;
		}
	}

	public KkTextTimeAutoColor coolingTime;
	/**
	 * The initializer's array is replaced in init by a filled one.
	 */
	private KkOneGoodsNode[] goodsNode = new KkOneGoodsNode[6];
	
	/**
	 * With -1, clears every highlight, then picks the first slot whose iconId is above 0, blanks
	 * the panel, requests its details and highlights it. If slots 0 and 1 are empty and slot 2 is
	 * equipped, select becomes 2. If no slot is equipped, selectGoods becomes null. An index from
	 * 0 to 5 requests that slot without checking its icon and moves the highlight; other values do
	 * nothing.
	 */
	public void setSelect(int index) {
		if (index == -1) {
			select = -1;
			for (int i = 0; i < goodsNode.length; i++) {
				goodsNode[i].setSelect(false);
			}
			for (int i = 0; i < goodsNode.length; i++) {
				if (goodsNode[i].getIconId() <= 0) {
					continue;
				}
				cleanStrengInfo();
				selectGoods = goodsNode[i];
				// A third argument of 0 is the detail request; the strengthen action in onClick
				// sends 1 with the same first two values.
				Game.asynReq(44, new Object[]{new Short(Database.selectPartner.partnerId),
						new Integer(selectGoods.getGoodsId()), new Byte((byte) 0)});
				goodsNode[i].setSelect(true);
				select = i;
				break;
			}

			if (select == -1) {
				selectGoods = null;
				cleanStrengInfo();
			}
		} else if (index >= 0 && index < 6) {
			selectGoods = goodsNode[index];
			Game.asynReq(44, new Object[]{new Short(Database.selectPartner.partnerId),
					new Integer(selectGoods.getGoodsId()), new Byte((byte) 0)});
			if (select >= 0 && select < 6) {
				goodsNode[select].setSelect(false);
			}
			goodsNode[index].setSelect(true);
			select = index;
		}
	}

	/**
	 * 处理界面上的点击
	 * 
	 * @param x
	 * @param y
	 */
	public void onClick(int x, int y) {
		// The confirm dialog takes the tap first. While it is visible, a tap outside it is dropped
		// here.
		if (xyjScreen.onClick(xyjScreen.layerConfirm, false)) {
			xyjScreen.layerConfirm.onClick(x, y);
		} else {
			if (xyjScreen.layerConfirm != null && xyjScreen.layerConfirm.isVisible()) {
				return;
			}
			// Guide overlays are advanced before the routing below, so the same tap can also go on
			// to reach a button.
			if(GuideData.layerGdStrengthen != null){
				if(xyjScreen.onClick(buttonClose, false)){
					GuideData.layerGdStrengthen.setFinished();
				}else{
					GuideData.layerGdStrengthen.updateLayerInfo();
				}
			}else if(GuideData.layerGdstrenCD != null){
				GuideData.layerGdstrenCD.updateLayerInfo();
			}
			// A visible role lookup overlay eats a tap outside itself by closing, and nothing else
			// is handled.
			if (xyjScreen.onClick(layerRoleLookup, false)) {
				layerRoleLookup.onClick(x, y);
			} else if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
				layerRoleLookup.setVisible(false);
			} else
			if (xyjScreen.onClick(buttonClose, false)) {
				// Hiding also removes this layer from the screen and sets
				// xyjScreen.layerStrengthen to null, through the setVisible override.
				setVisible(false);
				xyjScreen.setFullComponent(null, false);
				StatusUtils.removePartnerAction();
			} else if (xyjScreen.onClick(buttonRole, false)) {
				// Each tab branch hides this layer first, creates the target layer on first use,
				// then makes it the full component.
				setVisible(false);
				if (xyjScreen.layerSelectRole == null) {
					xyjScreen.layerSelectRole = new RoleSelectLayer(xyjScreen, xyjScreen.getWidth(),
							xyjScreen.getHeight());
					xyjScreen.add(xyjScreen.layerSelectRole);
					xyjScreen.layerSelectRole.setLocation(0, 0);
				}
				xyjScreen.layerSelectRole.setVisible(true);
				xyjScreen.setFullComponent(xyjScreen.layerSelectRole, true);
			} else if (xyjScreen.onClick(buttonInlay, false)) {
				setVisible(false);
				if (xyjScreen.layerInlay == null) {
					xyjScreen.layerInlay = new InlayLayer(xyjScreen.getWidth(), 
							xyjScreen.getHeight(), xyjScreen);
					xyjScreen.add(xyjScreen.layerInlay);
					xyjScreen.layerInlay.setLocation(0, 0);
				}
				xyjScreen.layerInlay.setVisible(true);
				xyjScreen.setFullComponent(xyjScreen.layerInlay, true);
			} else if (xyjScreen.onClick(polishedButton, false)) {
				setVisible(false);
				if (xyjScreen.layerPolished == null) {
					xyjScreen.layerPolished = new PolishedLayer(xyjScreen.getWidth(), 
							xyjScreen.getHeight(), xyjScreen);
					xyjScreen.add(xyjScreen.layerPolished);
					xyjScreen.layerPolished.setLocation(0, 0);
				}
				xyjScreen.layerPolished.setVisible(true);
				xyjScreen.setFullComponent(xyjScreen.layerPolished, true);
			} else if (xyjScreen.onClick(arrowLeft, false)) {
				// Pages the role node, refreshes only if the selected partner changed, then
				// reselects the first equipped slot.
				roleNode.setMovePage(false);
				changeMessage(false);
				setSelect(-1);
			} else if (xyjScreen.onClick(arrowRight, false)) {
				roleNode.setMovePage(true);
				changeMessage(false);
				setSelect(-1);
			} else if (xyjScreen.onClick(buttonDisplay)) {
				if (selectGoods != null && selectGoods.getGoodsId() != 0) {
					StatusUtils.showGoodsToOtherConfirm(selectGoods.getGoodsId());
				}
			} else if (xyjScreen.onClick(buttonStrengthen, false)) {
				// Wait time is turned into whole minutes, rounded down, plus one, as the price.
				// With 90 s left, 90000/1000/60 = 1, so the price is 2.
				if (coolingTime.isNeedWait()) {
					int min = (int) ((coolingTime.getNextTime() - System.currentTimeMillis()) / 1000 / 60);
					showConfirmLayer(min + 1);
				} else if (Database.me.money < dataStrengthen.fee){
					StatusUtils.noEnoughMoney();
				}else if (selectGoods != null && selectGoods.getIconId() > 0) {
					//操作强化
					Content.isStrengthOperateSuccess = false;
					Game.synReq(44, new Object[]{new Short(Database.selectPartner.partnerId), 
							new Integer(selectGoods.getGoodsId()), new Byte((byte) 1)}, false);
					if(Content.isStrengthOperateSuccess){
						setEquipmentIconId(Database.selectPartner);
						goodsImgDetail.setNeedDrawSuccess(true);
					}
				}
			} else if (xyjScreen.onClick(roleNode)) {
				// Requests command 80 for the selected partner's roleId and partnerId, loads the
				// partner into the lookup node and brings it to the front.
				if (layerRoleLookup == null) {
					layerRoleLookup = new RoleLookupLayer(285, 374);
					add(layerRoleLookup);
					layerRoleLookup.setLocation(217, 33);
				}
				layerRoleLookup.setVisible(true);
				Game.asynReq(80, new Object[]{new Integer(Database.selectPartner.roleId),
						new Short(Database.selectPartner.partnerId)});
				layerRoleLookup.roleLookupNode.setPartner(Database.selectPartner);
				sendToFront(layerRoleLookup);
			} else {
				// Only slots that hold an icon react, and the first hit wins.
				for (int i = 0; i < goodsNode.length; i++) {
					if (goodsNode[i].getIconId() > 0) {
						if (xyjScreen.onClick(goodsNode[i], false)) {
							selectGoods = goodsNode[i];
							setSelect(i);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Showing the layer forces changeMessage(true), which reloads the equipment and reselects a
	 * slot. Hiding it disposes the bar image, detaches the layer and sets layerStrengthen to null,
	 * after which changeStrengthenInfo returns early.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			roleNode.setVisible(true);
			changeMessage(true);
		}
		super.setVisible(visible);
		if(!visible){
			if(imgTimeBg != null){
				imgTimeBg.dispose();
				imgTimeBg = null;
			}
			xyjScreen.removeComponent(xyjScreen.layerStrengthen);
			xyjScreen.layerStrengthen = null;
			System.gc();
		}
	}

	/**
	 * processBg is disposed, and setImage is called with the ids of the pack images this layer
	 * loaded (58, 56, 18, 17) before the parent dispose.
	 */
	@Override
	public void dispose() {
		if(processBg != null){
			processBg.dispose();
		}
		ImagesPacksack.getInstance().setImage(58);
		ImagesPacksack.getInstance().setImage(56);
		ImagesPacksack.getInstance().setImage(18);
		ImagesPacksack.getInstance().setImage(17);
		super.dispose();
	}

	/**
	 * Refreshes only when Database.selectPartner differs from the last one loaded, or when forced.
	 * Arrows: at index 0 of 1, both are hidden; at index 0 of more than 1, only the right shows;
	 * at the last index, only the left shows (index 2 of 3 gives left only); otherwise both show.
	 */
	public void changeMessage(boolean changePartner) {
		if (currentPartner != Database.selectPartner || changePartner) {
			currentPartner = Database.selectPartner;
			setEquipmentIconId(currentPartner);
			int currentIndex = roleNode.getMe().getCurrentPartnerIndex();
			int partnerNumber = roleNode.getMe().getPartnerNumber();
			if (currentIndex == 0 && partnerNumber == 1) {
				arrowLeft.setVisible(false);
				arrowRight.setVisible(false);
			} else if (currentIndex == 0 && partnerNumber > 1) {
				arrowLeft.setVisible(false);
				arrowRight.setVisible(true);
			} else if (currentIndex == partnerNumber - 1) {
				arrowLeft.setVisible(true);
				arrowRight.setVisible(false);
			} else {
				arrowLeft.setVisible(true);
				arrowRight.setVisible(true);
			}
			setSelect(-1);
		}
	}

	/**
	 * Slot i takes a fixed set of Partner fields. The level label is blanked when the name is
	 * empty, so an empty slot shows no level; its icon id and goods id are still copied.
	 */
	public void setEquipmentIconId(Partner partner) {
		for (int i = 0; i < goodsNode.length; i++) {
			switch (i) {
			case 0:
				goodsNode[i].setIconId(partner.wuQiIcon);
				goodsNode[i].setGoodsId(partner.wuQi);
				equipmentsButtonName[i].setText(partner.wuQiName);
				labelLevels[i].setLabel(GetByCondition.getEnLevel(partner.wuQiEnLvl));
				goodsNode[i].setGoodsName(partner.wuQiName);
				if (StatusUtils.isStringEmpty(partner.wuQiName)) {
					labelLevels[i].setLabel("");
				}
				break;
			case 1:
				goodsNode[i].setIconId(partner.faBaoIcon);
				goodsNode[i].setGoodsId(partner.faBao);
				equipmentsButtonName[i].setText(partner.faBaoName);
				labelLevels[i].setLabel(GetByCondition.getEnLevel(partner.faBaoEnLvl));
				goodsNode[i].setGoodsName(partner.faBaoName);
				if (StatusUtils.isStringEmpty(partner.faBaoName)) {
					labelLevels[i].setLabel("");
				}
				break;
			case 2:
				goodsNode[i].setIconId(partner.maoZiIcon);
				goodsNode[i].setGoodsId(partner.maoZi);
				equipmentsButtonName[i].setText(partner.maoZiName);
				labelLevels[i].setLabel(GetByCondition.getEnLevel(partner.maoZiEnLvl));
				goodsNode[i].setGoodsName(partner.maoZiName);
				if (StatusUtils.isStringEmpty(partner.maoZiName)) {
					labelLevels[i].setLabel("");
				}
				break;
			case 3:
				goodsNode[i].setIconId(partner.yiFuIcon);
				goodsNode[i].setGoodsId(partner.yiFu);
				equipmentsButtonName[i].setText(partner.yiFuName);
				labelLevels[i].setLabel(GetByCondition.getEnLevel(partner.yiFuEnLvl));
				goodsNode[i].setGoodsName(partner.yiFuName);
				if (StatusUtils.isStringEmpty(partner.yiFuName)) {
					labelLevels[i].setLabel("");
				}
				break;
			case 4:
				goodsNode[i].setIconId(partner.jieZhiIcon);
				goodsNode[i].setGoodsId(partner.jieZhi);
				equipmentsButtonName[i].setText(partner.jieZhiName);
				labelLevels[i].setLabel(GetByCondition.getEnLevel(partner.jieZhiEnLvl));
				goodsNode[i].setGoodsName(partner.jieZhiName);
				if (StatusUtils.isStringEmpty(partner.jieZhiName)) {
					labelLevels[i].setLabel("");
				}
				break;
			case 5:
				goodsNode[i].setIconId(partner.xieZiIcon);
				goodsNode[i].setGoodsId(partner.xieZi);
				equipmentsButtonName[i].setText(partner.xieZiName);
				labelLevels[i].setLabel(GetByCondition.getEnLevel(partner.xieZiEnLvl));
				goodsNode[i].setGoodsName(partner.xieZiName);
				if (StatusUtils.isStringEmpty(partner.xieZiName)) {
					labelLevels[i].setLabel("");
				}
				break;
			}

		}
	}

	/**
	 * Null at first, so the first changeMessage always reloads.
	 */
	private Partner currentPartner;

	/**
	 * The confirm dialog is shared through xyjScreen. It is created on first use, added and
	 * centred only if it is not already a child, and bound to this layer so onClickType receives
	 * its answer.
	 */
	private void showConfirmLayer(int gold) {
		this.gold = gold;
		if (xyjScreen.layerConfirm == null) {
			xyjScreen.layerConfirm = new ConfirmLayer(361, 109, xyjScreen);
		}
		if (!contains(xyjScreen.layerConfirm)) {
			add(xyjScreen.layerConfirm);
			centerOn(xyjScreen.layerConfirm);
		}
		xyjScreen.layerConfirm.setActionLayer(this);
		xyjScreen.layerConfirm.setVisible(true);
		StringDraw stringDraw = new StringDraw("\u6e05\u9664\u51b7\u5374\u9700\u8981" + gold + "\u5143\u5b9d\uff0c\u662f\u5426\u6e05\u9664\uff1f");
		xyjScreen.layerConfirm.setStringDraw(stringDraw);
		xyjScreen.layerConfirm.setGold(gold);
	}

	/**
	 * Type 1 sends a blocking command 47. On success it resets the cooldown timer, the progress
	 * bar and the cooling flag. If the player's level is still at or below enLevel, the button
	 * gives way to the cap label. The parent handler runs for every type.
	 */
	@Override
	public void onClickType(int type) {
		switch (type) {
		case 1:
			//清除冷却操作
			Content.isStrengthOperateSuccess = false;
			Game.synReq(47, new Object[]{new Byte((byte) 0)});
			if(Content.isStrengthOperateSuccess){
				coolingTime.setTouchMax(false);
				coolingTime.setNextTime(System.currentTimeMillis());
				timeProgress.setCoolTime(0);
				dataStrengthen.cooling = false;
				if(Database.me.level <= dataStrengthen.enLevel){
					detailLabel.setVisible(true);
					buttonStrengthen.setVisible(false);
				}
			}
			break;

		default:
			break;
		}
		super.onClickType(type);
	}

	/**
	 * Copies the name and goods info of the given node into the detail panel.
	 */
	public void changeMessageByGoods(KkOneGoodsNode goodsNode) {
		goodsNameDetail.setText(goodsNode.goodsInfo.getGoodsName());
		goodsImgDetail.setGoodsInfo(goodsNode.goodsInfo);
	}

	public void moveStep(int step) {
		roleNode.moveStep(step);
	}

	/**
	 * An icon id of -1 marks the detail icon as empty; the level, fee and both attribute texts are
	 * blanked too.
	 */
	public void cleanStrengInfo() {
		goodsImgDetail.setIconId((short) (-1));
		goodsNameDetail.setText("");
		explain.afterLabel.setLabel("");
		costDetail.afterLabel.setLabel("");
		strongNode.setPreStrong("");
		strongNode.setAfterStrong("");
	}

	/**
	 * 处理强化返回信息
	 */
	public static void changeStrengthenInfo() {
		XYJScreen screen = Database.screenXYJ;
		if(screen == null || screen.layerStrengthen == null){
			return;
		}
		synchronized (dataStrengthen) {
			StrengthenData data = dataStrengthen;
			if (selectGoods != null) {
				screen.layerStrengthen.goodsImgDetail.setIconId(selectGoods.getIconId());
				screen.layerStrengthen.goodsNameDetail.setText(selectGoods.getGoodsName());
				// Stores the new enhancement level on the partner by goods id. The reload just
				// below then shows it in the slot's level label.
				Database.selectPartner.setPartnerEquipLevel(selectGoods.getGoodsId(), 
						data.getEnLevel());
			}
			screen.layerStrengthen.setEquipmentIconId(Database.selectPartner);
			screen.layerStrengthen.explain.afterLabel.setLabel(GetByCondition.getEnLevel(data.enLevel));
			screen.layerStrengthen.costDetail.afterLabel
			.setLabel(data.fee + "\u94dc\u94b1");
			// coolTime is in seconds, so 120 gives the current time plus 120000 ms.
			screen.layerStrengthen.coolingTime.setNextTime(System.currentTimeMillis() 
					+ data.coolTime * 1000);
			screen.layerStrengthen.coolingTime.setTimeMin(data.coolTimeMin);
			screen.layerStrengthen.coolingTime.isTouchMax = data.cooling;
			// enType indexes Content.initEnType. With enValue 50 and nextAdd 5, the before text
			// ends in 50 and the after text ends in 55.
			String str = Content.initEnType[data.enType];
			screen.layerStrengthen.strongNode.setPreStrong(str + data.enValue);
			screen.layerStrengthen.strongNode.setAfterStrong(str + (data.enValue + data.nextAdd));
			screen.layerStrengthen.timeProgress.setCoolTime(data.coolTime);
			screen.layerStrengthen.timeProgress.setMaxTime(data.coolTimeMax);
			// The cap applies when the player's level is at or below enLevel and no cooldown is
			// running; level 30 with enLevel 30 is capped. During a cooldown the button stays
			// visible, so the cooldown-clear path in onClick can still be reached.
			if (Database.me.level <= data.enLevel
					&& !screen.layerStrengthen.coolingTime.isNeedWait()) {
				screen.layerStrengthen.detailLabel.setVisible(true);
				screen.layerStrengthen.buttonStrengthen.setVisible(false);
			} else {
				screen.layerStrengthen.detailLabel.setVisible(false);
				screen.layerStrengthen.buttonStrengthen.setVisible(true);
			}
		}
	}

	/**
	 * Ends a page move on the role node, then refreshes and reselects like the arrow taps do.
	 */
	public void afterMove() {
		roleNode.afterMove();
		changeMessage(false);
		setSelect(-1);
	}

	/**
	 * Distance is the node's step width for the heavy or light move, times factor.
	 */
	public void moveStep(boolean heavyMove, int factor) {
		roleNode.moveStep(roleNode.getMoveWidth(heavyMove) * factor);
	}

	/**
	 * Children are drawn first, then the crit animation is centred on strongNode in absolute
	 * coordinates (layer position plus node position plus half its size). It repeats each frame
	 * until drawBaoJiAction reports that it has finished.
	 */
	@Override
	public void createUI(LGraphics g) {
		//处理强化时的暴击提示
		super.createUI(g);
		if(dataStrengthen.isBaoJi){
			boolean finished = DrawUtils.drawBaoJiAction(g, 
					(int)(getX() + strongNode.getX() + strongNode.getWidth() / 2), 
					(int)(getY() + strongNode.getY() + strongNode.getHeight() / 2));
			if(finished){
				dataStrengthen.isBaoJi = false;
			}
		}
	}
}
