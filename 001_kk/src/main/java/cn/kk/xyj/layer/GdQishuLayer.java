/*
 * Runs a short tutorial for the Qishu feature, with the static guideStep indexing the hint, bubble
 * direction and bubble position arrays. Step 0 shows a centred reel with the opening hint and
 * waits for onClick to report a hit on it. From step 1 on, updateLayerInfo hides the reel and
 * builds a new bubble per step. At step 1 a thickened frame is also drawn over the children around
 * button 6 of layerHor. Past the last hint the layer marks guide 8 finished, disposes its nodes,
 * leaves the screen and clears the GuideData guiding fields.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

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

public class GdQishuLayer extends LLayer {
	public XYJScreen xyjScreen;
	// 强制引导对象
	public static Npc guideNpc;

	/**
	 * Reset to strDraw.length (7) in the static block, and direct, locX and locY each hold seven
	 * entries to match.
	 */
	public static int MAX_STEP = 7;
	public static final StringDraw[] strDraw = { new StringDraw("恭喜你获得修炼奇术的资格!"),
			new StringDraw("点击“奇术”按钮打开奇术"), new StringDraw("点击奇术图标可以\n显示奇术的效果哦"),
			new StringDraw("点击关闭"), new StringDraw("点击这里可以提升等级"),
			new StringDraw("等级越高，就会领悟新奇术\n并提高奇术等级上限\n当然需要的悟性也会更多"),
			new StringDraw("提高阵法等级可以提高阵法、阵眼的效果\n并可开启阵法其他阵位哦") };
	public KkUserGuiderReelNode reelNode;
	public KkUserGuideBgNode arrowNineNode;
	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;

	public static byte[] direct = new byte[] { 0, 4, 2, 2, 2, 2, 5 };

	public static int layerW = 10, layerH = 10;
	// 显示符号的坐标
	public static int[] locX = { -2, -1, 110, 315, 235, 260, 220 };
	public static int[] locY = { -2, -1, 130, 125, 115, 150, 315 };
	public static int fontH = 0;
	// 当前所在的引导步骤
	public static int guideStep = 0;

	static {// 设置字体
		MAX_STEP = strDraw.length;
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	public GdQishuLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
		// Centres the reel: x = (screenWidth - reel width) / 2, and likewise for y with the
		// heights.
		reelNode.setLocation((XYJScreen.screenWidth - reelNode.getWidth()) / 2,
				(XYJScreen.screenHeight - reelNode.getHeight()) / 2);
	}

	/**
	 * Here the frame is drawn after the children, so it stays on top of the bubble and reel.
	 */
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		// 根据引导阶段绘制提示框
		createRectUI(g);
	}

	/**
	 * 判断当前引导是否要强制进入战斗
	 * 
	 * @return 始终为null
	 */
	public static Npc getGdNpc() {
		// No step of this guide names a battle target, and guideNpc is not assigned anywhere in
		// this class.
		return null;
	}

	/**
	 * 更新引导步骤显示
	 */
	public void updateLayerInfo() {
		guideStep++;
		if (guideStep < MAX_STEP) {
			// Every in-range step passes only the bubble flag. At step 1 this blanks and hides the
			// opening reel but keeps its node for the teardown below.
			switch (guideStep) {
			default:
				setShowItem(true, false, false, false);
				break;
			}
		} else {
			GuideData.setGuideFinished(8);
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
			// Uses the GuideData reference, which must still point at this layer; it is cleared
			// only after dispose.
			xyjScreen.removeComponent(GuideData.layerGdQishu);
			this.dispose();
			GuideData.layerGdQishu = null;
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
		// Here the previous bubble is disposed as well as removed before the bubble for the
		// current step is built.
		if (arrowNine) {
			if (arrowNineNode != null) {
				remove(arrowNineNode);
				arrowNineNode.dispose();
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
			// When shown, the reel is placed at (370, 235) rather than centred as in init.
			reelNode.setLocation(370.0, 235.0);
		} else {
			if (reelNode != null) {
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
		if (hand) {
			int handStX = 405;
			int handStY = 116;
			int handEndX = 274;
			int handEndY = 186;

			if (handNode == null) {
				handNode = new KkUserGuideHandNode(handStX, handStY, handEndX,
						handEndY);
				add(handNode);
			} else {
				handNode.setLocation(handStX, handStY);
				handNode.setEndX(handEndX);
				handNode.setEndY(handEndY);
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
	 * @return 是否拦截点击操作
	 */
	public boolean onClick(int x, int y) {
		// Only step 0 consumes a click: a reel hit reported by the screen moves the guide to step
		// 1 and returns true. A miss, or any other step, returns false.
		boolean intercept = false;
		switch (guideStep) {
		case 0:
			if (xyjScreen.onClick(reelNode, false)) {
				updateLayerInfo();
				// Checked after the step has already moved to 1, so the menu is opened only when
				// isCloseControlMenu reports it closed.
				if (xyjScreen.isCloseControlMenu) {
					xyjScreen.openControlMenu();
				}
				intercept = true;
			}
			break;
		case 1:
			break;
		default:
		}
		return intercept;
	}

	/**
	 * 根据引导阶段绘制提示框
	 */
	private void createRectUI(LGraphics g) {
		// With the 1000 defaults the Rect has zero width and height, so isEmpty is true and every
		// step except 1 draws nothing.
		int x1 = 1000, y1 = 1000, x2 = 1000, y2 = 1000;
		Rect rect = new Rect();
		int index = 6;
		// Button 6 is step 1's target; its position is relative to layerHor, so the layer origin
		// is added below.
		KkFunctionNode fcNode = xyjScreen.layerHor.buttonHor[index];

		switch (guideStep) {
		case 1:
			x1 = (int) (xyjScreen.layerHor.getX() + fcNode.getX());
			y1 = (int) (xyjScreen.layerHor.getY() + fcNode.getY());
			x2 = (int) (xyjScreen.layerHor.getX() + fcNode.getX() + fcNode
					.getWidth());
			y2 = (int) (xyjScreen.layerHor.getY() + fcNode.getY() + fcNode
					.getHeight());
			break;
		}
		rect.set(x1, y1, x2, y2);
		if (!rect.isEmpty()) {
			LColor oldClr = g.getColor();
			g.setColor(GuideData.rectColor);
			g.drawRect(rect.left, rect.top, rect.width(), rect.height());
			// Three outlines at offsets -1, 0 and +1 thicken the frame without touching the stroke
			// width, so only the colour needs saving and restoring.
			g.drawRect(rect.left - 1, rect.top - 1, rect.width() + 2, rect.height() + 2);
			g.drawRect(rect.left + 1, rect.top + 1, rect.width() - 2, rect.height() - 2);
			
			g.setColor(oldClr);
		}
	}

	/**
	 * Sets the step to MAX_STEP so the increment in updateLayerInfo lands on 8 and takes the
	 * teardown branch from any step.
	 */
	public void setFinished() {
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}

	/**
	 * 供外部设置当前引导阶段
	 * 
	 * @param s
	 */
	public void setGuideStep(int s) {
		// Static and unchecked: the next updateLayerInfo uses s + 1 as an array index unless it
		// reaches MAX_STEP.
		guideStep = s;
	}
}
