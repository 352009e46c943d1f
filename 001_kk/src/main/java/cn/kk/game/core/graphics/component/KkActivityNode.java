/*
 * Scrollable list of timed activities, drawn as one 105-pixel row per entry, each with an image, a
 * title, a time text, a separator and an enter button or a not-open label. The activity data and
 * the hit rectangles are static, so every instance shares them. createUI rebuilds myEnterRects
 * each frame under rectSyn, and onClick reads them under the same lock, which keeps the two from
 * interleaving. setIsOpen and reset change which activities are open. moveStep scrolls within the
 * range that the last createUI computed.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class KkActivityNode extends LComponent {

	public static Object rectSyn = new Object();
	/**
	 * Built once by the static block from the parallel arrays actvNames, actvTimes and
	 * BOSS_IMG_ID, which must have equal lengths.
	 */
	public static ArrayList<ActvData> actvDatasLs = new ArrayList<ActvData>();
	public static ArrayList<MyRect> myEnterRects = new ArrayList<MyRect>();

	public static final String[] actvNames = { "世界BOSS(无天)",
			"世界BOSS(波旬)" };
	public static final String[] actvTimes = {
			"12:30-13:00\n每天参与可获得大量奖励",
			"20:00-20:30\n每天参与可获得大量奖励" };
	public static final int[] BOSS_IMG_ID = { 62, 78 };

	static {
		if (actvDatasLs.size() == 0) {
			for (int i = 0; i < actvNames.length; i++) {
				actvDatasLs.add(new ActvData(actvNames[i], actvTimes[i],
						BOSS_IMG_ID[i]));
			}
		}
	}

	/**
	 * Only the upper bound is checked; an index of size or more gives null.
	 */
	public ActvData getActvDataById(int index) {
		return index < actvDatasLs.size() ? actvDatasLs.get(index) : null;
	}

	public static final int gapy = 105;

	public KkActivityNode(int width, int height) {
		super(0, 0, width, height);
		elastic = true;
		init();
	}

	private void init() {

	}

	private int offsetY;
	public boolean isMove = false;

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			int drawY = y + offsetY, offset = 0;
			synchronized (rectSyn) {
				// Cleared and refilled on every draw, so the rectangles always match the positions
				// from the last frame.
				myEnterRects.clear();
				for (int i = 0; i < actvDatasLs.size(); i++) {
					if (actvDatasLs.get(i) != null) {
						// Entries with hasDraw set are skipped and add no rectangle;
						// ActvData.reset clears the flag.
						if (!actvDatasLs.get(i).hasDraw) {
							drawActvDetail(g, x, drawY, actvDatasLs.get(i), i);
							drawY += gapy;
							offset += gapy;
						}

					}
				}
			}
			// Scroll limit is the height that does not fit, as a negative number: with two rows
			// (210 pixels) and a height of 150 it is -60, and with a height of 313 it is 0, so no
			// scrolling.
			maxOffsetY = Math.min(-offset + getHeight(), 0);
		}
	}

	private void drawActvDetail(LGraphics g, int x, int y, ActvData data, int i) {
		g.drawImage(data.getActvImg(), x + 10, y + 15);
		g.drawImage(ImagesPacksack.getInstance().getImage(55), x + 65, y + 10); // 标题框
		data.titleNode.createUI(g, x + 65, y + 10, data.titleNode,
				data.titleNode.getImageUI());
		// 活动时间
		data.timePre.createUI(g, x + 65, y + 40, null, null);
		data.timeAfter.createUI(g, x + 160, y + 40, null, null);
		// 分隔线
		if (data.splitLine.getImgSp() == null) {
			data.splitLine.setImgSp(ImagesPacksack.getInstance().getImage(22));
		}
		data.splitLine.createUI(g, x + 65, y + gapy - 10, null, null);
		// 进入区
		data.enterBtn.setLocation(getWidth() + x - 100, y + 20);
		StatusUtils.setPressedStatus(data.enterBtn);
		if (data.isOpen) {
			data.enterBtn.createUI(g, (int) data.enterBtn.getX(),
					(int) data.enterBtn.getY(), data.enterBtn,
					data.enterBtn.getImageUI());
		} else {
			data.closeNode.createUI(g, getWidth() + x - 100, y + 20, null, null);
		}
		// The hit area starts 10 pixels up and to the left of the button and is 100x40, whether
		// the button or the not-open label was drawn.
		MyRect rect = new MyRect(getWidth() + x - 100 - 10, y + 20 - 10, 100,
				40);
		myEnterRects.add(rect);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public static class ActvData {
		public boolean hasDraw;
		public SpecialLabelNode titleNode;
		public LImage actvImg;
		public SpecialLabelNode timePre;
		public SpecialLabelNode timeAfter;
		public SpecialLabelNode closeNode;
		KkSprite splitLine;
		public boolean isOpen = false;
		KkButton enterBtn = new KkButton(0, "进入", 2, 1, 100, 100, true);
		public short times;
		public byte priseType;

		public ActvData(String actvName, String actvTime, int imgBossId) {
			{
				StringDraw strDraw = new StringDraw(actvName,
						LColor.buttonColor, LFont.font20);
				titleNode = new SpecialLabelNode(500, 200, strDraw);
				titleNode.setLocation(65.0, 15.0);
			}
			actvImg = new LImage(ImagesPacksack.getInstance().getEctypeImage(
					imgBossId));
			// 活动时间
			{
				StringDraw strDraw = new StringDraw("活动时间:", LColor.white,
						LFont.font20);
				Rect rect = strDraw.getStrDrawRect();
				// Widths are doubled from the measured text rectangle. The time text also gets
				// twice its height because actvTimes holds two lines.
				timePre = new SpecialLabelNode(rect.width() << 1,
						rect.height(), strDraw);
			}
			{
				StringDraw strDraw = new StringDraw(actvTime, LColor.white,
						LFont.font20);
				Rect rect = strDraw.getStrDrawRect();
				timeAfter = new SpecialLabelNode(rect.width() << 1,
						rect.height() << 1, strDraw);
			}
			// 未开启
			{
				StringDraw strDraw = new StringDraw("未开启", LColor.red,
						LFont.font20);
				Rect rect = strDraw.getStrDrawRect();
				closeNode = new SpecialLabelNode(rect.width() << 1,
						rect.height() << 1, strDraw);
			}
			LImage imgOriLine = ImagesPacksack.getInstance().getImage(22);
			splitLine = new KkSprite(136, 136, imgOriLine);
		}

		public void setActvImg(LImage actvImg) {
			this.actvImg = actvImg;
		}

		public LImage getActvImg() {
			return actvImg;
		}

		public void update(ActvData src) {

		}

		public void reset() {
			hasDraw = false;
		}
	}

	public class MyRect extends RectBox {

		public MyRect(double x, double y, double width, double height) {
			super(x, y, width, height);
		}

		public MyRect(RectBox rect) {
			super(rect.x, rect.y, rect.width, rect.height);
		}

		public MyRect(int x, int y, int width, int height) {
			super(x, y, width, height);
		}

	}

	public int maxOffsetY = 0;
	public boolean isAutoMove = false;
	public boolean isManualMove = false;

	/**
	 * Keeps offsetY within [maxOffsetY, 0]. Steps are ignored while isMove is set.
	 */
	public void moveStep(int step) {
		if (!isMove) {
			if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < maxOffsetY)
				offsetY = maxOffsetY;
			else
				offsetY += step;
			isManualMove = true;
		}
	}

	public static void reset() {
		for (ActvData data : actvDatasLs) {
			data.isOpen = false;
		}
	}

	// 上次点中"进入"的是第几个活动
	public int clickIndex;

	public boolean onClick(int fingerX, int fingerY) {
		synchronized (rectSyn) {
			for (int i = 0; i < myEnterRects.size(); i++) {
				// The rectangle at position i is checked against actvDatasLs entry i, and a hit
				// counts only while that activity is open.
				if (myEnterRects.get(i) != null
						&& myEnterRects.get(i).contains(fingerX, fingerY)
						&& actvDatasLs.get(i).isOpen) {
					clickIndex = i;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Codes 0x30 and 0x31 open and close activity 0, and 0x32 and 0x33 do the same for activity 1.
	 * Any other code keeps the defaults and so closes activity 0.
	 */
	public static void setIsOpen(byte actvState) {
		int actvType = 0;
		boolean isOpen = false;
		switch (actvState) {
		case 0x30:
			actvType = 0;
			isOpen = true;
			break;
		case 0x31:
			actvType = 0;
			isOpen = false;
			break;
		case 0x32:
			actvType = 1;
			isOpen = true;
			break;
		case 0x33:
			actvType = 1;
			isOpen = false;
			break;
		default:
			break;
		}
		actvDatasLs.get(actvType).isOpen = isOpen;
	}
}
