/*
 * Builds and drives a full-screen bag and equipment panel: six equipment slots, stat labels and a
 * role preview on the left, a paged goods grid on the right, and buttons that open child popups or
 * other screens. Touch input arrives in several ways: chooseIdByPosition, moveSelectGoods and
 * exchangePosition run a drag, onClick handles taps, and moveStep and afterMove handle swipes,
 * whose target onClickGoods stores in typeClick. Much of the state is shared through statics on
 * Database, KkGoodsNode, DescribeLayer and this class, and most handlers go through the XYJScreen
 * passed to the constructor. Equip and unequip change local data and send asynchronous requests.
 * Hiding the panel disposes its child popups and clears xyjScreen.layerPacksack.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkExpNode;
import cn.kk.game.core.graphics.component.KkFriendNode;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.game.core.graphics.component.KkImageButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLabelButton;
import cn.kk.game.core.graphics.component.KkRoleShadeNode;
import cn.kk.game.core.graphics.component.KkSelectShow;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImageInfoUtils;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

public class PacksackLayer extends LLayer {
	/**
	 * Goods grid of 5 columns by 4 rows, which gives the 20 cells that spriteGoods is sized for.
	 */
	private int numX = 5;
	private int numY = 4;
	int offsetX = 352;
	int offsetY = 82;
	int width = 66;
	int height = 61;
	int gapInButton = 19;
	/**
	 * Left edge of the last column: 352 + 4 * (66 + 19) = 692. maxY works the same way: 82 + 3 *
	 * (61 + 19) = 322.
	 */
	int maxX = offsetX + (numX - 1) * (width + gapInButton);
	int maxY = offsetY + (numY - 1) * (height + gapInButton);
	/**
	 * Design resolution that getRateWidth and getRateHeight scale against, so sizes written for
	 * 800x480 follow the layer's real size.
	 */
	int widthOri = 800;
	int heightOri = 480;

	/**
	 * Static, so every instance shares it. Index i is slot i in setEquipmentIconId's order: faBao,
	 * maoZi, wuQi, yiFu, jieZhi, xieZi. init replaces each node, and setEquipmentIconId refills
	 * them from a partner.
	 */
	public static GoodsPropertyNode[] equipments = new GoodsPropertyNode[6];
	public KkButton buttonClose = null;
	KkLabelButton[] labelButton = new KkLabelButton[6];
	KkTwoImageNode[] spriteEquipment = new KkTwoImageNode[6];
	public KkImageButton buttonRet;
	/**
	 * Slot placeholder images, cut once and kept across instances until dispose hands them to
	 * StatusUtils.disposeLImages.
	 */
	public static LImage[] oriWeapons;

	/**
	 * One upgrade button over each equipment slot. setEquipmentIconId shows it only when the worn
	 * item's name passes GoodsPropertyNode.isCanUpdate, and only in showType 0.
	 */
	KkButton[] equipLevelups = new KkButton[6];
	public KkImageButton buttonStrong;
	public KkButton buttonFoster;
	public KkButton buttonPackUp;
	public KkButton buttonProp;
	public KkButton buttonPill;
	public KkButton buttonChangeSkill;
	public KkImageButton buttonMagic;
	
	private KkButton buttonAddFriend;
	private KkButton buttonPrivateChat;

	KkSprite[] spriteGoods = new KkSprite[20];

	/**
	 * Drag state shared with the screen's touch handling; clearDrag resets it together with the
	 * goods node's own flag.
	 */
	public boolean isDrag = false;
	public Point moveBegin = new Point();
	public Point moveEnd = new Point();

	/**
	 * Set to true when a tap is sent to the confirm dialog or dismisses it; this class never sets
	 * it back to false.
	 */
	public boolean isTouchDownControl = false;

	/**
	 * Partner whose data is on screen. changeMessage compares it with Database.selectPartner to
	 * detect a switch.
	 */
	public Partner currentPartner;

	public KkLabel labelRoleLv;
	public KkExpNode expRoleExp;
	public KkLabel labelRoleName;
	public KkSelectShow selectShow;

	public RoleLookupLayer layerRoleLookup;
	public KkRoleShadeNode roleShadeNode;

	KkSprite arrowLeft;
	KkSprite arrowRight;

	public GoodsPropertyNode showGoodsProperty;

	public KkGoodsNode goods;
	public DescribeLayer layerDescribe;
	public KkLabel tipsShow;

	/**
	 * Goods page, kept static so a new panel reopens on the last page. init clamps it to 1..5, and
	 * the swipe handlers write it back from selectShow.whatSelect.
	 */
	public static int pageIndex = 1;
	/**
	 * X coordinate that the describe popup docks against: its right edge for bag items, its left
	 * edge for equipment in showType 0.
	 */
	public int goodsStart = 325;
	public FosterLayer layerFoster;
	public DanyaoLayer layerDanYao;
	public CombineLayer layerCombine;

	public ExchangeSkillLayer layerExchangeSkill;

	private StringDraw openStringDraw;
	private ColorText colorText;
	/**
	 * Number of locked bag cells to unlock. showOpenGoods sets it, and onClickType sends it when
	 * the player confirms.
	 */
	private int openBagNumber;

	/**
	 * Must be called when a drag ends without a drop, otherwise the goods node keeps its own
	 * isDrag flag set.
	 */
	public void clearDrag() {
		isDrag = false;
		goods.isDrag = false;
		moveBegin.setZero();
		moveEnd.setZero();
	}

	/**
	 * The describe popup and the confirm dialog are not counted, so they do not stop a new
	 * selection in chooseIdByPosition.
	 */
	private boolean isHavePopupLayer() {
		if ((layerCombine != null && layerCombine.isVisible())
				|| (layerDanYao != null && layerDanYao.isVisible())
				|| (layerFoster != null && layerFoster.isVisible())
				|| (layerRoleLookup != null && layerRoleLookup.isVisible())) {
			return true;
		}
		return false;
	}

	/**
	 * Index of the equipment slot being dragged out, or -1 when a bag item is dragged or nothing
	 * is. This value picks the branch in exchangePosition and moveSelectGoods.
	 */
	private int buttonSelect = -1;
	/**
	 * Stays null with the two-argument constructor, yet setVisible(false) and nearly every handler
	 * dereference it.
	 */
	private XYJScreen xyjScreen;

	public PacksackLayer(int w, int h) {
		super(w, h);
		init();
	}

	/**
	 * 0 shows the player's own bag with the goods grid. 1 views another role: the goods controls
	 * are hidden, the friend and chat buttons are shown, and the left column moves 150 px right.
	 */
	public int showType = 0;

	public PacksackLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	public PacksackLayer(XYJScreen xyjScreen, int w, int h) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {

		// One shared full-screen background, reused by every panel that finds it already built. It
		// is added first so it draws beneath everything else.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(),
					2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}

		// Clamps a stale static page, for example 0 becomes 1 and 7 becomes 5.
		pageIndex = pageIndex < 1 ? 1 : pageIndex > 5 ? 5 : pageIndex;

		if (oriWeapons == null) {
			oriWeapons = new LImage[6];
			LBitmap ori = new LBitmap(ImagesPacksack.getInstance()

					.getEctypeImage(32));

			// cut the equipment slot placeholders out of one strip image
			for (int i = 0; i < oriWeapons.length; i++) {
				// Cells are 66x61 and start every 67 px, so cell 2 is cut at x = 134. The strip is
				// then cleared from the image cache, so this block can only run while oriWeapons
				// is null.
				oriWeapons[i] = ori.createBitmap(67 * i, 0, 66, 61);
			}
			ImagesPacksack.getInstance().setEctypeImage(
					32, null);
		}

		KkBackground secondBg = new KkBackground(780,
				415, 4
		);
		add(secondBg);
		secondBg.setLocation(10, 50);

		// Scaled from the 800x480 layout, so on a 1600-wide layer getWidth(440) gives 880.
		goodsBg = new KkBackground(getWidth(440), getHeight(400),
				3);
		add(goodsBg);
		goodsBg.setLocation(334, 57);


		// Placed at the layer's right edge minus half the close image's width, at the top.
		buttonClose = new KkButton(6, "", 2, 1, getWidth()
				- BTN_CLOSE_IMG.getWidth() / 2, 0, true);
		add(buttonClose);

		buttonRet = new KkImageButton(

		ImagesPacksack.getInstance().getImage(58),

		ImageInfoUtils.getIconImgByIndex(4)
		,
				ImageInfoUtils
						.getCharSelectImgByIndex(15)
		);
		buttonRet.setSelect(true);
		buttonRet.setLocation(3, 5);
		add(buttonRet);
		buttonRet.setGuideIndex((byte) 0);

		buttonStrong = new KkImageButton(ImagesPacksack.getInstance().getImage(
				57, 2, 1),
		ImageInfoUtils.getIconImgByIndex(2)
		,
		"强化"
		);
		buttonStrong.setLocation(303, 3);
		add(buttonStrong);
		buttonStrong.setGuideIndex((byte) 1);

		KkImageButton buttonRole = new KkImageButton(ImagesPacksack
				.getInstance().getImage(59),
		ImageInfoUtils.getIconImgByIndex(1)
		,
				"人物"
		);
		buttonRole.setLocation(150, 3);
		add(buttonRole);
		buttonRole.setGuideIndex((byte) 0);

		buttonMagic = new KkImageButton(ImagesPacksack.getInstance().getImage(
				57, 2, 1),
		ImageInfoUtils.getIconImgByIndex(3)
		,
		"道术"
		);
		buttonMagic.setLocation(450, 3);
		add(buttonMagic);
		buttonMagic.setIconOffset(12);
		buttonMagic.setGuideIndex((byte) 3);

		expRoleExp = new KkExpNode(275, 19);
		// The static partner for experience bars starts as the player's own role; changeMessage
		// later sets it to the selected partner.
		KkExpNode.setPartner(Database.me);
		add(expRoleExp);
		expRoleExp.setLocation(30, 306);

		// These first values come from the player's own role. changeMessage(true) at the end of
		// init overwrites them through setDetailInfo, in the same title order.
		Role r = Database.me;
		String[] titles = new String[] { "生命", "武力", "职业", "绝技", "技能", "智力" };

		String[] values = new String[] { r.hp + "", r.wuLi + "",
		Database.professionNames[r.profession],
		r.jueJi + "",
		r.getSkill(),
		r.zhiLi + "" };

		// Two columns, 168 px apart and 25 px per row. For example, i = 3 lands at (191, 360).
		for (int i = 0; i < labelButton.length; i++) {
			int xIndex = i % 2;
			int yIndex = i / 2;
			labelButton[i] = new KkLabelButton(xIndex * 168 + 23, yIndex * 25
					+ 335, ImagesPacksack.getInstance().getImage(
					18));
			add(labelButton[i]);
			labelButton[i].setName(titles[i]);
			labelButton[i].setValue(values[i]);
		}

		for (int i = 0; i < spriteEquipment.length; i++) {

			int xIndex = i % 2;
			int yIndex = i / 2;

			spriteEquipment[i] = new KkTwoImageNode(ImagesPacksack
					.getInstance().getImage(10),
					oriWeapons[i]);

			// Two columns 187 px apart and rows 82 px apart. For example, slot 4 sits at (46,
			// 235). changeShowType repeats this formula with its x shift.
			spriteEquipment[i].setLocation(xIndex * 187 + 46, yIndex * 82 + 71);

			add(spriteEquipment[i]);

			equipments[i] = new GoodsPropertyNode();
		}

		for (int i = 0; i < equipLevelups.length; i++) {
			int xIndex = i % 2;
			int yIndex = i / 2;
			// Each button sits 29 px right and 24 px down inside its slot. All start hidden until
			// setEquipmentIconId decides.
			equipLevelups[i] = new KkButton(71, "", 2, 1, 71,
					418, true);
			equipLevelups[i].setLocation(xIndex * 187 + 46 + 29,
					yIndex * 82 + 71 + 24);
			add(equipLevelups[i]);
			equipLevelups[i].setVisible(false);
		}

		// Fills the slots from the player's own role so they are not blank; changeMessage(true)
		// below then switches to Database.selectPartner.
		setEquipmentIconId(Database.me);

		// Foster at x 71 and pill at x 205 is the partner layout. For the main role (partnerId 0),
		// changeMessage moves them to 31 and 245 to make room for buttonChangeSkill at 145.
		buttonFoster = new KkButton(0, "培养", 2, 1, 71, 418,
				true);
		add(buttonFoster);
		buttonFoster.setFontColor(LColor.buttonColor);
		buttonFoster.setDrawStroke(true);
		buttonFoster.setOffsetTop(-buttonFoster.getHeight() / 10);

		buttonPill = new KkButton(0, "丹药", 2, 1, 205, 418,
				true);
		add(buttonPill);
		buttonPill.setFontColor(LColor.buttonColor);
		buttonPill.setDrawStroke(true);
		buttonPill.setOffsetTop(-buttonPill.getHeight() / 10);

		buttonChangeSkill = new KkButton(0, "切换技能", 2, 1,
				145, 418, true);
		add(buttonChangeSkill);
		buttonChangeSkill.setFontColor(LColor.buttonColor);
		buttonChangeSkill.setVisible(false);
		buttonChangeSkill.setDrawStroke(true);
		buttonChangeSkill.setFont(LFont.getFont(16));

		buttonPackUp = new KkButton(1, "整理背包", 2, 1, 369, 410,
				true);
		buttonPackUp.setFontColor(LColor.buttonColor);
		add(buttonPackUp);
		buttonPackUp.setDrawStroke(true);

		buttonProp = new KkButton(1, "商店", 2, 1, 654, 410,
				true);
		add(buttonProp);
		buttonProp.setFontColor(LColor.buttonColor);
		buttonProp.setDrawStroke(true);
		buttonProp.setOffsetTop(-buttonProp.getHeight() / 10);

		// Hidden outside showType 1. Its tag, set by changeShowType or showTipsByType, is the
		// operation sent with request 72.
		buttonAddFriend = new KkButton(1, "加为好友", 2, 1, 200, 410,
				true);
		add(buttonAddFriend);
		buttonAddFriend.setFontColor(LColor.buttonColor);
		buttonAddFriend.setDrawStroke(true);
		buttonAddFriend.setOffsetTop(-buttonAddFriend.getHeight() / 10);
		buttonAddFriend.setVisible(false);
		
		buttonPrivateChat = new KkButton(0, "私聊", 2, 1, 400, 410, true);
		add(buttonPrivateChat);
		buttonPrivateChat.setFontColor(LColor.buttonColor);
		buttonPrivateChat.setDrawStroke(true);
		buttonPrivateChat.setOffsetTop(-buttonPrivateChat.getHeight() / 10);
		buttonPrivateChat.setVisible(false);

		selectShow = new KkSelectShow(474, 392, ImagesPacksack.getInstance()
				.getEctypeImage(53));
		add(selectShow);
		selectShow.setWhatSelect(pageIndex);

		roleShadeNode = new KkRoleShadeNode(Database.me);
		roleShadeNode.setRoleme(true);
		add(roleShadeNode);
		roleShadeNode.setLocation(116, 87);

		arrowLeft = new KkSprite(ImagesPacksack.getInstance().getImage(
				12));
		add(arrowLeft);
		arrowLeft.offsetY = 0;
		arrowLeft.animation = true;
		arrowLeft.setLocation(15, 164);

		arrowRight = new KkSprite(ImagesPacksack.getInstance().getImage(
				12));
		add(arrowRight);
		arrowRight.offsetY = 0;
		arrowRight.animation = true;
		arrowRight.setMirror(true);
		arrowRight.setLocation(304, 164);

		goods = new KkGoodsNode(0, 0, 412, 320);
		add(goods);
		goods.setLocation(353, 81);
		goods.setShowPage(pageIndex);

		// Hidden label that StatusUtils.showTipsType fills and shows for the level, profession and
		// friend tips.
		tipsShow = new KkLabel("该角色等级不够", getWidth());
		add(tipsShow);
		tipsShow.setColor(LColor.green);
		tipsShow.setFont(LFont.getFont(18));
		tipsShow.autoCenter = true;
		tipsShow.drawStroke = true;
		tipsShow.setVisible(false);
		
		// Unlock prompt made of four segments. showOpenGoods rewrites segment 1 with the cell
		// count and segment 3 with the cost, so the segment order must stay as built. The
		// colorText field ends up holding only the last segment.
		openStringDraw = new StringDraw("开启");
		colorText = new ColorText("1",LColor.green);
		openStringDraw.add(colorText);
		colorText = new ColorText("个格子，需花费",LColor.white);
		openStringDraw.add(colorText);
		colorText = new ColorText("2",LColor.green);
		openStringDraw.add(colorText);
		colorText = new ColorText("元宝",LColor.white);
		openStringDraw.add(colorText);


		// Asks for the bag contents once, while the goods node reports it has no data yet.
		if (!KkGoodsNode.init) {
			CommandUtils.operate15CMD((byte) 0);
		}

		// Forces a refresh even if currentPartner already matches. setVisible(true) then refreshes
		// again and applies the guide-based button visibility.
		changeMessage(true);
		setVisible(true);
	}

	/**
	 * Points the preview back at the player's own role and the normal bag layout;
	 * Database.selectPartner is left unchanged.
	 */
	public void setDefault() {
		roleShadeNode.setMe(Database.me);
		changeShowType(0);
	}

	public void changeShowType(int type) {
		showType = type;
		goodsBg.setVisible(type == 0);
		buttonStrong.setVisible(type == 0);
		buttonFoster.setVisible(type == 0);
		buttonPackUp.setVisible(type == 0);
		buttonProp.setVisible(type == 0);
		buttonPill.setVisible(type == 0);
		selectShow.setVisible(type == 0);
		buttonChangeSkill.setVisible(false);
		// The change-skill button is only for the main role in bag mode, and its final visibility
		// is whether guide entry 2 is unlocked.
		if (showType == 0 && currentPartner != null
				&& currentPartner.partnerId == 0) {
			buttonChangeSkill.setVisible(true);
			buttonChangeSkill.setVisible(GuideButton
					.isContain((byte) 2));
		}

		if (type == 0) {
			// Foster and pill stay hidden until guide entries 17 and 21 are unlocked.
			buttonFoster.setVisible(GuideButton
					.isContain((byte) 17));
			buttonPill.setVisible(GuideButton
					.isContain((byte) 21));
		}

		goods.setVisible(type == 0);

		if (type == 1) {
			buttonAddFriend.setText("加为好友");
			buttonAddFriend.setTag(1);
			Role role = roleShadeNode.getMe();
			// Maps friend state to label and tag: state 2 gives tag 2 (remove friend), state 3
			// gives tag 4 (remove blacklist), anything else gives tag 1 (add friend).
			// showTipsByType uses the same mapping.
			int friendType = KkFriendNode.isInType(role.roleId);
			if (friendType == 2) {
				buttonAddFriend.setText("删除好友");
				buttonAddFriend.setTag(2);
			} else if (friendType == 3) {
				buttonAddFriend.setText("删除黑名单");
				buttonAddFriend.setTag(4);
			}
		}
		buttonAddFriend.setVisible(1 == type);
		buttonPrivateChat.setVisible(1 == type);

		// In view mode the left column shifts right, for example the role preview moves from x 116
		// to 266.
		int offsetX = type == 0 ? 0 : 150;

		expRoleExp.setLocation(30 + offsetX, 306);
		for (int i = 0; i < labelButton.length; i++) {
			int xIndex = i % 2;
			int yIndex = i / 2;
			labelButton[i].setLocation(xIndex * 168 + 23 + offsetX, yIndex * 25
					+ 335);
		}
		for (int i = 0; i < spriteEquipment.length; i++) {
			int xIndex = i % 2;
			int yIndex = i / 2;
			spriteEquipment[i].setLocation(xIndex * 187 + 46 + offsetX,
					yIndex * 82 + 71);
		}
		roleShadeNode.setLocation(116 + offsetX, 87);
		arrowLeft.setLocation(15 + offsetX, 164);
		arrowRight.setLocation(304 + offsetX, 164);

		switch (type) {
		default:
			break;
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// On show, refreshes the data and re-applies the guide gating that changeMessage may have
		// overridden.
		if (visible) {
			changeMessage();
			if (showType == 0) {
				buttonFoster.setVisible(GuideButton
						.isContain((byte) 17));
				buttonPill.setVisible(GuideButton
						.isContain((byte) 21));
				buttonChangeSkill.setVisible(GuideButton
						.isContain((byte) 2));
			}
		}
		super.setVisible(visible);

		// Teardown happens after the superclass hides the layer. It disposes every child popup
		// except the exchange-skill layer, then detaches this panel from the screen and clears its
		// reference, so later code must build a new panel instead of reusing
		// xyjScreen.layerPacksack.
		if (!visible && xyjScreen.layerPacksack != null) {

			if (layerRoleLookup != null) {
				remove(layerRoleLookup);
				layerRoleLookup.dispose();
				layerRoleLookup = null;
			}
			if (layerDanYao != null) {
				remove(layerDanYao);
				layerDanYao.dispose();
				layerDanYao = null;
			}
			if (layerCombine != null) {
				remove(layerCombine);
				layerCombine.dispose();
				layerCombine = null;
			}
			if (layerFoster != null) {
				remove(layerFoster);
				layerFoster.dispose();
				layerFoster = null;
			}
			if (layerDescribe != null) {
				remove(layerDescribe);
				layerDescribe.dispose();
				layerDescribe = null;
			}

			xyjScreen.removeComponent(xyjScreen.layerPacksack);
			xyjScreen.layerPacksack = null;
		}
	}

	public void changeMessage() {
		changeMessage(false);
	}

	public void changeMessage(boolean force) {

		// Only a partner switch, or force, rebuilds the slots, button layout and arrows.
		// setDetailInfo at the end runs on every call, so the stats are always refreshed.
		if (currentPartner != Database.selectPartner || force) {

			currentPartner = Database.selectPartner;
			setEquipmentIconId(currentPartner);
			KkExpNode.setPartner(currentPartner);

			if (showType == 0) {
				// A non-zero partnerId is a companion: the change-skill button is hidden and
				// foster and pill go to their wider spacing.
				if (currentPartner.partnerId != 0) {
					buttonFoster.setLocation(71, 418);
					buttonChangeSkill.setVisible(false);
					buttonPill.setLocation(205, 418);
				} else {
					buttonFoster.setLocation(31, 418);
					buttonChangeSkill.setVisible(true);
					buttonChangeSkill.setVisible(GuideButton
							.isContain((byte) 2));
					buttonPill.setLocation(245, 418);
				}
			}

			int currentIndex = roleShadeNode.getMe().getCurrentPartnerIndex();
			int partnerNumber = roleShadeNode.getMe().getPartnerNumber();
			// Arrows follow the preview's position among the role's partners. For example, index 0
			// of 3 shows only the right arrow, index 2 of 3 only the left, and a single partner
			// shows neither.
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
		}
		setDetailInfo(currentPartner);
	}

	public void setDetailInfo(Partner partner) {
		// Value order must match the titles in init: hp, wuLi, profession name, jueJi, skill,
		// zhiLi. The profession value is used directly as an index into Database.professionNames.
		String[] values = new String[] { partner.hp + "", partner.wuLi + "",
				Database.professionNames[partner.profession],
				partner.jueJi + "",
				partner.getSkill(),
				partner.zhiLi + "" };
		for (int i = 0; i < labelButton.length; i++) {
			labelButton[i].setValue(values[i]);
		}
	}

	public float getRateWidth(int width) {
		// Fraction of the design width. For example, 440 gives 0.55, which getWidth(int)
		// multiplies by the layer's actual width.
		return width * 1.0f / widthOri;
	}

	public float getRateHeight(int height) {
		return height * 1.0f / heightOri;
	}

	public int getWidth(int width) {
		return (int) (getRateWidth(width) * getWidth());
	}

	public int getHeight(int height) {
		return (int) (getRateHeight(height) * getHeight());
	}

	public void setEquipmentIconId(Partner partner) {

		// For each slot index, asks GetByCondition for its equipment position, then copies the
		// partner's matching icon, goods id and upgradeability into the slot sprite and the shared
		// equipments node. Upgrade buttons are forced hidden in view mode after the switch has set
		// them.
		for (int i = 0; i < spriteEquipment.length; i++) {
			equipLevelups[i].setVisible(false);
			equipments[i].position = GetByCondition.getRightEquipmentId((byte) i);
			switch (i) {
			case 0:
				spriteEquipment[i].setIconId(partner.faBaoIcon);
				equipments[i].iconId = partner.faBaoIcon;
				equipments[i].goodsId = partner.faBao;

				equipLevelups[i]
						.setVisible(GoodsPropertyNode
								.isCanUpdate(partner.faBaoName));
				break;
			case 1:
				spriteEquipment[i].setIconId(partner.maoZiIcon);
				equipments[i].iconId = partner.maoZiIcon;
				equipments[i].goodsId = partner.maoZi;
				equipLevelups[i]
						.setVisible(GoodsPropertyNode
								.isCanUpdate(partner.maoZiName));
				break;
			case 2:
				spriteEquipment[i].setIconId(partner.wuQiIcon);
				equipments[i].iconId = partner.wuQiIcon;
				equipments[i].goodsId = partner.wuQi;
				equipLevelups[i]
						.setVisible(GoodsPropertyNode
								.isCanUpdate(partner.wuQiName));
				break;
			case 3:
				spriteEquipment[i].setIconId(partner.yiFuIcon);
				equipments[i].iconId = partner.yiFuIcon;
				equipments[i].goodsId = partner.yiFu;
				equipLevelups[i]
						.setVisible(GoodsPropertyNode
								.isCanUpdate(partner.yiFuName));
				break;
			case 4:
				spriteEquipment[i].setIconId(partner.jieZhiIcon);
				equipments[i].iconId = partner.jieZhiIcon;
				equipments[i].goodsId = partner.jieZhi;
				equipLevelups[i]
						.setVisible(GoodsPropertyNode
								.isCanUpdate(partner.jieZhiName));
				break;
			case 5:
				spriteEquipment[i].setIconId(partner.xieZiIcon);
				equipments[i].iconId = partner.xieZiIcon;
				equipments[i].goodsId = partner.xieZi;
				equipLevelups[i]
						.setVisible(GoodsPropertyNode
								.isCanUpdate(partner.xieZiName));
				break;
			}
			if (showType != 0) {
				equipLevelups[i].setVisible(false);
			}
		}
	}

	public void showTipsByType(int type) {
		// Tip types 1, 2 and 4 match the friend button tags and show tips 23, 24 and 25 with the
		// role's nickname. Other types only refresh the friend button. Nothing happens when no
		// role is previewed.
		if (roleShadeNode.getMe() != null) {

			buttonAddFriend.setText("加为好友");
			buttonAddFriend.setTag(1);
			Role role = roleShadeNode.getMe();
			int friendType = KkFriendNode.isInType(role.roleId);
			if (friendType == 2) {
				buttonAddFriend.setText("删除好友");
				buttonAddFriend.setTag(2);
			} else if (friendType == 3) {
				buttonAddFriend.setText("删除黑名单");
				buttonAddFriend.setTag(4);
			}

			Object[] param = { roleShadeNode.getMe().nickname };
			switch (type) {
			case 1:
				StatusUtils.showTipsType(tipsShow, 23, this, null, param);
				break;
			case 2:
				StatusUtils.showTipsType(tipsShow, 24, this, null, param);
				break;
			case 4:
				StatusUtils.showTipsType(tipsShow, 25, this, null, param);
				break;
			}
		}

	}

	/**
	 * Drops the dragged item or equipment. Returns 1 when a bag item was
	 * equipped, 2 when an equipment was taken off, otherwise 0.
	 */
	public int exchangePosition() {
		int tag = 0;
		// This branch drops an equipment that was dragged out of slot buttonSelect.
		if (buttonSelect != -1) {

			// With no free bag cell the drag is cancelled: the slot frame and offset are reset and
			// a bag-full tip is shown.
			if (KkGoodsNode.leftPacksackNum() <= 0) {
				spriteEquipment[buttonSelect].setImgFrame(null);
				spriteEquipment[buttonSelect].clearOffset();
				buttonSelect = -1;
				StatusUtils.showTipsType("<r背包已满/>");

				tag = 0;
			} else {
				GoodsPropertyNode goodsNode = goods
						.chooseGoodsByPosition(xyjScreen.getTouchX(),
								xyjScreen.getTouchY(), selectShow.whatSelect);
				// Dropped on an empty unlocked cell with an index above 0 and below bagSize: the
				// equipment goes into that exact cell.
				if (goods.touchGoods > 0
						&& goods.touchGoods < Database.me.bagSize
						&& goodsNode == null) {
					xyjScreen.layerPacksack.setEquipmentIconId(Database
							.selectPartner);
					// The goods id is read before changeIconId empties the slot. The short that
					// changeIconId returns becomes the icon of the new bag entry.
					int goodsId = equipments[buttonSelect].goodsId;
					short oriId = GetByCondition.changeIconId(
							Database.selectPartner,
							equipments[buttonSelect].position, (short) 0, 0);
					GetByCondition.changeName(Database.selectPartner,
							equipments[buttonSelect].position, "");
					GetByCondition.changeEnLevel(Database.selectPartner,
							equipments[buttonSelect].position, (short) 1);
					
					xyjScreen.layerPacksack.setEquipmentIconId(Database
							.selectPartner);

					// The first empty node is read before addIdIndexToGoodNode fills a cell, so it
					// reflects the bag as it was before the drop. Request 24 then sends it with
					// the touched cell.
					byte emptyId = (byte) GetByCondition.getFirstEmptyNode();

					GetByCondition.addIdIndexToGoodNode(
							(byte) goods.touchGoods, oriId, goodsId,
							equipments[buttonSelect].position);

					// Request 23 with a final flag of 1 takes the equipment off. The equip branch
					// below sends 0.
					Game.asynReq(
							23,
							new Object[] {
									Database.selectPartner.partnerId,
									goodsId,
									(byte) equipments[buttonSelect].goodsPosition,
									(byte) 1 });

					Game.asynReq(24, new Object[] {
							emptyId, (byte) goods.touchGoods });
					tag = 2;
					goods.touchGoods = -1;
				} else if (xyjScreen.onClick(goods, false)) {
					xyjScreen.layerPacksack.setEquipmentIconId(Database
							.selectPartner);
					int goodsId = equipments[buttonSelect].goodsId;
					short oriId = GetByCondition.changeIconId(
							Database.selectPartner,
							equipments[buttonSelect].position, (short) 0, 0);
					GetByCondition.changeName(Database.selectPartner,
							equipments[buttonSelect].position, "");
					xyjScreen.layerPacksack.setEquipmentIconId(Database
							.selectPartner);

					GetByCondition.addIdToGoodNode(oriId, goodsId,
							equipments[buttonSelect].position);
					Game.asynReq(
							23,
							new Object[] {
									Database.selectPartner.partnerId,
									goodsId,
									(byte) equipments[buttonSelect].goodsPosition,
									(byte) 1 });
					tag = 2;
				}
				// Keeps the upgrade button above the slot sprite that chooseIdByPosition brought
				// to the front.
				sendToFront(equipLevelups[buttonSelect]);

				spriteEquipment[buttonSelect].setImgFrame(null);
				spriteEquipment[buttonSelect].clearOffset();
				buttonSelect = -1;

			}
		} else {
			// This branch drops a bag item. Slot highlights from moveSelectGoods are cleared
			// first.
			for (int i = 0; i < spriteEquipment.length; i++) {
				spriteEquipment[i].setImgFrame(null);
			}
			goods.setElastic(true);
			GoodsPropertyNode tmpGood = goods
					.getGoodsInfo(goods.selectGoods);
			// Non-equipment items (type other than 2) are only reordered within the grid.
			if (tmpGood.getGoodsType() != 2) {
				goods.exchangePosition(selectShow.whatSelect);
			} else {
				RectBox rect = new RectBox(20, 50, 320, 250);

				// dropped onto the role area: equip the item
				if (rect.contains(xyjScreen.touchX, 
						xyjScreen.touchY)) {
					GoodsPropertyNode goodsProperty = KkGoodsNode.detailEveryGoods
							.get(tmpGood.getGoodsId());
					if (goodsProperty == null
							|| goodsProperty.getGoodsId() != tmpGood
									.getGoodsId()) {
						Game.synReq(16,
								new Object[] { tmpGood.goodsId });
						goodsProperty = DescribeLayer.goodsProperty;
					}
					goodsProperty.goodsPosition = goods.selectGoods;
					// A failed check snaps the item back to its cell and returns 0 without any
					// request.
					if (goodsProperty.useLevel > Database.selectPartner.level) {
						StatusUtils.showTipsType(tipsShow, 3, this);
						goods.exchangePosition(selectShow.whatSelect);
						return 0;
					}

					// The profession is a bitmask where 0 allows any profession. For example, mask
					// 5 (bits 0 and 2) accepts professions 0 and 2 and rejects profession 1.
					if (goodsProperty.profession != 0
							&& (goodsProperty.profession & 1 << Database.selectPartner.profession) == 0) {
						StatusUtils.showTipsType(tipsShow, 4, this);
						goods.exchangePosition(selectShow.whatSelect);
						return 0;
					}

					Game.asynReq(
							23,
							new Object[] {
									Database.selectPartner.partnerId,
									goodsProperty.goodsId,
									(byte) goodsProperty.goodsPosition,
									(byte) 0 });

					// The previously worn goods id is read before changeIconId overwrites the
					// slot. A returned icon of 0 means the slot was empty, so the dragged-from
					// cell is cleared. Otherwise the old equipment is written into that cell,
					// which makes the drop a swap.
					int goodsId = GetByCondition.getGoodsId(
							Database.selectPartner, goodsProperty.position);
					short oriId = GetByCondition.changeIconId(
							Database.selectPartner, goodsProperty.position,
							goodsProperty.iconId, goodsProperty.goodsId);
					GetByCondition.changeName(Database.selectPartner,
							goodsProperty.position, goodsProperty.goodsName);
					GetByCondition.changeEnLevel(Database.selectPartner,
							goodsProperty.position, goodsProperty.enLevel);
					
					xyjScreen.layerPacksack.setEquipmentIconId(Database
							.selectPartner);

					if (oriId == 0) {
						KkGoodsNode.goodsInfo[goodsProperty.goodsPosition] = null;
					} else {
						KkGoodsNode
								.setGoodsInfoByPosition(
										(byte) goodsProperty.goodsPosition,
										goodsId, (short) 1,
										(byte) 2,
										oriId, tmpGood.position);
					}
					xyjScreen.layerPacksack.goods.selectGoods = -1;
					// 装备引导第 3 步：穿上了，看下一步
					if (GuideData.layerGdEquip != null && GdEquipLayer.guideStep == 3) {
						GuideData.layerGdEquip.updateLayerInfo();
					}

					return 1;
				}

				goods.exchangePosition(selectShow.whatSelect);
			}
		}
		return tag;
	}

	public boolean chooseIdByPosition(int x, int y) {
		// While a blocking popup is open, presses start no drag.
		if(isHavePopupLayer()) {
			return false;
		}
		
		if (showType == 0) {
			// Bag cells win over equipment slots. A press on a slot starts an equipment drag by
			// setting buttonSelect and framing the slot.
			boolean select = goods.chooseIdByPosition(x, y, selectShow.whatSelect);

			if (select && layerDescribe != null && layerDescribe.isVisible()) {
				layerDescribe.setVisible(false);
			}

			if (!select) {
				for (int i = 0; i < spriteEquipment.length; i++) {

					if (xyjScreen.onClick(spriteEquipment[i], false)) {
						sendToFront(spriteEquipment[i]);
						spriteEquipment[i]
								.setImgFrame(ImagesPacksack
										.getInstance()
										.getEctypeImage(
												30));
						buttonSelect = i;
						select = true;
						break;
					}
				}
			} else {
				sendToFront(goods);
			}

			return select;
		}
		return false;
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		super.createUI(g, x, y, component, buttonImage);
	}

	@Override
	public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
		super.createCustomUI(g, x, y, w, h);
	}

	/**
	 * Returns 1 after opening the role lookup for a tap on the preview, otherwise 0. Whichever
	 * path creates the lookup first fixes its size: this one uses 285x334 at (217, 73), onClick
	 * uses 285x374 at (217, 33).
	 */
	public int dealRoleClick() {
		int tag = 1;

		if (xyjScreen.onClick(roleShadeNode)) {
			if (layerRoleLookup == null) {
				layerRoleLookup = new RoleLookupLayer(285, 334);
				add(layerRoleLookup);
				layerRoleLookup.setLocation(217, 73);
			}

			layerRoleLookup.setVisible(true);
			// Request 80 carries the selected partner's role and partner ids, and the lookup node
			// shows that partner right away.
			Game.asynReq(80, new Object[] {
					Database.selectPartner.roleId,
					Database.selectPartner.partnerId });
			layerRoleLookup.roleLookupNode.setPartner(Database.selectPartner);
			sendToFront(layerRoleLookup);

		} else {
			tag = 0;
		}

		return tag;
	}

	/**
	 * Always returns false, so onClick's call to it never short-circuits. A press on no item only
	 * clears touchGoods.
	 */
	public boolean showIdByPosition(int x, int y) {
		if (goods.isVisible()) {
			showGoodsProperty = goods.chooseGoodsByPosition(x, y,
					selectShow.whatSelect);
			if (showGoodsProperty != null) {
				switch (showGoodsProperty.getGoodsType()) {
				case 0:
				case 1:
				case 3:
				case 4:
				case 5:
				case 6:
					if (layerDescribe == null) {
						layerDescribe = new DescribeLayer(xyjScreen,273, 
								xyjScreen.getHeight() * 3 / 4);
						add(layerDescribe);

					}

					// A cached node whose id differs from the touched item is discarded. A missing
					// node becomes an empty placeholder and request 16 is sent; type 4 items are
					// always re-requested even when cached.
					DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods
							.get(showGoodsProperty.getGoodsId());
					if (DescribeLayer.goodsProperty != null
							&& DescribeLayer.goodsProperty.goodsId != showGoodsProperty
									.getGoodsId()) {
						DescribeLayer.goodsProperty = null;
					}

					layerDescribe.setFromEquipment(false);
					if (DescribeLayer.goodsProperty != null) {
						DescribeLayer.goodsProperty.goodsPosition = goods.touchGoods;
					}
					layerDescribe.changeType(showGoodsProperty.getGoodsType());
					// Docks the popup's right edge at goodsStart and centres it vertically.
					layerDescribe
							.setLocation(goodsStart - layerDescribe.getWidth(),
									(getHeight() - layerDescribe.getHeight()) / 2);
					layerDescribe.setVisible(true);

					layerDescribe.setFromEquipment(false);

					if (DescribeLayer.goodsProperty == null) {
						DescribeLayer.goodsProperty = new GoodsPropertyNode();

						Game.asynReq(16,
								new Object[] { showGoodsProperty.goodsId });
					} else if (DescribeLayer.goodsProperty.getGoodsType() == 4) {
						Game.asynReq(16,
								new Object[] { showGoodsProperty.goodsId });
					}
					DescribeLayer.goodsProperty.goodsPosition = goods.touchGoods;
					break;
				// Equipment details are always re-requested, even when cached. The cache entry is
				// used without the id check done for other types.
				case 2:
					if (layerDescribe == null) {
						layerDescribe = new DescribeLayer(xyjScreen, 273,
								xyjScreen.getHeight() * 3 / 4);
						add(layerDescribe);
					}
					DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods
							.get(showGoodsProperty.getGoodsId());
					layerDescribe.setFromEquipment(false);
					layerDescribe.changeType(showGoodsProperty.getGoodsType());
					layerDescribe
							.setLocation(goodsStart - layerDescribe.getWidth(),
									(getHeight() - layerDescribe.getHeight()) / 2);
					layerDescribe.setVisible(true);

					layerDescribe.setFromEquipment(false);
					if (DescribeLayer.goodsProperty == null) {
						DescribeLayer.goodsProperty = new GoodsPropertyNode();
					}
					DescribeLayer.goodsProperty.goodsPosition = goods.touchGoods;

					Game.asynReq(16,
							new Object[] { showGoodsProperty.goodsId });
					break;
				// Type 7 is a locked cell: tapping it offers to unlock every cell up to it.
				case 7:
					showOpenGoods();
					break;
				}
			} else {
				goods.touchGoods = -1;
			}
		}
		return false;
	}

	private void showOpenGoods() {
		
		// Reuses the screen's one confirm dialog. If another layer currently holds it, it is added
		// to this layer again.
		if (xyjScreen.layerConfirm == null) {
			xyjScreen.layerConfirm = new ConfirmLayer(361, 109, xyjScreen);
			add(xyjScreen.layerConfirm);
			xyjScreen.centerOn(xyjScreen.layerConfirm);
		} else if(!contains(xyjScreen.layerConfirm)) {
			add(xyjScreen.layerConfirm);
			xyjScreen.centerOn(xyjScreen.layerConfirm);
		}
		
		openBagNumber = 0;
		ColorText colorText = openStringDraw.textList.get(1);
		colorText.setText(goods.touchGoods - Database.me.bagSize + 1 + "");
		// Counts the cells from the first locked one through the touched one. For example, bagSize
		// 30 and touched cell 32 gives 3.
		openBagNumber = goods.touchGoods - Database.me.bagSize + 1;
		
		// price of every locked slot up to the touched one
		int cost = 0;
		int currentCost;
		// Each cell j costs (j - 29) * 2 below j = 39 and 20 from then on. For example, unlocking
		// cells 30 to 32 costs 2 + 4 + 6 = 12.
		for (int j = Database.me.bagSize; j < goods.touchGoods + 1; j++) {
			if((j-29)<10) {
				currentCost = (j-29)*2;
			} else {
				currentCost = 20;
			}
			cost+=currentCost;
		}
		
		ColorText colorText1 = openStringDraw.textList.get(3);
		colorText1.setText(cost +"");
		
		// Making this the action layer routes the dialog's answer to onClickType.
		xyjScreen.layerConfirm.setStringDraw(openStringDraw);
		xyjScreen.layerConfirm.setActionLayer(this);
		xyjScreen.layerConfirm.setVisible(true);
	}

	public void moveSelectGoods(int dx, int dy) {
		// Drags a bag item. For equipment, the slot it fits gets frame 26, and any slot under the
		// finger gets frame 30, which replaces it if both are the same slot.
		if (buttonSelect == -1) {
			goods.moveSelectGoods(dx, dy);

			for (int i = 0; i < spriteEquipment.length; i++) {
				spriteEquipment[i].setImgFrame(null);
			}

			GoodsPropertyNode tmpGood = goods
					.getGoodsInfo(goods.selectGoods);

			if (tmpGood.goodsType == 2) {

				int position = GetByCondition.getOriEquipmentId(tmpGood.position);
				if (position >= 0 && position < 6) {
					spriteEquipment[position].setImgFrame(ImagesPacksack
							.getInstance().getImage(
									26));
				}
				for (int i = 0; i < spriteEquipment.length; i++) {
					if (xyjScreen.onClick(spriteEquipment[i], false)) {
						spriteEquipment[i]
								.setImgFrame(ImagesPacksack
										.getInstance()
										.getEctypeImage(
												30));
					}
				}
			}
		} else {
			// Drags the equipment slot's own sprite; exchangePosition clears the offset on drop.
			spriteEquipment[buttonSelect].offset(dx, dy);
		}
	}

	public boolean onClickGoods() {
		// Picks the swipe target. The pill popup's list is tested first because it overlays the
		// goods grid. When nothing matches, false is returned and typeClick keeps its old value.
		if (xyjScreen.onClick(layerDanYao, false)
				&& xyjScreen.onClick(layerDanYao.danYaoMulNode, false)) {
			typeClick = 2;
		} else if (xyjScreen.onClick(goods, false)) {
			typeClick = 0;
		} else if (xyjScreen.onClick(roleShadeNode, false)) {
			typeClick = 1;
		} else {
			return false;
		}
		return true;
	}

	private KkBackground goodsBg;

	public void onClick(int x, int y) {
		// Equip guide: step 3 lets the tap through to normal handling, step 4 only advances the
		// guide, and other steps advance it and then continue.
		if (GuideData.layerGdEquip != null
				&& GdEquipLayer.guideStep <= GdEquipLayer.MAX_STEP - 1) {
			switch (GdEquipLayer.guideStep) {
			case 3:
				break;
			case 4:
				GuideData.layerGdEquip.updateLayerInfo();
				return;
			default:
				GuideData.layerGdEquip.updateLayerInfo();
				break;
			}
		} else if (GuideData.layerGdRoleProp != null) {
			// Role guide: every tap is consumed. At step 0 a tap on the preview opens the lookup
			// and advances the guide, and any other tap finishes it.
			switch (GdRolePropLayer.guideStep) {
			case 0:
				int tag = dealRoleClick();
				if (tag == 1) {
					GuideData.layerGdRoleProp.updateLayerInfo();
				} else {
					GuideData.layerGdRoleProp
							.setFinished();
				}
				break;
			default:
				GuideData.layerGdRoleProp.updateLayerInfo();
				break;
			}
			sendToFront(GuideData.layerGdRoleProp);
			return;
		} else if (GuideData.layerGdFoster != null) {

			// Foster guide: every tap is consumed. Step 2 reacts only to the foster button, and
			// step 3 forwards taps inside the foster popup and finishes the guide on any tap
			// outside it.
			switch (GdFosterLayer.guideStep) {
			case 2:
				if (xyjScreen.onClick(buttonFoster, false)) {
					dealButtonFosterClick();
					GuideData.layerGdFoster.updateLayerInfo();
					sendToFront(GuideData.layerGdFoster);
				}
				break;
			case 3:
				if (xyjScreen.onClick(layerFoster, false)) {
					layerFoster.onClick(x, y);
				} else {
					GuideData.layerGdFoster.setFinished();
				}
				break;
			default:
				GuideData.layerGdFoster.updateLayerInfo();
				break;
			}
			return;
		}

		if (xyjScreen.onClick(layerFoster, false)) {
			layerFoster.onClick(x, y);
			return;
		} else {

			// Foster and pill popups are modal, so a tap outside them is swallowed. The lookup and
			// combine popups are closed by a tap outside them instead.
			if (layerFoster != null && layerFoster.isVisible()
			) {
				return;
			}

			if (xyjScreen.onClick(layerDanYao, false)) {
				layerDanYao.onClick(x, y);
				return;
			} else if (layerDanYao != null && layerDanYao.isVisible()) {
				return;
			}


			if (xyjScreen.onClick(layerRoleLookup, false)) {
				layerRoleLookup.onClick(x, y);
				return;
			} else if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
				layerRoleLookup.setVisible(false);
				return;
			}

			if (xyjScreen.onClick(layerDescribe, false)) {
				layerDescribe.onClick(x, y);
				return;
			}

			if (xyjScreen.onClick(layerCombine, false)) {
				layerCombine.onClick(x, y);
				return;
			} else if (layerCombine != null && layerCombine.isVisible()) {
				layerCombine.setVisible(false);
				return;
			}

			// A tap outside the confirm dialog cancels it without calling onClickType.
			if (xyjScreen.layerConfirm != null
					&& xyjScreen.layerConfirm.isVisible()) {
				if (xyjScreen.onClick(xyjScreen.layerConfirm, false)) {
					xyjScreen.layerConfirm.onClick(x, y);
					isTouchDownControl = true;
					return;
				} else {
					xyjScreen.layerConfirm.setVisible(false);
					isTouchDownControl = true;
					return;
				}
			}

			if (xyjScreen.onClick(buttonPackUp, false)) {
				CommandUtils.operate34CMD((byte) 2);
				return;
			} else if (xyjScreen.onClick(buttonChangeSkill, false)) {
				LayerUtils.openLayerPosition();
				if (xyjScreen.layerPositionMethod != null) {
					xyjScreen.layerPositionMethod.openExchangeSkillLayer();
				}
				return;
			} else if (xyjScreen.onClick(buttonRet, false)) {
				// When opened from the role select screen, return goes back there; otherwise the
				// panel closes.
				if (!xyjScreen.openPsFromSR) {
					setVisible(false);
					xyjScreen.setFullComponent(null, false);
					xyjScreen.openPsFromSR = false;
				} else {
					showSelectRoleLayer();
				}

				if (layerDescribe != null && layerDescribe.isVisible()) {
					layerDescribe.setVisible(false);
				}
				return;
			} else if (xyjScreen.onClick(buttonClose, false)) {
				// Close also resets the panel to the player's own role, removes the partner action
				// and reopens the previous layer.
				setVisible(false);
				xyjScreen.setFullComponent(null, false);
				xyjScreen.openPsFromSR = false;
				if (layerDescribe != null && layerDescribe.isVisible()) {
					layerDescribe.setVisible(false);
				}
				setDefault();
				StatusUtils.removePartnerAction();
				LayerUtils.openHistoryLayer();
				return;
			} else if (xyjScreen.onClick(buttonStrong, false)) {
				setVisible(false);
				LayerUtils.openLayerStrengthen();
				return;
			} else if (xyjScreen.onClick(buttonMagic, false)) {

				// The magic layer is created once and kept on the screen. It receives the
				// previewed role and the current showType.
				if (xyjScreen.layerMagic == null) {
					xyjScreen.layerMagic = new MagicLayer(xyjScreen.getWidth(),
							xyjScreen.getHeight(), xyjScreen);
					xyjScreen.add(xyjScreen.layerMagic);
					xyjScreen.centerOn(xyjScreen.layerMagic);
					xyjScreen.setFullComponent(xyjScreen.layerMagic, true);
				} else {
					xyjScreen.layerMagic.setVisible(true);
					xyjScreen.setFullComponent(xyjScreen.layerMagic, true);
				}

				xyjScreen.layerMagic.roleNode.setMe(roleShadeNode.getMe());
				xyjScreen.layerMagic.changeShowType(showType);

				setVisible(false);
				return;

			} else if (xyjScreen.onClick(buttonFoster, false)) {
				if (layerFoster == null) {
					layerFoster = new FosterLayer(390, 425, xyjScreen);
					add(layerFoster);
					layerFoster.setLocation(315, 60);
				}

				sendToFront(layerFoster);
				layerFoster.setVisible(true);
				return;
			} else if (xyjScreen.onClick(buttonPill, false)) {
				if (layerDanYao == null) {
					layerDanYao = new DanyaoLayer(420, 415, xyjScreen);
					add(layerDanYao);
					layerDanYao.setLocation(230, 50);
				}

				sendToFront(layerDanYao);
				layerDanYao.setVisible(true);
				return;
			} else if (xyjScreen.onClick(buttonAddFriend, false)) {

				// Only tags 1 to 4 are sent, with the previewed role's id, as synchronous request
				// 72.
				byte operateType = (byte) buttonAddFriend.getTag();
				if (operateType >= 1
						&& operateType <= 4
						&& roleShadeNode.getMe() != null) {
					Game.synReq(
							72,
							new Object[] { roleShadeNode.getMe().roleId,
									operateType });
				}
				return;
			} else if(xyjScreen.onClick(buttonPrivateChat, false)) {
				if(roleShadeNode.getMe() != null) {
					// 从聊天里看的资料：聊天在背包下面，先关上，再像从擂台来时一样开在最上面
					if (xyjScreen.layerChat != null) {
						xyjScreen.layerChat.setVisible(false);
					}
					xyjScreen.openChatLayer();
					xyjScreen.layerChat.changeToPrivateChat(roleShadeNode.getMe().getNickname(), roleShadeNode.getMe().roleId);
					// Resets the panel to the player's own role and the bag layout.
					setDefault();
				}
				return;
			} else if (xyjScreen.onClick(buttonProp, false)) {
				if (xyjScreen.layerNormalShop == null) {
					xyjScreen.layerNormalShop = new NormalShopLayer(520, 374,
							xyjScreen);
					xyjScreen.add(xyjScreen.layerNormalShop);
					xyjScreen.centerOn(xyjScreen.layerNormalShop);
				}
				setVisible(false);
				xyjScreen.setFullComponent(null, false);
				xyjScreen.layerNormalShop.setVisible(true);
				return;
			}

			for (int i = 0; i < equipLevelups.length; i++) {
				// Slot data is refreshed first so equipments[i] belongs to Database.selectPartner.
				// Empty slots do nothing. Otherwise the popups close and request 60 is sent, with
				// the id kept in CombineLayer.lastRequestId.
				if (xyjScreen.onClick(equipLevelups[i], false)) {
					setEquipmentIconId(Database.selectPartner);
					if (equipments[i].goodsId != 0) {
						closeAllPopupLayer();

						CombineLayer.initLayer();
						CombineLayer.lastRequestId = equipments[i].goodsId;
						Game.asynReq(60, new Object[] { equipments[i].goodsId });
					}
					return;
				}
			}

			for (int i = 0; i < spriteEquipment.length; i++) {

				if (xyjScreen.onClick(spriteEquipment[i], false)) {
					setEquipmentIconId(Database.selectPartner);
					// Opens the describe popup for the worn item and frames the slot. The popup
					// docks left-aligned at goodsStart, or 130 px further right in view mode.
					// Details are always re-requested with request 16.
					if (equipments[i].goodsId != 0) {
						if (layerDescribe == null) {
							layerDescribe = new DescribeLayer(xyjScreen,
									273, xyjScreen.getHeight() * 3 / 4);
							add(layerDescribe);
						}
						
						DescribeLayer.goodsProperty = KkGoodsNode.detailEveryGoods
								.get(equipments[i].goodsId);
						if (DescribeLayer.goodsProperty != null
								&& DescribeLayer.goodsProperty.goodsId != equipments[i].goodsId) {
							DescribeLayer.goodsProperty = null;
						}
						resetSelect();
						spriteEquipment[i].setImgFrame(ImagesPacksack
								.getInstance().getImage(
										26));

						sendToFront(layerDescribe);

						layerDescribe.setFromEquipment(true);
						showGoodsProperty = equipments[i];
						layerDescribe
								.changeType((byte) 2);
						layerDescribe.clearInformation();

						if (showType == 0) {
							layerDescribe
									.setLocation(
											goodsStart,
											(getHeight() - layerDescribe.getHeight()) / 2);
						} else {
							layerDescribe
									.setLocation(
											goodsStart + 130,
											(getHeight() - layerDescribe.getHeight()) / 2);
						}

						layerDescribe.changeVisibleByType(showType);
						layerDescribe.setVisible(true);

						Game.asynReq(16, new Object[] { equipments[i].goodsId });
					}
					return;
				}
			}

			if (xyjScreen.onClick(arrowLeft, false)) {


				roleShadeNode.setMovePage(false);
				changeMessage();
				return;
			}
			if (xyjScreen.onClick(arrowRight, false)) {

				roleShadeNode.setMovePage(true);
				changeMessage();
				return;
			}

			if (xyjScreen.onClick(roleShadeNode)) {
				if (layerRoleLookup == null) {
					layerRoleLookup = new RoleLookupLayer(285, 374);
					add(layerRoleLookup);
					layerRoleLookup.setLocation(217, 33);
				}
				layerRoleLookup.setVisible(true);
				Game.asynReq(
						80,
						new Object[] {
								Database.selectPartner.roleId,
								Database.selectPartner.partnerId });
				layerRoleLookup.roleLookupNode
						.setPartner(Database.selectPartner);
				sendToFront(layerRoleLookup);
				return;
			}

			// Anything left is treated as a tap on a bag cell.
			if (showIdByPosition(x, y)) {
				return;
			}

		}
	}

	public void showSelectRoleLayer() {
		// Any failure in the role select call is printed and swallowed, so the panel stays as it
		// is.
		try {
			StatusUtils.showRoleSelect(
					roleShadeNode.getMe());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 看别人的属性（请求 27 的回复）：只显示那个角色的属性和装备，可加好友、私聊
	 */
	public static void showOtherRole(Role role) {
		// Opens the panel, then views the given role. setMe must come before changeShowType, which
		// reads the previewed role's friend state. changeShowType(1) must come before
		// changeMessage(true) so setEquipmentIconId hides the upgrade buttons.
		LayerUtils.openLayerPacksack();
		PacksackLayer layer = Database.screenXYJ.layerPacksack;
		Database.selectPartner = role;
		layer.roleShadeNode.setMe(role);
		layer.changeShowType(1);
		layer.changeMessage(true);
	}

	public static void changeRoleInfo(Partner partner) {
		// Does nothing unless the panel is open on the screen.
		XYJScreen screen = Database.screenXYJ;
		if (screen != null && screen.layerPacksack != null) {
			screen.layerPacksack.setDetailInfo(partner);
		}
	}

	public void openExchangeSkillLayer() {
		// Built once and then only shown again; setVisible(false) does not dispose it.
		if (layerExchangeSkill == null) {
			layerExchangeSkill = new ExchangeSkillLayer(371, 441);
			add(layerExchangeSkill);
			layerExchangeSkill.setLocation(306, 15);
		}
		layerExchangeSkill.setVisible(true);
	}

	/**
	 * Swipe target chosen by onClickGoods: -1 none, 0 goods grid, 1 role preview, 2 pill list.
	 */
	public int typeClick = -1;

	public void moveStep(int step) {
		// Ignored while the equip guide is at step 3. Any swipe closes the role lookup first.
		if (GuideData.layerGdEquip != null
				&& (GdEquipLayer.guideStep == 3)) {
			return;
		}
		if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
			layerRoleLookup.setVisible(false);
		}

		if (typeClick == 0) {
			selectShow.whatSelect = goods.moveStep(step, selectShow.whatSelect);
			pageIndex = selectShow.whatSelect;
		} else if (typeClick == 1) {
			roleShadeNode.moveStep(step);
		} else if (typeClick == 2) {
			if (layerDanYao != null) {
				layerDanYao.moveStep(step);
			}
		}
	}

	public void moveStep(boolean heavyMove, int addition) {
		if (GuideData.layerGdEquip != null
				&& (GdEquipLayer.guideStep == 3)) {
			return;
		}

		if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
			layerRoleLookup.setVisible(false);
		}

		if (typeClick == 0) {
			// The distance is the target's move width times addition, so a negative addition
			// reverses the direction. The goods grid returns the page it lands on.
			selectShow.whatSelect = goods.moveStep(
					goods.getMoveWidth(heavyMove) * addition,
					selectShow.whatSelect);
			pageIndex = selectShow.whatSelect;
		} else if (typeClick == 1) {
			roleShadeNode.moveStep(roleShadeNode.getMoveWidth(heavyMove)
					* addition);
		} else if (typeClick == 2) {
			if (layerDanYao != null) {
				layerDanYao.moveStep(layerDanYao.getMoveWidth(heavyMove, false)
						* addition);
			}
		}
	}

	public void afterMove() {
		if (typeClick == 0) {
			// Snaps the grid. The page is derived from the offset: rightOffsetX = -2 * perGap
			// gives page 3. A role swipe snaps the preview and refreshes for the partner now
			// shown.
			goods.setRightOffset();
			selectShow.whatSelect = -goods.rightOffsetX / KkGoodsNode.perGap
					+ 1;
			pageIndex = selectShow.whatSelect;
		} else if (typeClick == 1) {
			roleShadeNode.afterMove();
			changeMessage();
		}
	}

	@Override
	public void onClickType(int type) {
		switch (type) {
		case 0:
			goods.clearGoodSelect();
			break;
		case 1:
			// Answer 1 confirms the unlock and sends request 84 with the cell count from
			// showOpenGoods. Every answer clears the bag selection, then the dialog is detached
			// from this layer.
			Game.synReq(84, new Object[] { (byte) 0,
					(byte) openBagNumber });
			goods.clearGoodSelect();
			break;
		case 2:
			goods.clearGoodSelect();
			break;
		default:
			break;
		}
		if (xyjScreen.layerConfirm != null) {
			xyjScreen.layerConfirm.setActionLayer(null);
		}
	}

	public void resetSelect() {
		// Clears both kinds of selection and every slot frame.
		goods.touchGoods = -1;
		buttonSelect = -1;
		for (int i = 0; i < spriteEquipment.length; i++) {
			if (spriteEquipment[i] != null) {
				spriteEquipment[i].setImgFrame(null);
			}
		}
	}

	public void closeAllPopupLayer() {
		// Hides the popups but keeps their instances for reuse. The exchange-skill layer is not
		// touched.
		if (layerDescribe != null && layerDescribe.isVisible()) {
			layerDescribe.setVisible(false);
		}
		if (layerFoster != null && layerFoster.isVisible()) {
			layerFoster.setVisible(false);
		}
		if (layerCombine != null && layerCombine.isVisible()) {
			layerCombine.setVisible(false);
		}
		if (layerRoleLookup != null && layerRoleLookup.isVisible()) {
			layerRoleLookup.setVisible(false);
		}
		if (layerDanYao != null && layerDanYao.isVisible()) {
			layerDanYao.setVisible(false);
		}

	}

	/**
	 * Opens the foster popup the same way the foster button does; the foster guide calls it at
	 * step 2.
	 */
	public void dealButtonFosterClick() {
		if (layerFoster == null) {
			layerFoster = new FosterLayer(390, 425, xyjScreen);
			add(layerFoster);

			layerFoster.setLocation(315, 60);
		}

		sendToFront(layerFoster);
		layerFoster.setVisible(true);
	}

	@Override
	public void dispose() {
		super.dispose();
		goods.dispose();

		// Drops the shared slot images and calls ImagesPacksack with the ids this panel loaded: 58
		// for the return button, 59 for the role button and ectype 53 for the page indicator.
		oriWeapons = StatusUtils.disposeLImages(oriWeapons);
		ImagesPacksack.getInstance().setImage(58);
		ImagesPacksack.getInstance()
				.setImage(59);

		ImagesPacksack.getInstance().setEctypeImage(
				53);
	}
}
