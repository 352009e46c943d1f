/*
 * Runs a step-by-step tutorial overlay for the formation screen. The static guideStep picks, for
 * each step, the hint in strDraw, the bubble direction in direct and the bubble position in
 * locX/locY, and updateLayerInfo advances it. createUI draws a highlight frame for the current
 * step through createRectUI. setShowItem swaps the bubble for each step, and reuses or hides the
 * reel, hand and mask nodes. Once the step passes the last hint, the layer marks guide 11
 * finished, disposes its nodes, detaches from the screen and clears the GuideData guiding fields.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkMengBanLackRectNode;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.KkUserGuideHandNode;
import cn.kk.game.core.graphics.component.KkUserGuiderReelNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.StringDraw;

import java.util.ArrayList;
import java.util.List;

public class GdPosMethodLayer extends LLayer {
	public XYJScreen xyjScreen;
	// 强制引导对象
	public static Npc guideNpc;

	/**
	 * Reset to strDraw.length (8) in the static block, so direct, locX and locY need at least that
	 * many entries, since they are indexed by guideStep.
	 */
	public static int MAX_STEP = 8;
	public static final StringDraw[] strDraw = { 
		new StringDraw("点击阵法"),
		new StringDraw("左边是伙伴队列"),
		new StringDraw("中间是阵法的显示区域"),
		new StringDraw("右方是阵法选择区域"),
		new StringDraw("只需拖动伙伴头像至阵位上即可"),
		new StringDraw("阵法正中央为阵眼\n不同职业成为阵眼\n都会为所有伙伴增加不同的属性"),
		new StringDraw("随着人物等级提高\n会学会新的阵法哦\n阵法等级要在奇术中提高\n加油~"),
		new StringDraw("下一个阵法开放等级为15级") };
	public KkUserGuiderReelNode reelNode;
	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuideBgNode arrowNineNodeVice;
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;

	public static byte[] direct = new byte[] { 5, 2, 2, 3, 2, 3, 3, 3 };

	public static int layerW = 10, layerH = 10;
	// 显示符号的坐标
	public static int[] locX = {-1, 255, 380, 625, 70, 400, 600, -2 };
	/**
	 * Positions are read from these arrays only for steps 1 to 6 in the normal sequence: init
	 * overwrites step 0's position, and step 7 shows the reel instead of a bubble.
	 */
	public static int[] locY = {-1, 325, 310, 210, 180, 200, 110, -2 };
	// 空出来的区域
	public static Rect[] rectLoc = new Rect[] { new Rect(8, 80, 245, 0),
			new Rect(255, 30, 545, 300), new Rect(550, 30, 790, 195) };
	public static int fontH = 0;
	// 当前所在的引导步骤
	public static int guideStep = 0;

	static {// 设置字体
		// Runs once when the class loads, before any instance builds a node from these texts:
		// MAX_STEP becomes 8 and every line of every hint gets font size 22.
		MAX_STEP = strDraw.length;
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	/**
	 * Covers the whole screen and builds the bubble for whatever guideStep holds, which stays 0
	 * only if no earlier run or setGuideStep has changed the static.
	 */
	public GdPosMethodLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],
				direct[guideStep]);
		add(arrowNineNode);
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		// Step 0 has no fixed place: its arrow (bottom left) points down at the formation button
		// that createRectUI frames.
		if (guideStep == 0) {
			// The button's position is relative to layerHor, so the layer origin is added. The
			// bubble's left edge starts 24 px left of the button centre, and its bottom ends 20 px
			// above the button top.
			KkFunctionNode fcNode = xyjScreen.layerHor.buttonHor[3];
			arrowNineNode.setLocation(xyjScreen.layerHor.getX() + fcNode.getX() + fcNode.getWidth() / 2 - 24,
					xyjScreen.layerHor.getY() + fcNode.getY() - arrowNineNode.getHeight() - 20);
		}
	}

	/**
	 * The frame is drawn first, so every child node of this layer paints over it.
	 */
	@Override
	public void createUI(LGraphics g) {
		// 根据引导阶段绘制提示框
		createRectUI(g);
		super.createUI(g);
	}

	/**
	 * 判断当前引导是否要强制进入战斗
	 * 
	 * @return 引导对象，无则为null
	 */
	public static Npc getGdNpc() {
		// Only step 0 returns a target: NPC 5 is looked up and cached in guideNpc. Later steps
		// return null but leave the cached value as it is.
		if (guideStep == 0) {
			guideNpc = Npc.getNpc((short) 5);
			return guideNpc;
		}
		return null;
	}

	/**
	 * 点击引导层后更新引导步骤显示
	 */
	public void updateLayerInfo() {
		// Increments before the check, so a call at step 7 moves to 8 and takes the teardown
		// branch.
		guideStep++;
		if (guideStep < MAX_STEP) {
			if (arrowNineNodeVice != null) {
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			// Step 4 adds the hand drag, and step 7 hides the bubble and shows the reel. Every
			// other step shows only a fresh bubble.
			switch (guideStep) {
			case 4:
				setShowItem(true, false, true, false);
				break;
			case 7:
				setShowItem(false, true, false, false);
				break;
			default:
				setShowItem(true, false, false, false);
				break;
			}
		} else {
			GuideData.setGuideFinished(11);
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode = null;
			}
			if (reelNode != null) {
				remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}
			if (handNode != null) {
				remove(handNode);
				handNode.dispose();
				handNode = null;
			}
			if (mbanNode != null) {
				remove(mbanNode);
				mbanNode.dispose();
				mbanNode = null;
			}
			// Removes the instance held in GuideData rather than this, so that reference must
			// still point at this layer here. It is nulled only after dispose.
			xyjScreen.removeComponent(GuideData.layerGdPosMethod);
			this.dispose();
			GuideData.layerGdPosMethod = null;
			GuideData.isGuiding = false;
		}
	}

	/**
	 * 设置显示各个组件
	 * 
	 * @param arrowNine
	 * @param reel
	 * @param hand
	 * @param mban
	 */
	private void setShowItem(boolean arrowNine, boolean reel, boolean hand,
			boolean mban) {
		// A shown step gets a new bubble sized to its text. A hidden bubble keeps its node with
		// empty text, so the teardown in updateLayerInfo still finds and disposes it.
		if (arrowNine) {
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode = null;
			}
			arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],
					direct[guideStep]);
			add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep],
					direct[guideStep]);
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		} else {
			if (arrowNineNode != null) {
				arrowNineNode.setStrNode(new StringDraw(""));
				arrowNineNode.setVisible(false);
			}
		}
		if (reel) {
			if (reelNode == null) {
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
			} else {
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
		} else {
			if (reelNode != null) {
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
		// The start (70,145) lies inside step 4's main frame, 44..115 by 109..175, and the end
		// (500,165) is by the second frame drawn at 454,126. The hand therefore moves between the
		// two boxes createRectUI draws.
		if (hand) {
			int handStX = 70;
			int handStY = 145;
			int handEndX = 500;
			int handEndY = 165;

			if (handNode == null) {
				handNode = new KkUserGuideHandNode(handStX, handStY, handEndX,
						handEndY);
				add(handNode);
			} else {
				handNode.setLocation(handStX, handStY);
				handNode.setEndX(handEndX);
				handNode.setEndY(handEndY);
				// Made visible again because other steps hide the hand instead of removing it.
				handNode.setVisible(true);
			}
		} else {
			if (handNode != null) {
				handNode.setVisible(false);
			}
		}
		if (mban) {
			if (mbanNode == null) {
				Rect r1 = new Rect(377, 82, 452, 148);
				Rect r2 = new Rect(250, 154, 326, 220);
				List<Rect> rectList = new ArrayList<Rect>();
				rectList.add(r1);
				rectList.add(r2);
				mbanNode = new KkMengBanLackRectNode(rectList);
				add(mbanNode);
			}
			mbanNode.setLocation(0.0, 0.0);
		} else {
			if (mbanNode != null) {
				mbanNode.setVisible(false);
			}
		}
	}

	/**
	 * 处理点击响应
	 * 
	 * @param x
	 * @param y
	 */
	public void onClick(int x, int y) {
		// Only hands the reel to the screen's hit test. The result changes nothing here, and this
		// method does not advance the step.
		if (xyjScreen.onClick(reelNode, false)) {
		}
	}

	/**
	 * 根据引导阶段绘制提示框
	 */
	private void createRectUI(LGraphics g) {
		// The 1000 defaults give a Rect whose left equals its right, so isEmpty is true and steps
		// 5 to 7 draw no main frame.
		int x1 = 1000, y1 = 1000, x2 = 1000, y2 = 1000;
		Rect rect = new Rect();
		RectBox rectVice = null;
		KkFunctionNode fcNode = xyjScreen.layerHor.buttonHor[3];

		switch (guideStep) {
		case 0:
			// Same screen-space conversion as in init: the layerHor origin is added to the
			// button's relative position.
			x1 = (int) (xyjScreen.layerHor.getX() + fcNode.getX());
			y1 = (int) (xyjScreen.layerHor.getY() + fcNode.getY());
			x2 = (int) (xyjScreen.layerHor.getX() + fcNode.getX() + fcNode
					.getWidth());
			y2 = (int) (xyjScreen.layerHor.getY() + fcNode.getY() + fcNode
					.getHeight());
			break;
		case 1:
			// Steps 1 to 3 frame fixed panels; step 1, for example, gives a 241 by 385 box
			// starting at (10,77).
			x1 = 10;
			y1 = 77;
			x2 = 251;
			y2 = 462;
			break;
		case 2:
			x1 = 252;
			y1 = 26;
			x2 = 545;
			y2 = 295;
			break;
		case 3:
			x1 = 545;
			y1 = 27;
			x2 = 792;
			y2 = 195;
			break;
		case 4:
			x1 = 44;
			y1 = 109;
			x2 = 115;
			y2 = 175;

			rectVice = new RectBox(454, 126, 80, 75);
			break;
		default:
		}

		rect.set(x1, y1, x2, y2);

		// Colour and stroke width are saved and restored, so the 4 px outline does not carry over
		// into later drawing with g.
		LColor oldColor = g.getColor();
		float oldWidth = g.getPaint().getStrokeWidth();

		g.setColor(GuideData.rectColor);
		g.getPaint().setStrokeWidth(4);
		if (!rect.isEmpty()) {
			g.drawRect(rect.left, rect.top, rect.width(), rect.height());

		}
		if (rectVice != null) {
			g.drawRect(rectVice.getX(), rectVice.getY(), rectVice.getWidth(),
					rectVice.getHeight());
		}

		g.setColor(oldColor);
		g.setStrokeWidth(oldWidth);
	}

	/**
	 * 结束引导步骤
	 */
	public void setFinished() {
		// Jumping to MAX_STEP makes the increment in updateLayerInfo land on 9. That fails the
		// step check, so the teardown runs whatever step was current.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

	/**
	 * 供外部设置当前引导阶段
	 * 
	 * @param s
	 */
	public void setGuideStep(int s) {
		// Not range-checked: the next updateLayerInfo indexes the arrays with s + 1 unless that
		// reaches MAX_STEP. Being static, the value also carries over to the next layer built.
		guideStep = s;
	}
}
