/*
 * Plays back an arena fight. Each createUI frame draws the fight map and the static FightAction,
 * then the fighter detail popup and a "see result now" button. When the action asks for it, the
 * background is jittered and a blinking border is drawn. Once the action stops playing, the same
 * call tears the layer down, frees fight-map images that the current screen map does not use, and
 * may open one follow-up layer. onClick shows a fighter's details, asks the server to skip to the
 * result, or hides the victory layer. fightAction and isHideSeeResult are static, so they are
 * shared across instances.
 */
package cn.kk.xyj.layer;

import android.graphics.Matrix;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.MapDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.data.GangData;
import cn.kk.xyj.fight.FightAction;
import cn.kk.xyj.fight.Fighter;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.MusicUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.Set;

/**
 * 竞技场战斗界面
 */
public class ArenaFightLayer extends LLayer {

	/**
	 * Shared by every instance; its playing flag decides whether createUI draws or tears down.
	 */
	public static FightAction fightAction = new FightAction();
	public MapDrawer mapDrawer = new MapDrawer();
	private XYJScreen screen;
	public FighterDetailLayer layerFighterDetail;

	public KkButton seeResult;
	/**
	 * One-shot flag: init reads it to skip creating seeResult, then resets it, so it affects only
	 * the next layer built.
	 */
	public static boolean isHideSeeResult = false;

	/**
	 * Corner and strip tiles for the blinking border, loaded once when the class initialises.
	 */
	public static LImage flickerCorner = ImagesPacksack.getInstance().getEctypeImage(43);

	public static LImage flickerStrip = ImagesPacksack.getInstance().getEctypeImage(44);
	/**
	 * indexCount counts down from 100; refreshCount is the number of counts the border stays on or
	 * off.
	 */
	public int indexCount = 100;
	public int refreshCount = 2;

	/**
	 * 构造函数
	 * 
	 * @param xyjScreen
	 * @param w
	 * @param h
	 */
	public ArenaFightLayer(XYJScreen xyjScreen, int w, int h) {
		super(w, h);
		this.screen = xyjScreen;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Not added as a child; createUI draws it directly on top of the fight.
		layerFighterDetail = new FighterDetailLayer(150, 120);

		if (!isHideSeeResult) {
			seeResult = new KkButton(28, "立即查看结果", 2, 1, 437, 415, true);
			seeResult.setFont(LFont.getFont(20));
			add(seeResult);
			// Moved to the top-right corner once its size is known.
			seeResult.setLocation(getWidth() - seeResult.getWidth(), 0);
		}

		isHideSeeResult = false;
	}

