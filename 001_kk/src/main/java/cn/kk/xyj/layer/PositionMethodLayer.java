/*
 * The shared positionData and PositionData.currentType supply the current row of nine slots, and
 * setVisible(true) asks the server for them with command 117. createUI draws the partner queue,
 * the formation's cells and the formation list from that data, and onClick hit-tests the same
 * regions. Clicks go first to the guide, then the exchange-skill popup, the close button, and last
 * the queue, grid and list. A tapped partner stays in selectId until a cell is tapped; a drag
 * records its start in moveStep and places in afterMove. Placing and switching only send command
 * 117; nothing here edits positionData.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.data.PositionData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

/**
 * 阵法界面：左边是伙伴队列，中间是阵法的 3×3 阵位（正中为阵眼），右边选阵法。
 * 点（或拖）伙伴再点阵位上阵，点阵位上的伙伴下阵；改动发给服务器（命令 117）。
 */
public class PositionMethodLayer extends LLayer {
	// 阵法数据
	public static PositionData positionData = new PositionData();
	// 伙伴队列、阵位、阵法列表的位置和大小
	private static final int QUEUE_X = 10, QUEUE_Y = 80, QUEUE_W = 225, QUEUE_H = 46;
	private static final int CELL_X = 258, CELL_Y = 40, CELL_W = 96, CELL_H = 88;
	private static final int TYPE_X = 555, TYPE_Y = 40, TYPE_W = 230, TYPE_H = 55;
	private XYJScreen xyjScreen;
	private KkBackground bgImg, queueBg, cellBg, typeBg;
	private KkButton buttonClose;
	private ExchangeSkillLayer layerExchangeSkill;
	private final LFont font = LFont.getFont(18);
	// 选中的伙伴，-1 为没有；拖动开始的点
	private int selectId = -1;
	/**
	 * dragX of -1 marks no drag in progress.
	 */
	private int dragX = -1, dragY;

