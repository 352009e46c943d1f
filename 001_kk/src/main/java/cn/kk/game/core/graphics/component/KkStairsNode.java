/*
 * Draws the sky-tower staircase around the current floor taken from SkyTowerLayer: floor slabs
 * joined by three-step flights that alternate direction row by row, with floor labels, iron chains
 * on floors with a higher index than the current one, and the player's lead character standing on
 * the current floor. createUI works out how many floors fit above the player's row and lays them
 * out 75 px apart. drawStairsAndFloor then draws each floor. offsetH keeps the vertical shift used
 * by the last draw.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.layer.SkyTowerLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;

public class KkStairsNode extends LComponent {
	public static final int ROLE_Y = 170;
	public static final int ROLE_Y_FIRST = 210;
	private static final int StairRestW = 27;
	private static final int stairNum = 3;
	private static final int StairW = 34;
	private static final int StairH = 25;
	private static final int floorW = 72;
	private static final int floorH = 22;
	LImage stairs;
	LImage floor;
	LImage ironChain;
	private int offsetH;

	public KkStairsNode(int x, int y, int width, int height) {
		super(x, y, width, height);
		init();
	}

	private void init() {
		elastic = true;
		stairs = ImagesPacksack.getInstance().getEctypeImage(75);
		floor = ImagesPacksack.getInstance().getEctypeImage(76);
		ironChain = ImagesPacksack.getInstance().getImage(99);
	}

	/**
	 * Floor 1 puts the player's row lower, at 210 instead of 170.
	 */
	private int getRoleY(int id) {
		return id == 1 ? ROLE_Y_FIRST : ROLE_Y;
	}

	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		int floorId = SkyTowerLayer.getFloorCur();

		if (floorId != -1) {
			int offx;
			int roley = getRoleY(floorId);
			// Adds as many floors as fit in roley at 62.5 px each, rounded up. Floor 5 with roley
			// 170 gives 5 + ceil(2.72) = 8, so offsetH = (int) (3 * 62.5) = 187.
			int maxfloorId = (int) (floorId + Math.ceil(roley / 62.5F));
			offsetH = (int) ((maxfloorId - floorId) * 62.5F);
			for (int i = 0; i < maxfloorId; i++) {
				// This offset and the mirroring below both follow the parity of the floor index
				// maxfloorId - i. Odd floors are mirrored with no offset, and even floors are
				// drawn plain and shifted by StairRestW.
				if (maxfloorId % 2 == 1) {
					if (i % 2 == 0) {
						offx = 0;
					} else {
						offx = StairRestW;
					}
				} else {
					if (i % 2 == 1) {
						offx = 0;
					} else {
						offx = StairRestW;
					}
				}
				// Rows are drawn from the top down, starting with the highest floor, each 3 *
				// StairH = 75 px lower than the one before.
				drawStairsAndFloor(g, x + offx, y + roley - offsetH + i
						* stairNum * StairH,
						(maxfloorId - i) % 2 == 1 ? true : false, maxfloorId
								- i);
			}
		}
	}

	private void drawStairsAndFloor(LGraphics g, int x, int y, boolean isTrans,
			int floorIndex) {
		int xStairLeft = (getWidth() - stairs.getWidth() - 99) >> 1;
		int xStairRight = getWidth() - xStairLeft;
		KkLabel floorLb = new KkLabel(45, 25);
		if (floorIndex > 1) {
			// Labels show the index minus one, so index 2 reads as floor 1 and index 1 has no
			// label. In the mirrored branch, index 1 also gets no stairs.
			floorLb.setLabel("第" + (floorIndex - 1) + "层");
		} else {
			floorLb.setLabel("");
		}
		floorLb.setFont(LFont.font16);
		if (isTrans) {
			Matrix matrix = new Matrix();
			Matrix mtrFloor = new Matrix();
			matrix = ActionDrawer.dealTransfer(matrix, 4,
					stairs.getBitmap());
			mtrFloor = ActionDrawer.dealTransfer(mtrFloor, 4,
					floor.getBitmap());
			RectF rect = new RectF();
			for (int i = 0; i < stairNum; i++) {
				if (i == 0) {
					matrix.postTranslate(x + xStairLeft, y);
					mtrFloor.postTranslate(x + xStairLeft, y - floorH);
					floorLb.setLocation(x + xStairLeft, y);
					mtrFloor.postTranslate(-83, 0);
					// Mapping the empty rect gives the point where the shifted floor matrix sends
					// the origin. The next lines turn that point into a floorW by floorH box
					// ending at that x, which then places the floor, chain, label and character.
					mtrFloor.mapRect(rect);
					rect.right = rect.left;
					rect.left = rect.right - floorW;
					rect.bottom = rect.top + floorH;
					g.drawImage(floor, (int) rect.left, (int) rect.top);

				} else {
					// Each later step sits StairW to the right of and StairH below the one before.
					matrix.postTranslate(StairW, StairH);
				}
				if (floorIndex != 1)
					g.drawImage(stairs, matrix);
			}
			if (floorIndex > SkyTowerLayer.getFloorCur()) {
				g.drawImage(ironChain, (int) rect.left, (int) rect.top - 5);
			}
			floorLb.createUI(g, (int) rect.left + 20, (int) (rect.top + 80),
					null, null);
			if (floorIndex == SkyTowerLayer.getFloorCur()) {
				ActionDrawer.drawLeadAction(g, Database.me.ra,
						(int) rect.centerX(), (int) rect.centerY(), rect
								.centerX() < XYJScreen.screenWidth / 2,
						true, true, Database.me.ra.actionId);
			}
		} else {
			g.drawImage(floor, x + xStairLeft + 102 - 9, y - floorH);// 楼板
			if (floorIndex > SkyTowerLayer.getFloorCur()) {
				g.drawImage(ironChain, x + xStairLeft + 102 - 8, y - floorH - 5);
			}
			floorLb.createUI(g, x + xStairLeft + 102 + 20, y - floorH + 80,
					null, null);
			Rect rectaction = new Rect();

			rectaction.left = x + xStairLeft + 102 - 9;
			rectaction.top = y - floorH;
			rectaction.right = rectaction.left + floorW;
			rectaction.bottom = rectaction.top + floorH;
			if (floorIndex == SkyTowerLayer.getFloorCur()) {
				ActionDrawer.drawLeadAction(g, Database.me.ra,
						rectaction.centerX(), rectaction.centerY(), rectaction
								.centerX() < XYJScreen.screenWidth / 2,
						true, true, Database.me.ra.actionId);
			}
			for (int i = 0; i < stairNum; i++) {
				// Plain rows draw their steps leftward from xStairRight, each one StairW further
				// left and StairH lower.
				g.drawImage(stairs, x - stairs.getWidth() - (i + 1) * StairW
						+ xStairRight, i * StairH + y);// 楼梯
			}
		}
	}

	public String getUIName() {
		return null;
	}

	/**
	 * 获得得偏移量
	 */
	public int getOffsetH() {
		return offsetH;
	}

	public void setOffsetH(int num) {
		offsetH = num;
	}

	public void dispose() {
		ImagesPacksack.getInstance().setEctypeImage(75);
		ImagesPacksack.getInstance().setEctypeImage(76);
		ImagesPacksack.getInstance().setEctypeImage(77);
		ImagesPacksack.getInstance().setImage(99);
		ImagesPacksack.getInstance().setImage(100);
		super.dispose();
	}
}