	public void createUI(LGraphics g) {
		if (visible) {

			// Once playback stops, this teardown runs: the layer is hidden (which also nulls
			// screen.layerArenaFight), music stops, and at most one follow-up layer opens, chosen
			// in flag order, else the chat when the fight was a link in it. Each flag is cleared
			// except isRobOtherGang.
			if (!fightAction.playing) {
				screen.layerArenaFight.setVisible(false);
				MusicUtils.stopFightMusic();

				fightAction.removeFighterImg();

				screen.setFullComponent(null, false);

				XYJScreen.mapDrawer.fixScreenX();

				if (ControlBoolean.isRobOtherGang) {
					GangData.openInOtherGang();
				} else if (ControlBoolean.isSeeArena) {
					ControlBoolean.isSeeArena = false;
					LayerUtils.openLayerArena();
				} else if (ControlBoolean.isSeeSkyTower) {
					ControlBoolean.isSeeSkyTower = false;
					LayerUtils.openLayerSkyTower();
				} else if (ControlBoolean.isSeeEscortReport) {
					ControlBoolean.isSeeEscortReport = false;
					LayerUtils.openLayerEscortBattleReport();
				} else if (screen.layerChat != null) {
					screen.openChatLayer();
				}

				// 释放战斗背景图片
				// 得到旧地图中的所有用到的图片
				Set<Short> oldImageSet = GetByCondition.getMapImageSet(mapDrawer.mapFile);
				// Image ids of both the fight map and the current screen map. Only ids in the
				// first set and not the second are removed from Database.imgs and disposed. E.g.
				// old {1,2,3} and current {2,4} free 1 and 3, while 2 stays cached.
				Set<Short> imageSet = GetByCondition.getMapImageSet(XYJScreen.mapFile);

				LImage bmp = null;
				for (Short id : oldImageSet) {
					if (!imageSet.contains(id)) {
						bmp = Database.imgs.remove(id);
						if (bmp != null) {
							bmp.dispose();
						}
					}
				}
				mapDrawer.dispose();

				// Nothing is drawn on the teardown frame.
				return;
			}

			try {
				// Drawing holds XYJScreen.screenSyn. Any exception is printed, and the detail
				// popup and button below are still drawn.
				synchronized (XYJScreen.screenSyn) {
					boolean isNeedDrawFlicker = fightAction.isNeedDrawFlicker();
					if (isNeedDrawFlicker) {
						// Random shake of 0 to 4 px on each axis, applied to the background only;
						// fighters are drawn unshifted.
						int offsetX = (int) (Math.random() * 5);
						int offsetY = (int) (Math.random() * 5);
						mapDrawer.drawBackground(g, offsetX, offsetY);
						fightAction.draw(g);
						drawFlicker(g);
					} else {
						mapDrawer.drawBackground(g);
						fightAction.draw(g);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (layerFighterDetail != null) {
				layerFighterDetail.createUI(g);
			}

			if (seeResult != null) {
				seeResult.createUI(g);
			}
		}
	}

	/**
	 * 绘制画面闪烁
	 * 
	 * @param g
	 */
	public void drawFlicker(LGraphics g) {
		boolean isNeedDraw;
		// With refreshCount 2 the period is 4: the border shows when indexCount % 4 is 2 or 3. The
		// decision is made before the decrement.
		if (indexCount % (refreshCount * 2) >= refreshCount) {
			isNeedDraw = true;
		} else {
			isNeedDraw = false;
		}

		// The counter only advances on frames where Database.NEXT_FRAME is set, so the blink rate
		// follows that flag, not the draw rate.
		if (Database.NEXT_FRAME) {
			indexCount--;
		}

		if (indexCount <= 0) {
			indexCount = 100;
		}

		if (!isNeedDraw) {
			return;
		}

		int xDrawCount, yDrawCount;
		// Edge length left between two corners, divided by the strip size and rounded up; e.g. 480
		// - 2*20 = 440 with 30 px strips gives 14 remainder 20, so 15 strips.
		int leftWidth = getWidth() - flickerCorner.getWidth() * 2;
		int leftHeight = getHeight() - flickerCorner.getHeight() * 2;

		if (leftWidth % flickerStrip.getWidth() > 0) {
			xDrawCount = leftWidth / flickerStrip.getWidth() + 1;
		} else {
			xDrawCount = leftWidth / flickerStrip.getWidth();
		}

		if (leftHeight % flickerStrip.getHeight() > 0) {
			yDrawCount = leftHeight / flickerStrip.getHeight() + 1;
		} else {
			yDrawCount = leftHeight / flickerStrip.getHeight();
		}

		// corner
		g.drawImage(flickerCorner, 0, 0);

		int i;

		// strip top
		int startX = flickerCorner.getWidth();
		int startY = 0;
		for (i = 0; i < xDrawCount; i++) {
			g.drawImage(flickerStrip, flickerStrip.getWidth() * i + startX, startY);
		}

		// corner
		Matrix matrix = new Matrix();
		matrix = GetByCondition.dealTransfer(matrix, 3, flickerCorner.getBitmap());
		matrix.postTranslate(getWidth() - flickerCorner.getWidth(), 0);
		g.drawImage(flickerCorner, matrix);

		// strip right
		startX = getWidth() - flickerStrip.getHeight();
		startY = flickerCorner.getHeight();
		for (i = 0; i < yDrawCount; i++) {
			Matrix matrix1 = new Matrix();
			matrix1 = GetByCondition.dealTransfer(matrix1, 3, flickerStrip.getBitmap());
			matrix1.postTranslate(startX, flickerStrip.getHeight() * i + startY);
			g.drawImage(flickerStrip, matrix1);
		}

		// corner
		Matrix matrix1 = new Matrix();
		matrix1 = GetByCondition.dealTransfer(matrix1, 2, flickerCorner.getBitmap());
		matrix1.postTranslate(getWidth() - flickerCorner.getWidth(), getHeight()
		        - flickerCorner.getHeight());
		g.drawImage(flickerCorner, matrix1);

		// strip bottom
		startX = getWidth() - flickerCorner.getWidth();
		startY = getHeight() - flickerStrip.getHeight();
		for (i = 0; i < xDrawCount; i++) {
			Matrix matrix2 = new Matrix();
			matrix2 = GetByCondition.dealTransfer(matrix2, 2, flickerStrip.getBitmap());
			// Bottom strips are laid right to left: the i-th ends at the bottom-right corner's
			// left edge minus i strip widths.
			matrix2.postTranslate(startX - flickerStrip.getWidth() * (i + 1), startY);
			g.drawImage(flickerStrip, matrix2);
		}

		// corner
		Matrix matrix2 = new Matrix();
		matrix2 = GetByCondition.dealTransfer(matrix2, 1, flickerCorner.getBitmap());
		matrix2.postTranslate(0, getHeight() - flickerCorner.getHeight());
		g.drawImage(flickerCorner, matrix2);

		// strip left
		startX = 0;
		startY = getHeight() - flickerCorner.getHeight();
		for (i = 0; i < yDrawCount; i++) {
			Matrix matrix3 = new Matrix();
			matrix3 = GetByCondition.dealTransfer(matrix3, 1, flickerStrip.getBitmap());
			// Left strips are laid bottom to top, ending i strip heights above the bottom-left
			// corner.
			matrix3.postTranslate(startX, startY - flickerStrip.getHeight() * (i + 1));
			g.drawImage(flickerStrip, matrix3);
		}
	}

	/**
	 * 点击
	 * 
	 * @param x
	 * @param y
	 */
	public void onClick(int x, int y) {
		// A click on the victory layer goes to it. With no victory layer showing, fighters and the
		// skip button are tested. If it is showing and the click misses it, it is hidden.
		if (screen.onClick(screen.layerBattleVictory)) {
			screen.layerBattleVictory.onClick(x, y);
		} else if (screen.layerBattleVictory == null || !screen.layerBattleVictory.isVisible()) {
			// The left team is checked before the right; the first fighter hit opens the detail
			// popup and returns, leaving it visible.
			for (int i = 0; i < fightAction.teamLeft.length; i++) {
				if (isClickFighter(fightAction.teamLeft[i])) {
					layerFighterDetail.setFighter(fightAction.teamLeft[i]);
					layerFighterDetail.setVisible(true);
					return;
				}
			}

			for (int i = 0; i < fightAction.teamRight.length; i++) {
				if (isClickFighter(fightAction.teamRight[i])) {
					layerFighterDetail.setFighter(fightAction.teamRight[i]);
					layerFighterDetail.setVisible(true);
					return;
				}
			}

			if (StatusUtils.isClick(seeResult)) {
				Content.isOperateSuccess = false;
				// Request 110 with byte 3; only when it reports success does playing become false,
				// so the next createUI runs the teardown.
				Game.synReq(110, new Object[] { Byte.valueOf((byte) 3) });
				if (Content.isOperateSuccess) {
					fightAction.playing = false;
				}
			}

			// Reached when no fighter was hit, including after a skip attempt, so the detail popup
			// closes.
			layerFighterDetail.setVisible(false);
		} else {
			screen.layerBattleVictory.setVisible(false);
		}
	}

	/**
	 * 是否点中武将
	 * 
	 * @param fighter
	 * @return
	 */
	public boolean isClickFighter(Fighter fighter) {

		if (fighter == null) {
			return false;
		}

		// A 100 px wide box centred on fighter.x, reaching from y + minY down to y. E.g. x 200, y
		// 300 and minY -80 give a box at (150, 220) of size 100x80.
		RectBox rect = new RectBox(fighter.x - 50, fighter.y + fighter.ra.getMinY(), 100,
		        Math.abs(fighter.ra.getMinY()));
		return rect.contains(screen.touchX, screen.touchY);
	}

	/**
	 * 战斗结果为否且战斗胜利界面未显示
	 * 
	 * @return
	 */
	public boolean isBattleVictoryDisplay() {
		// True only when fightResult is false and no victory layer is showing.
		return !ControlBoolean.fightResult
		        && (screen.layerBattleVictory == null || !screen.layerBattleVictory.isVisible());
	}

	/**
	 * 战斗结果为真且战斗胜利界面未显示
	 * 
	 * @return
	 */
	public boolean isNeedDisplayBattleVictory() {
		// The counterpart check: fightResult is true and no victory layer is showing.
		return ControlBoolean.fightResult
		        && (screen.layerBattleVictory == null || !screen.layerBattleVictory.isVisible());
	}

	/**
	 * 界面可见性
	 * 
	 * @param visible
	 *            可见性
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// The null check makes the removal run once, even though createUI hides the layer through
		// screen.layerArenaFight.
		if (!visible && screen.layerArenaFight != null) {
			screen.removeComponent(screen.layerArenaFight);
			screen.layerArenaFight = null;
			System.gc();
		}
	}
}
