/*
 * Builds and runs the sky tower screen. It is a full-screen layer with a luck feed on the left, a
 * fight-god panel and a next-floor rewards panel on the right, and a middle area holding the
 * stairs node, the floor label and the reset, divine and start-challenge buttons. onClick either
 * sends a command-110 request with a byte sub-code straight away or opens a confirm dialog and
 * records the pending action in clickType. onClickType then sends the matching request once the
 * dialog is answered. The public setters turn the values passed in into label text and list
 * entries. Floor and divine state is static, so it outlives the instance until setVisible(false)
 * clears it and drops the layer from the screen.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkStairsNode;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.OperateRecord;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class SkyTowerLayer extends LLayer implements TowerCst {

	private KkButton		buttonClose;

	public KkStairsNode	stairsNode;

	public FightGodNode	fightGodNode;
	public NextGainsNode				nextGainsNode;
	public PreciousKingLayer.LuckNode							luckNode;

	/**
	 * Tracks which confirm dialog is pending: 1 is ask god (sub-code 17), 2 is divine (16) and 3
	 * is reset (15). It is 0 before any dialog and is set to -1 once onClickType handles an
	 * answer.
	 */
	public int							clickType;

	LImage	chllgeImg;
	public KkButton		resetBtn;
	public KkButton		startChllgBtn;
	public KkButton		divineBtn;

	public KkLabel		divineLb;
	public KkLabel		divinePrise;

	public KkLabel curFloorNum;

	public static int		floorMax;										// 楼层范围
	/**
	 * This fee is shown in the reset prompt; below 1 the prompt mentions no cost.
	 */
	public static int		resetFee		= 0;

	/**
	 * Holds one more than the value given to setFloorCur; -1 means unset, and resetInfo puts it
	 * back to that.
	 */
	private static int		floorCur		= -1;							// 当前所在层数
	private static int		floorFailed		= -1;							// 闯塔时某层挑战失败

	public static int		divineResult	= -1;							// 占卜结果数值
																			
	public SkyTowerLayer(int width, int height) {
		super(width, height);
		init();
	}

	private void init() {
		// The full-screen background is one shared instance in LayerData, created on first use and
		// added to every new sky tower layer.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		} else {
			add(LayerData.fullLayerBg);
		}

		buttonClose = new KkButton(6, "", 2, 1, true);
		this.add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		KkTitleNode title = new KkTitleNode(200, 45);
		add(title);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getEctypeImage(74));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));
		title.setLocation((getWidth() - title.getWidth()) / 2, 2);

		// The right-hand panels are 216 wide and start at wStartX - 216, which leaves 8 px to the
		// layer's right edge.
		int wStartX = SkyTowerLayer.this.getWidth() - 8;
		luckNode = new PreciousKingLayer.LuckNode(8, 55, 186, 410);
		ImagesPacksack.getInstance().setImage(40);
		luckNode.title.setNameImg( ImagesPacksack.getInstance().getImage(97));
		luckNode.lineNum = 3;
		add(luckNode);
		// 求神面板
		fightGodNode = new FightGodNode(wStartX - 216, 55, 216, 166);
		add(fightGodNode);

		// 下层奖励面板
		nextGainsNode = new NextGainsNode(wStartX - 216, 235, 216, 142);
		add(nextGainsNode);

		LImage chllgeBgImg = ImagesPacksack.getInstance().getImage(80);
		LImage[] chllgeBgImgs = ImagesPacksack.getInstance().getImage(80, 2, 1);
		chllgeImg = ImagesPacksack.getInstance().getImage(102);
		startChllgBtn = new KkButton(chllgeBgImg, chllgeBgImgs,  "", 2, 1, 630, 413, true);
		startChllgBtn.setForeImg( chllgeImg);
		startChllgBtn.setForeOffsetX(-3);
		startChllgBtn.setForeOffsetY(-3);
		add(startChllgBtn);
		startChllgBtn.setLocation(638, 400);

		// The middle background fills the gap between the 186-wide luck panel and the right
		// panels, starting at x 202; for an 800-wide layer that is 800 - 186 - 216 - 32 = 366
		// wide.
		KkBackground bgMid = new KkBackground(getWidth() - 186 - 216 - 32, 410, 3);
		bgMid.setLocation(186 + 8+8, 55);
		add(bgMid);
		
		int midX = bgMid.getLocation().x();
		int midY = 55;

		KkBackground bgMidFore = new KkBackground(bgMid.getWidth() - 10, bgMid.getHeight() - 55, 3);
		bgMidFore.setLocation(midX + 5, midY + 50);
		add(bgMidFore);

		int midBgX = 0;
		int midBgY = 0;
		LImage midImg = ImagesPacksack.getInstance().getImage(100);
		KkSprite midBgImg = new KkSprite(midImg);
		add(midBgImg);
		midBgX = (((bgMidFore.x() + (bgMidFore.getWidth() - midImg.getWidth())) >> 1));
		midBgY = (((bgMidFore.y() + (bgMidFore.getHeight() - midImg.getHeight())) >> 1));
		midBgImg.setLocation(bgMidFore.getLocation());

		curFloorNum = new KkLabel(120, 30);
		curFloorNum.setLabel("当前层数：");
		curFloorNum.setFont(LFont.font18);
		curFloorNum.setColor(LColor.yellow);
		curFloorNum.setLocation(midX + 30 + 5, 55 + 5);
		add(curFloorNum);

		resetBtn = new KkButton(0, "重置", 2, 1, true);
		resetBtn.setLocation(midX + 270 +5, 55 + 5);
		add(resetBtn);

		divineBtn = new KkButton(0, "占卜", 2, 1, true);
		divineBtn.setLocation(midX + 277+5, 413);
		add(divineBtn);

		stairsNode = new KkStairsNode(bgMidFore.getLocation().x(), bgMidFore.getLocation().y(), bgMidFore.getWidth(), bgMidFore.getHeight());
		add(stairsNode);
		divineLb = new KkLabel(bgMidFore.getWidth() - 70, 25);
		divineLb.setLabel("");
		divineLb.setLocation(midX, 413);
		divineLb.setFont(LFont.font18);
		// divineResult is -1 unless updateDivine has run, and Java's % keeps the sign, so the
		// color id passed here starts as -1.
		divineLb.setColor(PreciousKingLayer.getGdsNameColorById(divineResult % 4));
		add(divineLb);

		divinePrise = new KkLabel(bgMidFore.getWidth() - 70, 25);
		// getDivinePriseStr returns null for the initial -1, so the prize label starts with null
		// as its text.
		divinePrise.setLabel(getDivinePriseStr(divineResult));
		divinePrise.setLocation(midX + 20, 435);
		divinePrise.setFont(LFont.font18);
		divinePrise.setColor(PreciousKingLayer.getGdsNameColorById(divineResult % 4));
		add(divinePrise);
	}

	public void onClick(int x, int y) {
		// Closing goes through setVisible(false), which tears this layer down and clears static
		// state, and then the screen's full component slot is released.
		if (StatusUtils.isClick(buttonClose)) {
			this.setVisible(false);
			Database.screenXYJ.setFullComponent(null, false);
		} else if (StatusUtils.isClick(startChllgBtn)) {
				// The success flag is cleared before request 18, so only a success recorded during
				// this request marks the tower as seen.
				Content.isOperateSuccess = false;
				Game.synReq(110, new Object[] { (byte) 18 });
				if (Content.isOperateSuccess) {// 初始化界面
					ControlBoolean.isSeeSkyTower = true;
				}

		} else if (StatusUtils.isClick(resetBtn)) {
			// Each paid action skips its dialog once the player has chosen not to be asked again.
			// Otherwise the dialog opens and clickType remembers which action the answer belongs
			// to.
			if (OperateRecord.isTowerResetNoTip()) {
				Game.synReq(110, new Object[] { (byte) 15 });
			} else {
				StatusUtils.openCustomConfirm(this, getResetStr(), false);
				clickType = 3;
			}
			
		} else if (StatusUtils.isClick(fightGodNode.askGodBtn)) {
			if (OperateRecord.isTowerAskGodNoTip()) {
				Game.synReq(110, new Object[] { (byte) 17 });
				doAskGod();
			} else {
				StatusUtils.openCustomConfirm(this, "是否花费5元宝进行求神?", true);
				clickType = 1;
			}
		} else if (StatusUtils.isClick(divineBtn)) {
			if (OperateRecord.isTowerDevineNoTip()) {
				Game.synReq(110, new Object[] { (byte) 16 });
			} else {
				StatusUtils.openCustomConfirm(this, "是否花费10元宝进行占卜?", true);
				clickType = 2;
			}
		}
	}
	public void doAskGod(){
	}

	public String getResetStr() {
		String str = "";
		// For example, resetFee 0 gives the plain prompt, while resetFee 20 asks whether to spend
		// 20 yuanbao.
		if (resetFee < 1) {
			str = "是否重置通天塔?";
		} else {
			str = "是否花费" + resetFee + "元宝进行重置?";
		}
		return str;
	}

	@Override
	public void onClickType(int type) {
		super.onClickType(type);
		if (clickType == 1) {
			if (type == -1) {
				// 不再提示
				OperateRecord.setTowerAskGodNoTip(true);
				Game.synReq(110, new Object[] { (byte) 17 });
				doAskGod();
			} else if (type == 1) {
				Game.synReq(110, new Object[] { (byte) 17 });
				doAskGod();
			}
		} else if (clickType == 2) {
			if (type == -1) {
				// 不再提示
				OperateRecord.setTowerDevineNoTip(true);
				Game.synReq(110, new Object[] { (byte) 16 });
			} else if (type == 1) {
				Game.synReq(110, new Object[] { (byte) 16 });
			}
		} else if (clickType == 3) {
			if (type == -1) {
				// 不再提示
				OperateRecord.setTowerResetNoTip(true);
				Game.synReq(110, new Object[] { (byte) 15 });
			} else if (type == 1) {
				Game.synReq(110, new Object[] { (byte) 15 });
			}
		}
		// Cleared after every answer, so a later dialog answer cannot re-send this action.
		clickType = -1;
	}

	public void getRoleLocX() {
		if (floorCur == 1) {
			int res = floorCur % 2;
		}
	}

	public void getRoleLocY() {

	}

	public static int getFloorFailed() {
		return floorFailed;
	}

	public static void setFloorFailed(int floorFailed) {
		SkyTowerLayer.floorFailed = floorFailed;
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Closing tears the layer down instead of only hiding it. Children are disposed,
		// setEctypeImage(74) and setImage(97) are called with the title and luck panel image ids,
		// static state is reset and the screen drops its reference, so showing the tower again
		// needs a new instance.
		if (!b) {
			luckNode.dispose();
			stairsNode.dispose();
			ImagesPacksack.getInstance().setEctypeImage(74);
			ImagesPacksack.getInstance().setImage(97);
			resetInfo();
			Database.screenXYJ.removeComponent(Database.screenXYJ.layerSkyTower);
			Database.screenXYJ.layerSkyTower = null;
			System.gc();
		}
	}

	public void resetInfo() {
		if (PreciousKingLayer.LuckNode.luckStrNode != null) {
			PreciousKingLayer.LuckNode.luckStrNode.clear();
		}
		// Without this reset, these statics would carry one visit's floor and divine results into
		// the next layer.
		floorCur = -1;
		divineResult = -1;
		floorFailed = -1;

	}

	/**
	 * 设置幸运之神-神的秘宝中得到的物品
	 */
	public void setLuckStr(String playerName, byte floorId, String itemName, byte colorId) {
		// The white part names the player and the floor across three lines, and the item name
		// follows in the color for colorId.
		StringDraw str = new StringDraw(playerName + "战胜了\n第" + floorId + "层BOSS，获得\n　", LColor.white, LFont.font18);
		LColor color = PreciousKingLayer.getGdsNameColorById(colorId);
		str.add(itemName + "!!!", color, LFont.font18);
		
		// Each entry is sized to the luck panel less 10 px and appended to the shared static list,
		// so entries build up until resetLuckInfo or resetInfo clears it.
		SpecialLabelNode tmp = new SpecialLabelNode(this.luckNode.getWidth() - 10, this.luckNode.getHeight(), str);
		PreciousKingLayer.LuckNode.luckStrNode.add(tmp);
	}

	public void resetLuckInfo() {
		PreciousKingLayer.LuckNode.luckStrNode.clear();
	}

	/**
	 * 设置求神效果
	 */
	public void setFightGodEff(byte cur, byte next, boolean isFull) {
		this.fightGodNode.effectCurPerct = cur;
		this.fightGodNode.effectCur.setLabel("当级效果：攻击力+" + cur + "%");
		// When isFull is set, next is ignored and the next-level line says the effect is already
		// maxed.
		if (isFull) {
			this.fightGodNode.effectNext.setLabel("下级效果：当前效果已满");
		} else {
			this.fightGodNode.effectNext.setLabel("下级效果：攻击力+" + next + "%");
		}
	}

	/**
	 * 设置当前层数信息
	 */
	public void setCurFloorNum() {
		// floorCur holds the floor plus one, so this undoes setFloorCur: setFloorCur(5) stores 6,
		// and if 5 < floorMax the label reads floor 5. A result of 0 shows the bare caption; a
		// negative result (floorCur still -1) or a floor at or above floorMax leaves the label
		// unchanged.
		int floor = floorCur - 1;
		if(floor > 0 && floor < floorMax) {
			curFloorNum.setLabel("当前层数：" +"第"+ floor + "层");
		}else if(floor == 0){
			curFloorNum.setLabel("当前层数：");
		}

	}

	/**
	 * 添加一条下层奖励信息
	 */
	public void setNextOneGainStr(String s, byte colorId) {
		LColor color = PreciousKingLayer.getGdsNameColorById(colorId);
		// New labels go after the three blank placeholders made in NextGainsNode.init, and
		// createUI stacks rows 25 px apart from 40 px below the panel top, so the first added gain
		// draws at y + 40 + 3 * 25 = y + 115.
		KkLabel lab = new KkLabel(s, nextGainsNode.getWidth(),30);
		lab.setColor(color);
		nextGainsNode.nextGains.add(lab);
	}

	/**
	 * 神秘的占卜
	 * 
	 * @param index
	 *            状态索引
	 */

	public String getDivinePriseStr(int index) {
		// Valid indexes run from 0 to length - 1; anything else, including the initial -1, gives
		// null.
		if (index > -1 && index < STR_DEVINE_PRISE.length) {
			return STR_DEVINE_PRISE[index];
		} else {
			return null;
		}
	}

	public void updateDivine(int result) {
		// result is 1-based, and out-of-range values fall back to the last entry: result 3 gives
		// index 2, and result 0 gives length - 1.
		this.divineResult = result - 1;
		if (this.divineResult < 0 || this.divineResult >= STR_DEVINE.length) {
			this.divineResult = this.STR_DEVINE.length - 1;
		}
		this.divineLb.setLabel(STR_DEVINE[divineResult]);
		divineLb.setFont(LFont.font18);
		divineLb.setColor(getDivineColor(divineResult));
		divinePrise.setLabel(getDivinePriseStr(divineResult));
		divinePrise.setFont(LFont.font18);
		divinePrise.setColor(getDivineColor(divineResult));
	}

	private LColor getDivineColor(int index) {
		// The color comes from divineResult, which updateDivine has just made equal to index.
		// Indexes 0-3 map to color ids 3 down to 0, 4 and 5 are white, and from 6 on the ids
		// restart at 3: index 6 gives 3 - (4 % 4) = 3, and index 7 gives 2.
		if (index < 4) {

			return PreciousKingLayer.getGdsNameColorById(3 - divineResult % 4);
		} else if (index >= 4 && index < 6) {
			return LColor.white;
		} else {
			return PreciousKingLayer.getGdsNameColorById(3 - (divineResult - 2) % 4);
		}

	}

	public static int getFloorCur() {
		return floorCur;
	}

	public static void setFloorCur(int floorCur) {
		// Stores one more than it is given; getFloorCur returns the stored value, and
		// setCurFloorNum subtracts the one again.
		SkyTowerLayer.floorCur = floorCur + 1;
	}

	@Override
	public void createUI(LGraphics g) {
		// divineBtn is painted a second time after all children, so it sits on top of components
		// added after it on the same row, such as the divine label.
		super.createUI(g);
		divineBtn.createUI(g);
	}

	/**
	 * 通天塔界面求神区
	 */
	public class FightGodNode extends LComponent {
		/**
		 * These children are never passed to add; createUI draws each one at an offset from the
		 * panel's drawing origin.
		 */
		KkBackground		bg;
		KkTitleNode	title;
		KkLabel			effectCur;
		KkLabel			effectNext;
		KkButton		askGodBtn;			// 求神按钮;
		KkLabel			resetTips;

		/**
		 * Current attack bonus in percent, set by setFightGodEff.
		 */
		int					effectCurPerct;

		public FightGodNode(int x, int y, int width, int height) {
			super(x, y, width, height);
			init();

		}

		private void init() {
			bg = new KkBackground(getWidth(), getHeight(), 3);
			bg.setLocation(0, 0);

			title = new KkTitleNode(130, 30);
			title.setLocation((getWidth() - title.getWidth()) >> 1, 5);
			title.setDrawName("战神之力");
			title.nameLabel.setColor(LColor.yellow);
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));

			effectCur = new KkLabel(getWidth(), 50);
			effectCur.setLabel("当级效果：攻击力+");
			effectCur.setFont(LFont.font18);
			effectCur.setLocation(2, 32);

			effectNext = new KkLabel(getWidth(), 50);
			effectNext.setLabel("下级效果：攻击力+");
			effectNext.setFont(LFont.font18);
			effectNext.setLocation(2, 32 + 26);

			askGodBtn = new KkButton(28, "求  神", 2, 1, true);

			resetTips = new KkLabel(getWidth(), 30);
			resetTips.setLabel("求神效果每天24：00重置");
			resetTips.setFont(LFont.font16);
			resetTips.setColor(LColor.red);
			resetTips.setLocation(5, 32 + 100);
		}

		@Override
		public String getUIName() {
			return null;
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			bg.createUI(g, x, y, null, null);
			title.createUI(g, x + title.getLocation().x(), y + title.getLocation().y(), component, buttonImage);
			effectCur.createUI(g, x + effectCur.getLocation().x(), y + effectCur.getLocation().y(), null, null);
			effectNext.createUI(g, x + effectNext.getLocation().x(), y + effectNext.getLocation().y(), null, null);
			// Unlike the other children, the button's own location is overwritten on each draw
			// with the absolute position x + 51, y + 100, and it is drawn there; the layer's
			// onClick tests this button with StatusUtils.isClick.
			askGodBtn.setLocation(x + 51, y + 100);
			StatusUtils.setPressedStatus(askGodBtn);
			askGodBtn.createUI(g, askGodBtn.getLocation().x(), askGodBtn.getLocation().y(),askGodBtn,askGodBtn.getImageUI());
			resetTips.createUI(g, x + resetTips.getLocation().x(), y + resetTips.getLocation().y(), component, buttonImage);
		}

	}

	/**
	 * 通天塔界面下层奖励区
	 */
	public class NextGainsNode extends LComponent {
		KkBackground		bg;
		KkTitleNode	title;

		/**
		 * Starts with three blank placeholder labels, and setNextOneGainStr appends after them.
		 */
		public ArrayList<KkLabel>		nextGains	= new ArrayList<KkLabel>();



		public NextGainsNode(int x, int y, int width, int height) {
			super(x, y, width, height);
			init();
		}


		private void init() {
			bg = new KkBackground(getWidth(), getHeight(), 3);
			bg.setLocation(0, 0);

			title = new KkTitleNode(130, 30);
			title.setLocation((getWidth() - title.getWidth()) >> 1, 5);
			title.setDrawName("下层奖励");
			title.nameLabel.setColor(LColor.yellow);
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));
			for (int i = 0; i < 3; i++) {
				KkLabel lb = new KkLabel(120, 30);
				lb.setLabel(" ");
				lb.setLocation(getX() + 50, 30);
				nextGains.add(lb);
			}
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			bg.createUI(g, x, y, null, null);
			title.createUI(g, (int) (x + title.getX()), (int) (y + title.getY()), null, null);
			int gainsY = 40;
			int i = 0;
			// Rows sit 25 px apart starting 40 px below y; only x comes from each label's own
			// location.
			for (KkLabel lb : nextGains) {
				lb.createUI(g, x + lb.x(), (i++) * 25 + (y + gainsY), null, null);
			}
		}

		@Override
		public String getUIName() {
			return null;
		}

	}

}
