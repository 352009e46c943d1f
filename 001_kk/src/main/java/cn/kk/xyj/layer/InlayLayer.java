/*
 * Builds a full-screen gem inlay panel for the selected partner: six equipment slots, a detail
 * pane with three gem sockets, and a gem bag that can be toggled in. onClick routes taps in
 * priority order: first the role lookup popup, then the confirm dialog, then the panel's own
 * buttons. Punching and inlaying only record intent in data and open a confirm dialog. onClickType
 * acts on the answer: it sends the command, reads Content.isStoneOperateSuccess right after, and
 * on success updates stoneId and the socket widgets. Gem dragging runs chooseIdByPosition, then
 * moveSelectGoods, then exchangePosition. Any hide removes the layer from the screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkGoodsStoneNode;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkMoneyNode;
import cn.kk.game.core.graphics.component.KkOneGoodsNode;
import cn.kk.game.core.graphics.component.KkRoleShadeNode;
import cn.kk.game.core.graphics.component.KkSelectShow;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.InlayData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class InlayLayer extends LLayer {
	/**
	 * Static page number of the gem bag, copied from selectShow.whatSelect after every bag scroll
	 * in moveStep and afterMove.
	 */
	public static int pageIndex = 1;
	// punch--打孔
	// inlay --镶嵌
	public KkSprite arrowLeft, arrowRight;
	private KkButton buttonOpenbaoshi; // 打开宝石背包
	/**
	 * Slot order follows setEquipmentIconId: 0 wuQi, 1 faBao, 2 maoZi, 3 yiFu, 4 jieZhi, 5 xieZi.
	 */
	private KkOneGoodsNode[] goodsNode = new KkOneGoodsNode[6];
	public KkSprite[] goodBg = new KkSprite[6];
	public KkSprite[] baoshiBg = new KkSprite[6];

	private KkLabel[] gemName = new KkLabel[3],
			gemProper = new KkLabel[3];

	public LButton[] equipmentsButtonName;
	/**
	 * Static slot whose equipment id is sent with punch and inlay commands in onClickType;
	 * setSelect leaves it null when no slot has an icon.
	 */
	public static KkOneGoodsNode selectGoods;
	private KkImageButton buttonInlay, buttonRole, buttonStrong, buttonPolished;
	private KkButton buttonClose, buttonDisplay, buttonPunching;
	private KkLabel packagetop;

	private KkImageTwoText equipGrand, explain, propertyAdd; // 装备等级 强化等级 攻击力
	private KkOneGoodsNode goodsImgDetail;// 装备详细图片
	private LButton goodsNameDetail; // 装备详细图片旁边的名称
	private LButton currentGem; // 当前宝石
	private KkTwoImageNode[] gemButtons = new KkTwoImageNode[3];
	public KkRoleShadeNode roleNode;

	/**
	 * Drag start and end points; clearDrag zeroes both.
	 */
	public Point moveBegin = new Point();
	public Point moveEnd = new Point();
	private Partner currentPartner;
	// ///////////////////拖动宝石
	public KkGoodsStoneNode goods;
	private KkBackground goodsBg;
	public KkSelectShow selectShow;
	public RoleLookupLayer layerRoleLookup;
	public DescribeLayer layerDescribe;
	// 镶嵌的物品及消息
	public GoodsPropertyNode tmpGood; // 准备镶嵌的宝石
	public KkMoneyNode yuanbaoNode, tongbiNode;
	public KkLabel tipsShow;// 打孔
	// 镶嵌的结构体
	public InlayData data = new InlayData();
	// 交换装备的保存
	public GoodsPropertyNode goodsProperty;
	public GoodsPropertyNode showGoodsProperty;
	private LFont font = LFont.getFont(16);
	// 储存宝石的Id
	private byte[] stoneId = new byte[3];// 已镶嵌孔1、2、3的宝石

	/**
	 * When not -1, moveSelectGoods moves that socket button instead of the bag gem and
	 * exchangePosition does nothing.
	 */
	private int buttonSelect = -1;// 当前鼠标选中的三个镶嵌按钮

	/**
	 * Index into goodsNode of the highlighted slot, or -1 when none is.
	 */
	public int select = -1; // 选中装备框

	public boolean isDrag = false;

	/**
	 * X position used for the description popup opened from the bag.
	 */
	public int goodsStart = 480;
	private XYJScreen xyjScreen;

	public InlayLayer(int w, int h, XYJScreen screen) {
		super(w, h);
		this.xyjScreen = screen;
		init();
	}

	private void init() {
		// The shared full-screen background is created once in LayerData and reused by later
		// instances.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(),
					2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}
		// 关闭按钮
		buttonClose = new KkButton(6, "", 2,
				1, getWidth() - BTN_CLOSE_IMG.getWidth() / 2,
				0, true);
		add(buttonClose);
		// 强化按钮
		buttonStrong = new KkImageButton(ImagesPacksack.getInstance().getImage(57, 2, 1), 
				ImageInfoUtils.getIconImgByIndex(2),
				"强化");
		buttonStrong.setLocation(320.0, 0.0);
		add(buttonStrong);
		buttonStrong.setGuideIndex((byte) 1);
		// 洗炼按钮
		buttonPolished = new KkImageButton(ImagesPacksack.getInstance().getImage(57, 2, 1),
				ImageInfoUtils.getIconImgByIndex(14),
				"洗炼");
		buttonPolished.setLocation(172.0, 0.0);
		add(buttonPolished);
		buttonPolished.setGuideIndex((byte) 19);
		// 镶嵌按钮
		buttonInlay = new KkImageButton(
				ImagesPacksack.getInstance().getImage(58),
				ImageInfoUtils.getIconImgByIndex(15),
				ImageInfoUtils.getCharSelectImgByIndex(14));
		buttonInlay.setLocation(3.0, 5.0);
		buttonInlay.setSelect(true);
		add(buttonInlay);	
		buttonInlay.setGuideIndex((byte) 20);		
		// 提示信息
		tipsShow = new KkLabel("此宝石槽未打孔，不能镶嵌宝石", getWidth());
		add(tipsShow);
		tipsShow.setColor(LColor.green);
		tipsShow.setFont(LFont.getFont(18));
		tipsShow.autoCenter = true;
		tipsShow.drawStroke = true;
		tipsShow.setVisible(false);

		// 人物
		buttonRole = new KkImageButton(ImagesPacksack.getInstance().getImage(57, 2, 1),
				ImageInfoUtils.getIconImgByIndex(1),
				"人物");
		add(buttonRole);
		buttonRole.setLocation(468.0, 0.0);
		buttonRole.setGuideIndex((byte) 0);
		// ///////////////////左右翻页标志
		arrowLeft = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowLeft);
		arrowLeft.animation = true;
		// 左箭头
		arrowLeft.setLocation(94.0, 152.0);
		arrowLeft.setVisible(true);
		// 右箭头
		arrowRight = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowRight);
		arrowRight.animation = true;
		arrowRight.setMirror(true);
		arrowRight.setLocation(388.0, 152.0);
		// //////////////////////////////人物
		roleNode = new KkRoleShadeNode(213, 188, Database.me);
		add(roleNode);
		roleNode.setDrawList(true);
		roleNode.setRoleme(true);
		roleNode.setLocation(146.0, 64.0);
		// 元宝
		yuanbaoNode = new KkMoneyNode(Images.getInstance().getForeImage(7)); // 元宝
		add(yuanbaoNode);
		yuanbaoNode.textLabel.setLabel(GetByCondition
				.getMoneyOrGold(Database.me.gold));
		yuanbaoNode.setLocation(0.0, 68.0);
		// 铜币
		tongbiNode = new KkMoneyNode(Images.getInstance().getForeImage(1)); // 铜币
		add(tongbiNode);
		tongbiNode.textLabel.setLabel(GetByCondition
				.getMoneyOrGold(Database.me.money));
		tongbiNode.setLocation(0.0, 94.0);
		// 装备框
		ArrayList<Partner> roleList = new ArrayList<Partner>();
		roleList.add(Database.selectPartner);
		int gapInGoodsWidth = 150;
		int gapInGoodsHeight = 118;
		// Slots form a 3x2 grid: column i % 3, row i / 3; e.g. i = 4 gives x = 1*150+65 = 215, y =
		// 1*118+240 = 358.
		for (int i = 0; i < goodBg.length; i++) {
			goodBg[i] = new KkSprite(ImagesPacksack.getInstance().getImage(10));
			add(goodBg[i]);
			goodBg[i].setLocation(i % 3 * gapInGoodsWidth + 65, i / 3
					* gapInGoodsHeight + 240);
		}
		for (int i = 0; i < goodBg.length; i++) {
			goodsNode[i] = new KkOneGoodsNode(66, 61, null);
			goodsNode[i].goodsInfo.setGoodsName("");
			add(goodsNode[i]);
			goodsNode[i].setLocation(i % 3 * gapInGoodsWidth + 65,
					i / 3 * gapInGoodsHeight + 240);
		}
		equipmentsButtonName = new LButton[6];
		for (int i = 0; i < equipmentsButtonName.length; i++) {
			equipmentsButtonName[i] = new LButton(ImagesPacksack.getInstance().getImage(56), "", 0, 0);
			equipmentsButtonName[i].setFont(LFont.getFont(24));
			equipmentsButtonName[i].setFontColor(LColor.white);
			equipmentsButtonName[i].setDrawStroke(true);
			add(equipmentsButtonName[i]);
			// Each name label sits 70 px below its slot and 35 px further left.
			equipmentsButtonName[i].setLocation(i % 3 * gapInGoodsWidth + 30,
					i / 3 * gapInGoodsHeight + 310);
		}
		KkBackground natureBg = new KkBackground(316, 406, 3);
		add(natureBg);
		natureBg.setLocation(480.0, 60.0);
		KkSprite goodsLittleBg = new KkSprite(ImagesPacksack.getInstance().getImage(10));
		goodsLittleBg.setLocation(510.0, 80.0);
		add(goodsLittleBg);
		goodsImgDetail = new KkOneGoodsNode(66, 61, null);
		goodsImgDetail.setLocation(510.0, 80.0);
		add(goodsImgDetail);
		buttonDisplay = new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS, "展示", 2,
				1, 515, 145, true);
		buttonDisplay.setFont(LFont.getFont(24));
		add(buttonDisplay);
		// 显示详细物品栏
		// 名称
		goodsNameDetail = new LButton(ImagesPacksack.getInstance().getImage(56), "", 0, 0);
		goodsNameDetail.setFont(LFont.getFont(24));
		goodsNameDetail.setDrawStroke(true);
		goodsNameDetail.setFontColor(LColor.white);
		add(goodsNameDetail);
		goodsNameDetail.setLocation(600.0, 80.0);
		// 装备等级
		equipGrand = new KkImageTwoText(166, 24, ImagesPacksack.getInstance()
				.getImage(18));
		add(equipGrand);
		equipGrand.setLocation(600.0, 115.0);
		equipGrand.preLabel.setLabel("装备等级");
		equipGrand.afterLabel.setLabel("");
		// 强化等级
		explain = new KkImageTwoText(166, 24, ImagesPacksack.getInstance()
				.getImage(18));
		add(explain);
		explain.setLocation(600.0, 145.0);
		explain.preLabel.setLabel("强化等级");
		explain.afterLabel.setLabel("");
		// 属性加成
		propertyAdd = new KkImageTwoText(166, 24, ImagesPacksack.getInstance()
				.getImage(18));
		add(propertyAdd);
		propertyAdd.setLocation(600.0, 175.0);
		propertyAdd.preLabel.setLabel("攻击力");
		propertyAdd.afterLabel.setLabel("");
		// 当前宝石
		currentGem = new LButton(ImagesPacksack.getInstance().getImage(56), "当前宝石：", 0, 0);
		currentGem.setFont(LFont.getFont(24));
		currentGem.setDrawStroke(true);
		currentGem.setFontColor(LColor.white);
		add(currentGem);
		currentGem.setLocation(580.0, 230.0);
		int gap = 107;
		// Sockets sit at x = 500 + i*107 (500, 607, 714), which is what the drop-area rectangle
		// and the punch index formula in exchangePosition depend on.
		for (int i = 0; i < gemButtons.length; i++) {
			gemButtons[i] = new KkTwoImageNode(ImagesPacksack.getInstance()
					.getImage(10), null);
			add(gemButtons[i]);
			gemButtons[i].setLocation(i * gap + 500, 278.0);
			gemButtons[i].isLabel = true;
			gemButtons[i].centreLabel.setLabel("未打孔");
			gemButtons[i].isUnopen = true;
			gemName[i] = new KkLabel(108, 60);
			add(gemName[i]);
			gemName[i].setLocation(i * gap + 480, 326.0);
			gemName[i].setFont(LFont.getFont(16));
			gemName[i].setLabel("");
			gemName[i].autoCenter = true;
			gemName[i].drawStroke = true;
			gemProper[i] = new KkLabel(100, 60);
			add(gemProper[i]);
			gemProper[i].setLocation(i * gap + 492, 350.0);
			gemProper[i].setFont(LFont.getFont(16));
			gemProper[i].setLabel("");
			gemProper[i].autoCenter = true;
			gemProper[i].drawStroke = true;
		}
		// 打开宝石背包按钮
		buttonOpenbaoshi = new KkButton(96, "打开宝石背包", 2,
				1, true);
		buttonOpenbaoshi.setLocation(507.0, 418.0);
		buttonOpenbaoshi.setFont(LFont.getFont(20));
		buttonOpenbaoshi.setDrawStroke(true);
		buttonOpenbaoshi.setOffsetTop(-buttonOpenbaoshi.getHeight() / 10);
		add(buttonOpenbaoshi);
		// 打孔按钮
		buttonPunching = new KkButton(1, "打孔", 2,
				1, true);
		buttonPunching.setLocation(687.0, 415.0);
		buttonPunching.setFont(LFont.getFont(20));
		buttonPunching.setDrawStroke(true);
		buttonPunching.setOffsetTop(-buttonPunching.getHeight() / 10);
		add(buttonPunching);
		// /////////////////////////////宝石背包///////////////////////////
		goodsBg = new KkBackground(440, 400, 3);
		add(goodsBg);
		goodsBg.setLocation(29.0, 60.0);
		goodsBg.setVisible(false);
		// 宝石背包顶部提示
		packagetop = new KkLabel("拖动宝石到宝石槽即可镶嵌", 440);
		add(packagetop);
		packagetop.setLocation(29.0, 70.0);
		packagetop.type = 1;
		packagetop.setColor(LColor.red);
		packagetop.setFont(LFont.font16);
		packagetop.setVisible(false);
		// 宝石
		goods = new KkGoodsStoneNode(0, 0, 412, 320);
		add(goods);
		goods.setLocation(44.0, 97.0);
		goods.setVisible(false);
		// 背包页面标签
		selectShow = new KkSelectShow(164, 410, ImagesPacksack.getInstance()
				.getEctypeImage(53));
		add(selectShow);
		selectShow.setVisible(false);
		// Fills the slots from the selected partner, then forces changeMessage so the first
		// equipped slot is selected and its detail is requested.
		setEquipmentIconId(Database.selectPartner);
		changeMessage(true);
	}

	/**
	 * Taps go first to the role lookup; any other tap closes a visible lookup. Next comes the
	 * confirm dialog, which also blocks every other target while visible. Only then are the
	 * panel's own controls tested.
	 */
	public void onClick(int x, int y) {
		if (xyjScreen.onClick(layerRoleLookup, false)) {
			layerRoleLookup.onClick(x, y);
		} else if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
			layerRoleLookup.setVisible(false);
		} else if (xyjScreen.onClick(xyjScreen.layerConfirm, false)) {
			xyjScreen.layerConfirm.onClick(x, y);
		} else if (xyjScreen.layerConfirm == null
				|| !xyjScreen.layerConfirm.isVisible()) {
			if (xyjScreen.onClick(buttonClose, false)) {
				// Hiding through setVisible also removes this layer from the screen and clears
				// xyjScreen.layerInlay.
				xyjScreen.layerInlay.setVisible(false);
				xyjScreen.setFullComponent(null, false);
			} else if (xyjScreen.onClick(buttonRole, false)) {
				// Hiding discards this layer before the role selection panel is shown.
				setVisible(false);
				showRoleLayer();
			} else if (xyjScreen.onClick(buttonStrong, false)) {
				setVisible(false);
				// Sibling panels are created lazily on first use and then reused.
				if (xyjScreen.layerStrengthen == null) {
					xyjScreen.layerStrengthen = new StrengthenLayer(xyjScreen.getWidth(),
							xyjScreen.getHeight(), xyjScreen);
					xyjScreen.add(xyjScreen.layerStrengthen);
					xyjScreen.layerStrengthen.setLocation(0.0, 0.0);
				}
				xyjScreen.layerStrengthen.setVisible(true);
				xyjScreen.setFullComponent(xyjScreen.layerStrengthen, true);
			} else if (xyjScreen.onClick(buttonPolished, false)) {
				setVisible(false);
				if (xyjScreen.layerPolished == null) {
					xyjScreen.layerPolished = new PolishedLayer(xyjScreen.getWidth(),
							xyjScreen.getHeight(), xyjScreen);
					xyjScreen.add(xyjScreen.layerPolished);
					xyjScreen.layerPolished.setLocation(0.0, 0.0);
				}
				xyjScreen.layerPolished.setVisible(true);
				xyjScreen.setFullComponent(xyjScreen.layerPolished, true);
			}
			else if (xyjScreen.onClick(
					layerDescribe, false)) {
				layerDescribe.onClick(x, y);
			} else if (xyjScreen.onClick(buttonDisplay)) {
				if (goodsImgDetail.goodsInfo != null) {
					// A goodsId of 0 is treated as an empty detail slot, so nothing is shown.
					if (goodsImgDetail.goodsInfo.goodsId != 0) {
						StatusUtils.showGoodsToOtherConfirm(goodsImgDetail.goodsInfo.goodsId);
					}
				}
			} else if (xyjScreen.onClick(arrowLeft, false)) {
				// Pages the role node, then refreshes only if Database.selectPartner changed as a
				// result.
				roleNode.setMovePage(false);
				changeMessage(false);
			} else if (xyjScreen.onClick(arrowRight, false)) {
				roleNode.setMovePage(true);
				changeMessage(false);
			} else if (xyjScreen.onClick(buttonOpenbaoshi, false)) {
				changePackage();
			}// 判断是否是宝石背包的操作
			else if (xyjScreen.onClick(goods, false)) { // 宝石背包
				// A tap on the bag opens the description of the gem under the finger rather than
				// starting an inlay.
				showIdByPosition(x, y);
			} else {
				// 孔的点击
				if (xyjScreen.onClick(buttonPunching, false)) {
					// 找到第一个没有打开的孔
					for (int i = 0; i < gemButtons.length; i++) {
						// Targets the first socket still in state 0, so sockets are punched in
						// order 0, 1, 2.
						if (stoneId[i] == 0) {
							data.setKongId((byte) i);
							// Cost in gold is socket*10+10: socket 0 costs 10, socket 1 costs 20,
							// socket 2 costs 30.
							data.setGold(data.getKongId() * 10 + 10);
							showConfirmLayer(getDrawStr(
									(byte) 1,
									(byte) 0,
									(byte) 0));
							// The flag is set after the dialog opens and is read by onClickType
							// when the user answers.
							data.setPunch(true);
							return;
						}
					}
					if (stoneId[2] != 0) {// 孔已全部打开
						// Reached when no socket is in state 0; shows tip 29.
						StatusUtils.showTipsType(tipsShow, 29,
								this);
						return;
					} else {
						return;
					}
				} else {
					// 装备的图片
					for (int i = 0; i < goodsNode.length; i++) {
						// Slots are tappable only while the bag is hidden and only if they hold
						// equipment (icon id > 0).
						if (!goods.isVisible() && goodsNode[i].getIconId() > 0) {
							if (xyjScreen.onClick(
									goodsNode[i], false)) {
								setSelect(i);
								return;
							}
						}
					}
					if (xyjScreen.onClick(roleNode)) {
						// The lookup popup is created on first use; each open sends operate80CMD
						// for the selected partner and raises the popup above the other children.
						if (layerRoleLookup == null) {
							layerRoleLookup = new RoleLookupLayer(285,
									374);
							add(layerRoleLookup);
							layerRoleLookup.setLocation(217.0, 33.0);
						}
						layerRoleLookup.setVisible(true);
						CommandUtils.operate80CMD((byte)2,Database.selectPartner.getRoleId(), Database.selectPartner.partnerId);
						layerRoleLookup.roleLookupNode.setPartner(Database.selectPartner);
						sendToFront(layerRoleLookup);
					}

				}
			}

		}
	}
	/**
	 * 打开宝石背包 或 装备
	 */
	public void changePackage() {
		// Each bag widget flips on its own. The partner arrows hide while the stone bag is open and
		// otherwise follow the partner index as in changeMessage. The button text follows the stone
		// bag's visibility, and any open description is closed on both switches.
		goodsBg.setVisible(!goodsBg.isVisible());
		goods.setVisible(!goods.isVisible());
		selectShow.setVisible(!selectShow.isVisible());
		packagetop.setVisible(!packagetop.isVisible());
		arrowLeft.setVisible(!goods.isVisible() && roleNode.getMe().getCurrentPartnerIndex() > 0);
		arrowRight.setVisible(!goods.isVisible()
				&& roleNode.getMe().getCurrentPartnerIndex() < roleNode.getMe().getPartnerNumber() - 1);
		if(layerDescribe!=null)
			layerDescribe.setVisible(false);
		if (goods.isVisible()) {
			buttonOpenbaoshi.setText("返回装备选择");
		} else {
			buttonOpenbaoshi.setText("打开宝石背包");
		}
	}

	/**
	 * 装备的IconID
	 * 
	 * @param partner
	 */
	public void setEquipmentIconId(Partner partner) {
		// Each slot takes icon, goods id and name from the matching partner fields; partner must
		// not be null.
		for (int i = 0; i < goodsNode.length; i++) {
			switch (i) {
			case 0:
				goodsNode[i].setIconId(partner.wuQiIcon);
				goodsNode[i].setGoodsId(partner.wuQi);
				equipmentsButtonName[i].setText(partner.wuQiName);
				break;
			case 1:
				goodsNode[i].setIconId(partner.faBaoIcon);
				goodsNode[i].setGoodsId(partner.faBao);
				equipmentsButtonName[i].setText(partner.faBaoName);
				break;
			case 2:
				goodsNode[i].setIconId(partner.maoZiIcon);
				goodsNode[i].setGoodsId(partner.maoZi);
				equipmentsButtonName[i].setText(partner.maoZiName);
				break;
			case 3:
				goodsNode[i].setIconId(partner.yiFuIcon);
				goodsNode[i].setGoodsId(partner.yiFu);
				equipmentsButtonName[i].setText(partner.yiFuName);
				break;
			case 4:
				goodsNode[i].setIconId(partner.jieZhiIcon);
				goodsNode[i].setGoodsId(partner.jieZhi);
				equipmentsButtonName[i].setText(partner.jieZhiName);
				break;
			case 5:
				goodsNode[i].setIconId(partner.xieZiIcon);
				goodsNode[i].setGoodsId(partner.xieZi);
				equipmentsButtonName[i].setText(partner.xieZiName);
				break;
			}
		}

	}

	/**
	 * 根据装备显示当前数据
	 * 
	 * @param goodsNode
	 */
	public void changeMessageByGoods(KkOneGoodsNode goodsNode) {
		goodsNameDetail.setText(goodsNode.goodsInfo.getGoodsName());
		// Replaces the name set on the line above, so the slot label's text is what appears;
		// select must be 0..5 here.
		goodsNameDetail.setText(equipmentsButtonName[select].getText());
		goodsImgDetail.setGoodsInfo(goodsNode.goodsInfo);
	}

	/**
	 * 将镶嵌的全部信息清空
	 */
	public void cleanInlayInfo() {
		// 装备图片
		goodsImgDetail.setIconId((short) -1);
		// 装备名称
		goodsNameDetail.setText("");
		// 装备 强化等级
		explain.afterLabel.setLabel("");
		// 装备加成
		propertyAdd.afterLabel.setLabel("");
		// 装备等级
		equipGrand.afterLabel.setLabel("");
		// 宝石
		for (int i = 0; i < gemButtons.length; i++) {
			// Only socket icons are reset; gem names and properties keep their text until
			// setgemButtonInfo runs.
			gemButtons[i].setIconId((short) -1);
		}
	}

	/**
	 * 切换人物时消息改变
	 */
	public void changeMessage(boolean isChange) {
		// Runs when the partner changed or when isChange forces it, e.g. when the layer is shown.
		if (currentPartner != Database.selectPartner || isChange) {
			currentPartner = Database.selectPartner;
			setEquipmentIconId(currentPartner);
			int currentIndex = roleNode.getMe().getCurrentPartnerIndex();
			int partnerNumber = roleNode.getMe().getPartnerNumber();
			// Arrow cases, e.g. 1 partner: both hidden; index 0 of 3: right only; index 2 of 3:
			// left only; index 1 of 3: both. The single-partner case must be tested first, because
			// index 0 also equals partnerNumber-1.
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
			// 切换不同人物的时候,显示装备
			setSelect(-1);
		}
	}

	public void setSelect(int select) {
		// -1 means auto-select the first slot holding equipment. It clears the old detail,
		// requests the new one with operate16CMD(2, id), and leaves selectGoods null when no slot
		// has an icon.
		if (select == -1) {
			this.select = -1;
			for (int i = 0; i < goodsNode.length; i++) {
				goodsNode[i].setSelect(false);
			}
			for (int i = 0; i < goodsNode.length; i++) {
				if (goodsNode[i].getIconId() > 0) {
					cleanInlayInfo(); // 清空原有信息
					selectGoods = goodsNode[i];
					CommandUtils.operate16CMD((byte) 2,
							selectGoods.getGoodsId());
					goodsNode[i].setSelect(true);
					this.select = i;
					break;
				}
			}
			if (this.select == -1) {
				selectGoods = null;
				cleanInlayInfo();
			}
		} else if (select >= 0 && select < 6) {
			selectGoods = goodsNode[select];
			CommandUtils.operate16CMD((byte) 2,
					selectGoods.getGoodsId());

			// Uses the previous this.select, so it must already be a valid index. onClick only
			// calls this for a slot with an icon, which means an earlier auto-select has already
			// set one.
			goodsNode[this.select].setSelect(false);
			goodsNode[select].setSelect(true);
			this.select = select;
		}
	}

	private boolean isHavePopupLayer() {
		// True only while the confirm dialog exists and is visible.
		return (xyjScreen.layerConfirm != null && xyjScreen.layerConfirm.isVisible());
	}

	public boolean onClickGoods() {
		// Hit-tests whichever area is active: the bag when it is open, otherwise the role node.
		if (goods.isVisible()) {
			return xyjScreen.onClick(goods, false);
		} else {
			return xyjScreen.onClick(roleNode, false);
		}

	}

	public void clearDrag() {
		isDrag = false;
		goods.isDrag = false;
		moveBegin.setZero();
		moveEnd.setZero();
	}

	/**
	 * 显示角色选择面板
	 */
	public void showRoleLayer() {
		if (xyjScreen.layerSelectRole == null) {
			xyjScreen.layerSelectRole = new RoleSelectLayer(xyjScreen,xyjScreen.getWidth(), xyjScreen.getHeight());
			xyjScreen.add(xyjScreen.layerSelectRole);
			xyjScreen.layerSelectRole.setLocation(0.0, 0.0);
		}
		xyjScreen.layerSelectRole.setVisible(true);
		xyjScreen.setFullComponent(xyjScreen.layerSelectRole, true);
	}

	/**
	 * 根据点击位置选取宝石
	 */
	public boolean chooseIdByPosition(int x, int y) {
		boolean select = false;
		if (!isHavePopupLayer()) {
			for (int i = 0; i < gemButtons.length; i++) {
				if (xyjScreen.onClick(gemButtons[i], false)) {
					return select;
				}
			}
			select = goods.chooseIdByPosition(x, y, selectShow.whatSelect);
			if (select) {
				sendToFront(goods);
			}
			return select;
		} else {
			return select;
		}
	}

	public void moveSelectGoods(int offsetX, int offsetY) {
		if (buttonSelect != -1) {
			// Socket drag branch.
			gemButtons[buttonSelect].offset(offsetX, offsetY);
		} else {
			goods.moveSelectGoods(offsetX, offsetY);
			GoodsPropertyNode tmpGood = goods
					.getGoodsInfo(goods.selectGoods);
			if (tmpGood.goodsType != 2) {
			}
		}
	}

	/**
	 * 滑动距离
	 * 
	 * @param step
	 *            滑动步数
	 */
	public void moveStep(int step) {
		// With the bag open, a swipe scrolls bag pages and updates the page indicator; otherwise
		// it pages the role node.
		if (goods.isVisible()) {
			selectShow.whatSelect = goods.moveStep(step,
					selectShow.whatSelect);
			pageIndex = selectShow.whatSelect;
		} else {
			roleNode.moveStep(step);
		}
	}

	/**
	 * 按移动宽度的倍数滑动
	 */
	public void moveStep(boolean heavyMove, int step) {
		if (goods.isVisible()) {
			selectShow.whatSelect = goods.moveStep(
					goods.getMoveWidth(heavyMove) * step, selectShow.whatSelect);
			pageIndex = selectShow.whatSelect;
		} else {
			roleNode.moveStep(roleNode.getMoveWidth(heavyMove) * step);
		}
	}

	/**
	 * 滑动完成后,设置停留位置
	 */
	public void afterMove() {
		if (goods.isVisible()) {
			goods.setRightOffset();
			// Page = -rightOffsetX / perGap + 1 in integer division; e.g. rightOffsetX = 0 gives
			// page 1, and rightOffsetX = -2*perGap gives page 3.
			selectShow.whatSelect = -goods.rightOffsetX
					/ KkGoodsStoneNode.perGap + 1;
			pageIndex = selectShow.whatSelect;
		} else {
			roleNode.afterMove();
			// After the role node settles, the partner may have changed, so the equipment view is
			// refreshed.
			changeMessage(false);
		}
	}

	/**
	 * Called when a drag ends. A drop inside the socket area is checked in turn for an unpunched
	 * socket, too high a gem level, and a duplicate gem kind before a confirm opens. Every
	 * rejected or outside drop returns the gem to the bag.
	 */
	public void exchangePosition() {// 拖动结束
		// 镶嵌
		if (buttonSelect == -1) {
			goods.setElastic(true);
			tmpGood = goods
					.getGoodsInfo(goods.selectGoods);
			// 宝石槽所在区域
			RectBox rect = new RectBox(485, 260, 306, 120);
			if (rect.contains(xyjScreen.touchX, xyjScreen.touchY)) {
				// 获取镶嵌的孔的位置
				data.setPunchId((xyjScreen.touchX - 500) / 107);
				// Uses the cached stone detail only if its id matches. Otherwise it sends
				// operate16CMD(0, id) with the Isexchpo flag raised and reads
				// DescribeLayer.goodsProperty right after the call.
				goodsProperty = KkGoodsStoneNode.detailEveryGoods.get(tmpGood.getGoodsId());
				if (goodsProperty == null
						|| goodsProperty.getGoodsId() != tmpGood.getGoodsId()) {
					InlayData.setIsexchpo(true);
					CommandUtils.operate16CMD((byte) 0,
							tmpGood.goodsId);
					goodsProperty = DescribeLayer.goodsProperty;
					InlayData.setIsexchpo(false);
				}
				goodsProperty.goodsPosition = goods.selectGoods;
				data.setPosition(goodsProperty.goodsPosition);
				data.setItemId(goodsProperty.goodsId);
				// 孔未打开,不能使用宝石
				// 宝石使用等级大于装备等级
				if (stoneId[data.getPunchId()] == 0) {
					StatusUtils.showTipsType(tipsShow, 26, this); // 没有孔
					goods.exchangePosition(selectShow.whatSelect);
				} else if (data.getStoneUseLevel(goodsProperty.goodsId) > data
						.getUselevel()) {
					StatusUtils.showTipsType(tipsShow, 27, this); // 宝石等级大于装备等级
					goods.exchangePosition(selectShow.whatSelect);
				} else {
					// 孔已打开但没有宝石,判断是否镶嵌重复
					// 消息:是否镶嵌宝石......?
					if (-1 == stoneId[data.getPunchId()]) {
						// 如果三个孔中有相同的宝石,则不允许镶嵌
						for (int i = 0; i < goodsProperty.stoneId.length; i++) {
							// Two gems count as the same kind when stoneId % 14 equals (goodsId -
							// 359) % 14; e.g. goodsId 361 gives 2, which clashes with a socket
							// holding stone 2 or 16.
							if (stoneId[i] > 0 && stoneId[i] % 14 == (goodsProperty.goodsId - 359) % 14) {
								StatusUtils.showTipsType(tipsShow,
										28, this);// 重复
								goods.exchangePosition(selectShow.whatSelect);
								return;
							}
						}
						// 确认层...
						showConfirmLayer(getDrawStr((byte) 2,
								(byte) InlayData.getStoneIdByItemId(goodsProperty.goodsId),
								(byte) 0));
						data.setInlay(true);

						// 孔中已有宝石,替换宝石
					} else if (stoneId[data.getPunchId()] > 0) {
						// 如果其他孔中有相同的宝石,则不允许镶嵌
						for (int i = 0; i < goodsProperty.stoneId.length; i++) {
							// The target socket is skipped, so a gem may replace one of its own
							// kind in the same socket.
							if (i == data.getPunchId()) {
								continue;
							}
							if (stoneId[i] > 0 && stoneId[i] % 14 == (goodsProperty.goodsId - 359) % 14) {
								StatusUtils.showTipsType(tipsShow,
										28, this);// 重复
								goods.exchangePosition(selectShow.whatSelect);
								return;
							}
						}
						// Confirm type 3 names both the new stone and the stone being replaced.
						showConfirmLayer(getDrawStr((byte) 3,
								(byte) InlayData.getStoneIdByItemId(goodsProperty.goodsId),
								stoneId[data.getPunchId()]));
						data.setInlay(true);
					}
				}
			} else {
				goods.exchangePosition(selectShow.whatSelect);
			}
		}
	}

	/**
	 * 展示详情 根据点击位置选取ID
	 * 
	 * @param x
	 * @param y
	 */
	public boolean showIdByPosition(int x, int y) {
		// Only acts while the bag is open; the return value is false in every case.
		if (goods.isVisible()) {
			showGoodsProperty = goods.chooseGoodsByPosition(x, y, selectShow.whatSelect);
			if (showGoodsProperty != null
					&& showGoodsProperty.goodsType != 7) {
				if (layerDescribe == null) {
					layerDescribe = new DescribeLayer(
							xyjScreen, 273,
							xyjScreen.getHeight() * 3 / 4);
					add(layerDescribe);
				}
				DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods
						.get(showGoodsProperty.getGoodsId());
				// A cached detail whose id differs from the tapped gem is discarded.
				if (DescribeLayer.goodsProperty != null
						&& DescribeLayer.goodsProperty.goodsId != showGoodsProperty
								.getGoodsId()) {
					DescribeLayer.goodsProperty = null;
				}
				layerDescribe.setFromEquipment(false);
				layerDescribe.changeStoneType();
				layerDescribe.setLocation(
						goodsStart,
						(getHeight() - layerDescribe.getHeight()) / 2);
				layerDescribe.setVisible(true);
				layerDescribe.setFromEquipment(false);
				// With no cached detail, a blank node is shown while operate16CMD(2, id) requests
				// the real one.
				if (DescribeLayer.goodsProperty == null) {
					DescribeLayer.goodsProperty = new GoodsPropertyNode();
					CommandUtils.operate16CMD(
							(byte) 2,
							showGoodsProperty.goodsId);
				}
				// Records which bag cell the described gem came from.
				DescribeLayer.goodsProperty.goodsPosition = goods.touchGoods;
			} else {
				goods.touchGoods = -1;
			}
		}
		return false;
	}

	@Override
	public void setVisible(boolean isVisible) {
		// Showing refreshes the partner and equipment view.
		if (isVisible) {
			roleNode.setVisible(true);
			changeMessage(true);
		}
		super.setVisible(isVisible);
		// Hiding runs after super.setVisible, then removes the layer from the screen and clears
		// the screen's reference, so reopening needs a new InlayLayer.
		if (!isVisible) {
			if (xyjScreen.layerInlay != null) {
				xyjScreen.removeComponent(xyjScreen.layerInlay);
				xyjScreen.layerInlay = null;
				System.gc();
			}
		}
	}

	public void setGoodsNodeInfo(GoodsPropertyNode goods) {// 获取镶嵌装备的信息
		// Writes into the screen's live inlay layer and does nothing when there is none.
		XYJScreen screen = Database.screenXYJ;
		if (screen != null && screen.layerInlay != null) {
			InlayLayer scrnLyInlay = screen.layerInlay;
			if (selectGoods != null) {
				scrnLyInlay.goodsImgDetail.setIconId(selectGoods.getIconId());
				scrnLyInlay.goodsNameDetail.setText(selectGoods.getGoodsName());
			}
			scrnLyInlay.goodsNameDetail.setText(goods.getGoodsName());
			scrnLyInlay.equipGrand.afterLabel.setLabel(goods.useLevel);
			scrnLyInlay.explain.afterLabel.setLabel(GetByCondition
					.getEnLevel(goods.enLevel));
			// enType indexes Content.initEnType, so it must be within that array's range.
			scrnLyInlay.propertyAdd.preLabel
					.setLabel(Content.initEnType[goods.enType]);
			scrnLyInlay.propertyAdd.afterLabel
					.setLabel(goods.enValue + "");
			// Socket widgets and stoneId updated here belong to this instance.
			setgemButtonInfo(goods);
			// 镶嵌层
			getSelectGoodsInfo(goods);
		}
	}

	public void getSelectGoodsInfo(GoodsPropertyNode goods) {
		// Copies each socket state for the checks in onClick, exchangePosition and onClickType;
		// goods.stoneId must have at most 3 entries.
		for (int i = 0; i < goods.stoneId.length; i++) {
			stoneId[i] = goods.stoneId[i];
		}
		data.setUselevel(goods.useLevel);
	}

	public void setStoneInfo(byte stoneId, byte kongId) {
		// 设置宝石的名称和宝石的图片
		if (stoneId == 0) {
			gemButtons[kongId].centreLabel.setLabel("未打孔");
		} else if (stoneId > 0) {
			// Icon id = stoneId + 141, e.g. stone 5 uses icon 146.
			gemButtons[kongId].setIconId(stoneId + 141);
			gemName[kongId].setLabel(data
					.getStoneName(stoneId));
			gemName[kongId].setColor(data.getStoneColor(InlayData
					.getStoneLevel(stoneId)));
			gemProper[kongId].setLabel(InlayData.getStoneProperty(stoneId));
			// Property x = 480 + k*107 + (nameWidth - propWidth)/2 in 16 px font; e.g. k 1, name
			// 64 px, property 96 px gives 480+107-16 = 571.
			gemProper[kongId].setLocation(
					480 + kongId * 107
							+ (font.stringWidth(data.getStoneName(stoneId)) - font
									.stringWidth(InlayData
											.getStoneProperty(stoneId))) / 2,
					350.0);
			gemProper[kongId].setColor(data.getStoneColor(InlayData
					.getStoneLevel(stoneId)));
		} else if (-1 == stoneId) {
			gemButtons[kongId].centreLabel.setLabel(""); // 没有宝石
		}
	}

	/**
	 * 设置宝石的信息
	 * 
	 * @param goods
	 */
	public void setgemButtonInfo(GoodsPropertyNode goods) {
		// Redraws all three sockets from a detail record using the same three states as stoneId;
		// null leaves them unchanged.
		if (goods != null) {
			for (int i = 0; i < gemButtons.length; i++) {
				if (goods.stoneId[i] > 0) { // 已经打孔并且镶嵌了宝石
					// 按钮的图片显示出来
					gemButtons[i].setIconId(goods.stoneId[i]
							+ 141);
					gemButtons[i].centreLabel.setLabel("");
					// 显示出名称
					gemName[i].setLabel(data.getStoneName(goods.stoneId[i]));
					gemName[i].setColor(data.getStoneColor(InlayData
							.getStoneLevel(goods.stoneId[i])));
					// 显示出宝石的属性
					gemProper[i]
							.setLabel(InlayData.getStoneProperty(goods.stoneId[i]));
					gemProper[i]
							.setLocation(
									480
											+ i
											* 107
											+ (font.stringWidth(data
													.getStoneName(goods.stoneId[i])) - font
													.stringWidth(InlayData
															.getStoneProperty(goods.stoneId[i]))) / 2,
									350.0);
					gemProper[i].setColor(data.getStoneColor(InlayData
							.getStoneLevel(goods.stoneId[i])));
				} else if (goods.stoneId[i] == 0) { // 该孔未打开
					// 按钮的图片去掉
					gemButtons[i].setIconId(-1);
					// 按钮的文字描述
					gemButtons[i].centreLabel.setLabel("未打孔");
					gemName[i].setLabel("");
					gemProper[i].setLabel("");
				} else if (goods.stoneId[i] == -1) { // 该孔已经打开,但是没有宝石
					// 按钮可选择,但是没有图片
					gemButtons[i].setIconId(-1);
					gemButtons[i].centreLabel.setLabel("");
					gemName[i].setLabel("");
					gemProper[i].setLabel("");
				}
			}
		}

	}

	/**
	 * Builds the confirm text: 0 top-up, 1 punch cost from data.getGold(), 2 inlay, 3 replace. Any
	 * other type yields an empty string.
	 */
	private String getDrawStr(byte type, byte newStoneId, byte oldStoneId) {
		String str = "";
		switch (type) {
		case 0:
			str = "元宝不足，是否充值？";
			break;
		case 1:
			str = "打孔需要" + data.getGold() + "元宝是否打孔？";
			break;
		case 2:
			str = "是否镶嵌" + data.getStoneName(newStoneId) + "（"
					+ InlayData.getStoneProperty(newStoneId) + "）？";
			break;
		case 3:
			str = data.getStoneName(newStoneId) + "（" + InlayData.getStoneProperty(newStoneId)
					+ "）" + "将替换" + data.getStoneName(oldStoneId) + "（"
					+ InlayData.getStoneProperty(oldStoneId) + "）" + "，是否替换？";
			break;
		}
		return str;
	}

	private void showConfirmLayer(String strDraw) {
		StatusUtils.openCustomConfirm(this, strDraw);
	}

	@Override
	public void onClickType(int i) {
		switch (i) {
		case 0:
			// A cancelled inlay puts the dragged gem back; every flag is cleared.
			if (data.isInlay()) {
				// 取消镶嵌
				goods.exchangePosition(selectShow.whatSelect);
			}
			data.setInlay(false);
			data.setPunch(false);
			data.setTopUp(false);
			break;
		case 1:
			if (data.isInlay()) {
				// The gem returns to its bag cell before the command, so the bag is consistent
				// whatever the result.
				goods.exchangePosition(selectShow.whatSelect);
				// 镶嵌
				Content.isStoneOperateSuccess = false;
				CommandUtils.operate133CMD((byte) 0,
						Database.selectPartner.partnerId,
						selectGoods.getGoodsId(), (byte) data.getPunchId(),
						(byte) 1, data.getItemId());
				if (Content.isStoneOperateSuccess) {// 镶嵌成功
					// On success the bag selection is cleared, the socket takes the stone id
					// derived from the item id, and the bag cell count at the recorded position
					// drops by one; the cell is emptied when it reaches 0.
					xyjScreen.layerInlay.goods.selectGoods = -1;// 没有可选的
					stoneId[data.getPunchId()] = (byte) InlayData
							.getStoneIdByItemId(data.getItemId());
					setStoneInfo(stoneId[data.getPunchId()],
							(byte) data.getPunchId());
					KkGoodsStoneNode.showGoodsInfo[data
							.getPosition()].goodsNum--;
					if (KkGoodsStoneNode.showGoodsInfo[data
							.getPosition()].goodsNum == 0) {
						KkGoodsStoneNode.showGoodsInfo[data
								.getPosition()] = null;
					}
				} else {// 镶嵌不成功
					goods.exchangePosition(selectShow.whatSelect);
				}
				data.setInlay(false);
				return;
			} else if (data.isPunch()) {
				// Not enough gold: instead of punching, opens a top-up confirm and sets topUp.
				// Since punch is cleared below, the next confirm takes the top-up branch.
				if (Database.me.gold < data.getGold()) {
					showConfirmLayer(getDrawStr((byte) 0,
							(byte) 0,
							(byte) 0));
					data.setTopUp(true);
				} else {
					// 打孔
					Content.isStoneOperateSuccess = false;
					CommandUtils.operate133CMD((byte) 0,
							Database.selectPartner.partnerId,
							selectGoods.getGoodsId(), data.getKongId(),
							(byte) 0, 0);
					if (Content.isStoneOperateSuccess) {// 打孔成功
						// A successful punch leaves the socket open but empty (-1).
						stoneId[data.getKongId()] = -1;
						setStoneInfo((byte) -1, data.getKongId());
					}
				}
				data.setPunch(false);
				return;
			} else if (data.isTopUp()) {
				// Top-up closes this panel and opens the VIP layer.
				xyjScreen.layerInlay.setVisible(false);
				xyjScreen.setFullComponent(null, false);
				LayerUtils.openLayerVip();
				return;
			}
			break;
		}
		super.onClickType(i);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Ids 58, 56 and 18 are the packs loaded in init for the inlay button, the name buttons
		// and the three detail rows.
		ImagesPacksack.getInstance().setImage(58);
		ImagesPacksack.getInstance().setImage(56);
		ImagesPacksack.getInstance().setImage(18);
	}
}
