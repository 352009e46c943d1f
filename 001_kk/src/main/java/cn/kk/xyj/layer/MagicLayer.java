/*
 * changeShowType must run before the layer is used: it sets own or other view, hides both popups,
 * copies bagSize and, for one's own view, asks the server for data. createUI draws the slots of
 * showPartner and the cells of TrainMagicData.bagMagics, and onClick hit-tests the same grids
 * through cellAt. An open detail or exchange popup takes each click before the buttons and grids
 * are checked. The two static hooks reach the open instance through Database.screenXYJ.layerMagic,
 * so they work only after the screen holds this layer.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkRoleShadeNode;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

/**
 * 道术界面：左边是角色（或伙伴）和它的道术格（按等级开启），右边是道术背包；
 * 点道术看详情，兑换用仙术碎片换道术（命令 71）。看别人时（showType 1）没有背包和兑换。
 */
public class MagicLayer extends LLayer {
	// 道术格和背包格的大小，道术格从 SLOT_X 起两列，背包从 BAG_X 起两列
	private static final int CELL_W = 130, CELL_H = 56, SLOT_X = 200, BAG_X = 490, CELL_Y = 80;
	private XYJScreen xyjScreen;
	public KkRoleShadeNode roleNode;
	private KkBackground bgImg;
	private KkBackground cellBg;
	private KkButton buttonClose;
	private KkButton buttonExchange;
	private KkLabel labelPiece;
	private MagicDetailLayer layerDetail;
	private MagicExchangeLayer layerExchange;
	private final LFont font = LFont.getFont(16);
	// 0 自己，1 别人
	private int showType;
	/**
	 * Number of bag cells drawn and clickable, copied from Database.me.xianShuBagSize; it can be
	 * larger than the number of bag magics, and the extra cells are drawn empty.
	 */
	private int bagSize;