	public PositionMethodLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		bgImg = new KkBackground(w, h, 1);
		queueBg = new KkBackground(QUEUE_W, QUEUE_H - 6, 0);
		cellBg = new KkBackground(CELL_W - 6, CELL_H - 6, 0);
		typeBg = new KkBackground(TYPE_W, TYPE_H - 6, 0);
		KkTitleNode titleNode = new KkTitleNode(248, 27);
		add(titleNode);
		titleNode.setLocation(QUEUE_X, 20);
		titleNode.setBgImg(ImagesPacksack.getInstance().getImage(55));
		titleNode.setDrawName("阵法");
		titleNode.nameLabel.setFont(LFont.getFont(24));
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
	}

	/** 显示时向服务器要阵法 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Showing again clears any earlier selection before requesting fresh data.
			selectId = -1;
			Game.synReq(117);
		}
		super.setVisible(visible);
	}

	// 伙伴的 id，主角为 0
	private static int idOf(Partner p) {
		return p == Database.me ? 0 : p.partnerId;
	}

	// 阵位上的伙伴，没有为 null
	private static Partner partnerOf(int id) {
		// 0 is the main role and positive ids are looked up in mapPartner, null when absent;
		// negative ids mean an empty slot.
		return id == 0 ? Database.me : id > 0 ? Database.me.mapPartner.get((short) id) : null;
	}

	// 当前阵法各阵位上的伙伴id
	private static int[] currentRow() {
		// A formation with no row yet gets a fresh nine-slot array; slots are numbered 0 to 8 row
		// by row.
		int[] row = positionData.positionType[PositionData.currentType];
		return row != null ? row : new int[9];
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		bgImg.createUI(g, x, y, null, null);
		LFont old = g.getFont();
		g.setFont(font);
		int[] row = currentRow();
		ArrayList<Partner> list = Database.me.toPartnerArrayList();
		// One line per partner in toPartnerArrayList order, QUEUE_H apart, the same order queueAt
		// maps touches to; the selected id is yellow and a partner already in the current row gets
		// a green mark.
		for (int i = 0; i < list.size(); i++) {
			Partner p = list.get(i);
			int top = y + QUEUE_Y + i * QUEUE_H;
			queueBg.createUI(g, x + QUEUE_X, top, null, null);
			KkLabel.drawText(g, p.nickname + " Lv" + p.level + " " + Database.professionNames[p.profession], x + QUEUE_X + 8,
					top + 27, idOf(p) == selectId ? LColor.yellow : LColor.white, true);
			if (indexOf(row, idOf(p)) >= 0) {
				KkLabel.drawText(g, "阵", x + QUEUE_X + QUEUE_W - 26, top + 27, LColor.green, true);
			}
		}
		// Only the cells CELLS lists for the current formation are drawn, at column cell % 3 and
		// row cell / 3; e.g. cell 5 sits at CELL_X + 192, CELL_Y + 88.
		for (int cell : PositionData.CELLS[PositionData.currentType]) {
			int cx = x + CELL_X + cell % 3 * CELL_W, cy = y + CELL_Y + cell / 3 * CELL_H;
			cellBg.createUI(g, cx, cy, null, null);
			Partner p = partnerOf(row[cell]);
			KkLabel.drawText(g, p != null ? p.nickname : cell == 4 ? "阵眼" : "空", cx + 8, cy + 48,
					p != null ? LColor.nameColor : LColor.gray, true);
		}
		// The eye line uses the profession of whoever is in cell 4 to pick its effect text.
		Partner eye = partnerOf(row[4]);
		KkLabel.drawText(g, "阵眼：" + (eye == null ? "无" : eye.nickname + " " + Database.positionEyesEffect[eye.profession]),
				x + CELL_X, y + CELL_Y + 3 * CELL_H + 30, LColor.buttonColor, true);
		KkLabel.drawText(g, "点伙伴再点阵位上阵，点阵位上的伙伴下阵", x + CELL_X, y + CELL_Y + 3 * CELL_H + 60, LColor.white, false);
		for (int i = 0; i < PositionData.NAMES.length; i++) {
			int top = y + TYPE_Y + i * TYPE_H;
			typeBg.createUI(g, x + TYPE_X, top, null, null);
			// A formation is open once the main role's level reaches its OPEN_LEVELS entry; the
			// current one is marked first, locked ones show their level.
			boolean open = Database.me.level >= PositionData.OPEN_LEVELS[i];
			String text = PositionData.NAMES[i] + (i == PositionData.currentType ? "（当前）" : open ? "" : "（" + PositionData.OPEN_LEVELS[i] + "级开放）");
			KkLabel.drawText(g, text, x + TYPE_X + 10, top + 30, i == PositionData.currentType ? LColor.yellow : open ? LColor.white : LColor.gray, true);
		}
		g.setFont(old);
	}

	private static int indexOf(int[] row, int id) {
		for (int i = 0; i < row.length; i++) {
			if (row[i] == id) {
				return i;
			}
		}
		return -1;
	}

	// 屏幕上的点落在伙伴队列的哪个伙伴上，没有为 -1
	private int queueAt(int x, int y) {
		int lx = x - screenX - QUEUE_X, ly = y - screenY - QUEUE_Y;
		ArrayList<Partner> list = Database.me.toPartnerArrayList();
		// Row is ly / QUEUE_H, so the 6 px gap under each background counts as that row; e.g. ly
		// 95 gives row 2. The result is a partner id, not a list index.
		int i = ly < 0 ? -1 : ly / QUEUE_H;
		return lx >= 0 && lx < QUEUE_W && i >= 0 && i < list.size() ? idOf(list.get(i)) : -1;
	}

	// 屏幕上的点落在当前阵法的哪个阵位上，没有为 -1
	private int cellAt(int x, int y) {
		int lx = x - screenX - CELL_X, ly = y - screenY - CELL_Y;
		// Only the 3x3 box counts, and the gaps between backgrounds count as hits; e.g. lx 200, ly
		// 100 gives row 1, column 2, cell 5, which still misses unless the formation's CELLS
		// contain 5.
		if (lx < 0 || ly < 0 || lx >= 3 * CELL_W || ly >= 3 * CELL_H) {
			return -1;
		}
		int cell = ly / CELL_H * 3 + lx / CELL_W;
		for (int c : PositionData.CELLS[PositionData.currentType]) {
			if (c == cell) {
				return cell;
			}
		}
		return -1;
	}

	// 把伙伴放上阵位（-1 为下阵）
	private void place(int cell, int id) {
		// Command 117 action 1 with formation, cell and id as an int; id -1 clears the cell.
		Game.synReq(117, new Object[] { (byte) 1, (byte) PositionData.currentType, (byte) cell, id });
	}

	public void onClick(int x, int y) {
		// 阵法引导：每点一下看下一步
		if (GuideData.layerGdPosMethod != null) {
			GuideData.layerGdPosMethod.updateLayerInfo();
			return;
		}
		if (layerExchangeSkill != null && layerExchangeSkill.isVisible()) {
			if (xyjScreen.onClick(layerExchangeSkill, false)) {
				layerExchangeSkill.onClick(x, y);
			} else {
				layerExchangeSkill.setVisible(false);
			}
			return;
		}
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
			xyjScreen.setFullComponent(null, false);
			// 从背包打开时回到背包
			if (xyjScreen.layerPacksack != null && xyjScreen.layerPacksack.isVisible()) {
				xyjScreen.setFullComponent(xyjScreen.layerPacksack, true);
			}
			return;
		}
		// Both tests run on every click and the queue wins, so tapping a partner, or the main role
		// with id 0, only selects it.
		int id = queueAt(x, y), cell = cellAt(x, y);
		if (id >= 0) {
			selectId = id;
		} else if (cell >= 0) {
			// With a selection, the tapped cell receives it and the selection ends; without one, a
			// cell holding an id of 0 or more is cleared.
			if (selectId >= 0) {
				place(cell, selectId);
				selectId = -1;
			} else if (currentRow()[cell] >= 0) {
				place(cell, -1);
			}
		} else {
			// Index comes from the touch row, e.g. local y 150 gives (150 - 40) / 55 = 2. The y >=
			// TYPE_Y test is needed because integer division rounds toward zero, so a point up to
			// 54 px above the list would also give 0.
			int i = (y - screenY - TYPE_Y) / TYPE_H;
			if (x - screenX >= TYPE_X && y - screenY >= TYPE_Y && i < PositionData.NAMES.length && i != PositionData.currentType) {
				// Locked formations only show a tip; open ones send command 117 action 2 with the
				// index.
				if (Database.me.level < PositionData.OPEN_LEVELS[i]) {
					StatusUtils.showTipsType(PositionData.NAMES[i] + PositionData.OPEN_LEVELS[i] + "级开放");
				} else {
					Game.synReq(117, new Object[] { (byte) 2, (byte) i });
				}
			}
		}
	}

	/** 拖动伙伴：记下开始的点 */
	public void moveStep(int step) {
		// Only the first step of a drag records the touch point; afterMove resets dragX.
		if (dragX < 0) {
			dragX = xyjScreen.touchX;
			dragY = xyjScreen.touchY;
		}
	}

	/** 从伙伴队列拖到阵位上就上阵 */
	public void afterMove() {
		// The drag places only when it starts on a queue partner and ends on a formation cell;
		// dragX is reset first, so the next drag starts fresh whatever the outcome.
		int id = queueAt(dragX, dragY), cell = cellAt(xyjScreen.touchX, xyjScreen.touchY);
		dragX = -1;
		if (id >= 0 && cell >= 0) {
			place(cell, id);
			selectId = -1;
		}
	}

	/** 切换技能：阵法界面上打开主角的技能列表 */
	public void openExchangeSkillLayer() {
		// The popup is created once and kept as a child of this layer.
		if (layerExchangeSkill == null) {
			layerExchangeSkill = new ExchangeSkillLayer(371, 441);
			add(layerExchangeSkill);
			layerExchangeSkill.setLocation(getWidth() - 371 - 10, 20);
		}
		// 从背包打开时放到背包之上
		xyjScreen.remove(this);
		xyjScreen.add(this);
		layerExchangeSkill.setVisible(true);
	}
}