	public MagicLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		bgImg = new KkBackground(w, h, 1);
		// One background 6 px smaller than a cell each way, reused for every cell; cellAt treats
		// that 6 px gap as outside any cell.
		cellBg = new KkBackground(CELL_W - 6, CELL_H - 6, 0);
		KkTitleNode titleNode = new KkTitleNode(248, 27);
		add(titleNode);
		titleNode.setLocation((w - titleNode.getWidth()) / 2, 10);
		titleNode.setBgImg(ImagesPacksack.getInstance().getImage(55));
		titleNode.setDrawName("道术");
		titleNode.nameLabel.setFont(LFont.getFont(24));
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
		roleNode = new KkRoleShadeNode(115, 200, Database.me);
		add(roleNode);
		roleNode.setLocation(50, 120);
		buttonExchange = new KkButton(1, "兑换", 2, 1, true);
		add(buttonExchange);
		buttonExchange.setLocation(BAG_X + 150, 400);
		labelPiece = new KkLabel("", 200);
		add(labelPiece);
		labelPiece.setLocation(BAG_X, 430);
		layerDetail = new MagicDetailLayer(200, 140);
		add(layerDetail);
		layerDetail.setVisible(false);
		layerExchange = new MagicExchangeLayer(433, 300);
		add(layerExchange);
		centerOn(layerExchange);
		layerExchange.setVisible(false);
	}

	/** 显示的角色：自己时为背包里选中的伙伴 */
	private Partner showPartner() {
		// May return null, in which case no slot is drawn and cellAt gets a count of 0, so no slot
		// can be hit.
		return showType == 1 ? roleNode.getMe() : Database.selectPartner;
	}

	/** 背景，再画道术格和背包格 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		bgImg.createUI(g, x, y, null, null);
		LFont old = g.getFont();
		g.setFont(font);
		Partner p = showPartner();
		KkLabel.drawText(g, "道术", x + SLOT_X, y + CELL_Y - 10, LColor.buttonColor, true);
		// Eight slots in two columns: slot i sits at column i % 2, row i / 2; e.g. slot 5 is at
		// SLOT_X + 130, CELL_Y + 112.
		for (int i = 0; p != null && i < 8; i++) {
			int cx = x + SLOT_X + i % 2 * CELL_W, cy = y + CELL_Y + i / 2 * CELL_H;
			ArrayList<TrainMagicData> magics = p.trainMagicData;
			// Open slots are those below magicOpenSize; an open slot with no matching entry (null
			// or shorter list) is drawn empty, and a locked slot shows the level getNextOpenLevel
			// gives for the partner's current level.
			if (i < p.magicOpenSize) {
				drawMagic(g, magics != null && i < magics.size() ? magics.get(i) : null, cx, cy);
			} else {
				cellBg.createUI(g, cx, cy, null, null);
				KkLabel.drawText(g, p.getNextOpenLevel(p.level) + "级开启", cx + 8, cy + 30, LColor.gray, false);
			}
		}
		if (showType == 0) {
			KkLabel.drawText(g, "道术背包", x + BAG_X, y + CELL_Y - 10, LColor.buttonColor, true);
			ArrayList<TrainMagicData> bag = TrainMagicData.bagMagics;
			// Draws all bagSize cells whatever the number of magics held.
			for (int i = 0; i < bagSize; i++) {
				drawMagic(g, i < bag.size() ? bag.get(i) : null, x + BAG_X + i % 2 * CELL_W, y + CELL_Y + i / 2 * CELL_H);
			}
		}
		g.setFont(old);
	}

	// 一格：名字按品质着色和等级，空格只有底
	private void drawMagic(LGraphics g, TrainMagicData data, int x, int y) {
		cellBg.createUI(g, x, y, null, null);
		if (data != null) {
			KkLabel.drawText(g, data.name, x + 8, y + 22, data.getColorByQuality(), true);
			KkLabel.drawText(g, "Lv" + data.getLevel(), x + 8, y + 42, LColor.white, false);
		}
	}

	// 屏幕上的点落在哪一格，没有为 -1
	private int cellAt(int x, int y, int left, int count) {
		// Works in coordinates relative to the grid's top-left; beyond two columns, or in the 6 px
		// gap at a cell's right or bottom, the point misses. Example: lx 135, ly 60 gives column
		// 1, row 1, index 3, while lx 127 misses because 127 % 130 = 127 >= 124. An index at or
		// above count also misses, which is what bounds the rows.
		int lx = x - screenX - left, ly = y - screenY - CELL_Y;
		if (lx < 0 || ly < 0 || lx >= 2 * CELL_W || lx % CELL_W >= CELL_W - 6 || ly % CELL_H >= CELL_H - 6) {
			return -1;
		}
		int i = ly / CELL_H * 2 + lx / CELL_W;
		return i < count ? i : -1;
	}

	public void onClick(int x, int y) {
		// A click inside an open popup goes to it, a click outside only closes it, and nothing
		// underneath reacts to that same click.
		if (layerDetail.isVisible()) {
			if (xyjScreen.onClick(layerDetail, false)) {
				layerDetail.onClick(x, y);
			} else {
				layerDetail.setVisible(false);
			}
			return;
		}
		if (layerExchange.isVisible()) {
			if (xyjScreen.onClick(layerExchange, false)) {
				layerExchange.onClick(x, y);
			} else {
				layerExchange.setVisible(false);
			}
			return;
		}
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
			xyjScreen.setFullComponent(null, false);
			// 回到打开道术的背包
			if (xyjScreen.layerPacksack != null) {
				xyjScreen.layerPacksack.setVisible(true);
				xyjScreen.setFullComponent(xyjScreen.layerPacksack, true);
			}
			return;
		}
		if (xyjScreen.onClick(buttonExchange, false)) {
			layerExchange.setVisible(true);
			return;
		}
		TrainMagicData data = null;
		Partner p = showPartner();
		// Using the open count as the limit keeps locked slots from opening details; p is only
		// dereferenced when i >= 0, which cannot happen with a null p because the count is then 0.
		int i = cellAt(x, y, SLOT_X, p == null ? 0 : p.magicOpenSize);
		if (i >= 0 && p.trainMagicData != null && i < p.trainMagicData.size()) {
			data = p.trainMagicData.get(i);
		}
		// Bag cells exist only in one's own view; the slot grid spans 200 to 460 and the bag
		// starts at 490, so at most one grid matches.
		i = showType == 0 ? cellAt(x, y, BAG_X, bagSize) : -1;
		ArrayList<TrainMagicData> bag = TrainMagicData.bagMagics;
		if (i >= 0 && i < bag.size()) {
			data = bag.get(i);
		}
		if (data != null) {
			layerDetail.setDataTrainMagic(data);
			// The 200-wide detail goes 20 px right of the touch, or 220 px left when it would pass
			// the layer's right edge; e.g. on an 800-wide layer a touch at local x 600 gives 620 >
			// 600, so x becomes 380. y is fixed at 150.
			layerDetail.setLocation(x - screenX + 20 > getWidth() - 200 ? x - screenX - 220 : x - screenX + 20, 150);
			layerDetail.setVisible(true);
		}
	}

	/**
	 * Drag steps only reach the exchange popup, and only while it is open.
	 */
	public void moveStep(int step) {
		if (layerExchange.isVisible()) {
			layerExchange.moveStep(step);
		}
	}

	public void changeShowType(int showType) {
		this.showType = showType;
		roleNode.setRoleme(showType == 0);
		buttonExchange.setVisible(showType == 0);
		labelPiece.setVisible(showType == 0);
		layerDetail.setVisible(false);
		layerExchange.setVisible(false);
		bagSize = Database.me.xianShuBagSize;
		// Only one's own view asks the server (command 71); viewing another role sends nothing and
		// hides the exchange button and fragment label.
		if (showType == 0) {
			Game.synReq(71, new Object[] { (byte) 0, (short) 0 });
		}
	}

	/**
	 * 仙术碎片数变化时刷新打开的界面
	 */
	public static void changeXianShuPieceNum() {
		// Does nothing when the screen or its magic layer does not exist yet; the label is updated
		// even while the layer is hidden.
		XYJScreen screen = Database.screenXYJ;
		if (screen != null && screen.layerMagic != null) {
			screen.layerMagic.labelPiece.setLabel("仙术碎片：" + Database.me.xianShuPieceNum);
		}
	}

	/**
	 * 仙术背包大小变化时刷新打开的界面
	 */
	public static void changeBagSize() {
		XYJScreen screen = Database.screenXYJ;
		if (screen != null && screen.layerMagic != null) {
			screen.layerMagic.bagSize = Database.me.xianShuBagSize;
		}
	}
}
