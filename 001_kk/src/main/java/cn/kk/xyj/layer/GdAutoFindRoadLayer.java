/*
 * Guides the player through four arrow hints, each step taking text, direction and position from
 * the matching index of the static arrays. The layer covers the whole screen, so the positions are
 * screen coordinates. guideStep is static and carries over between instances. updateGdAutoRoadInfo
 * moves forward, skipping the step 2 hint when the current map's ectype is above 2. setFinished
 * reports guide 2 finished, detaches and disposes the layer, and clears
 * GuideData.layerGdAutoFindRoad and isGuiding without touching guideStep.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.StringDraw;

/**
 * 自动寻路引导（2），在主场景上：点任务按钮（GuideLayer 第 0 步），跟着任务走；进了副本（GuideData）指着副本的按钮，
 * 第 2、3 步只有副本按钮能点，点了结束
 */
public class GdAutoFindRoadLayer extends LLayer {

	public static final StringDraw strDraw[] = {
		new StringDraw("点击任务按钮\n自动走去做任务"),//0
		new StringDraw("跟着任务走\n就能到副本里"),//1
		new StringDraw("点击“攻略”\n看看副本怎么打"),//2
		new StringDraw("点击“回城”\n回到主城"),//3
	};

	// 箭头：3 右
	public static byte direct[] = { 3, 3, 3, 3 };
	/**
	 * Steps 2 and 3 sit at y 2, near the top edge, beside the buttons they point at.
	 */
	public static int locX[] = { 508, 530, 424, 538 };
	public static int locY[] = { 30, 30, 2, 2 };

	public KkUserGuideBgNode arrowNineNode;//步骤提示，箭头9格内容
	public XYJScreen xyjScreen;
	public static int MAX_STEP;
	// 当前所在的引导步骤
	public static int guideStep = 0;

	// apply the guide font to every hint line once
	static {
		MAX_STEP = strDraw.length;
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	public GdAutoFindRoadLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		setShowItem();
	}

	/**
	 * 结束引导
	 */
	public void setFinished() {
		GuideData.setGuideFinished(2);
		remove(arrowNineNode);
		arrowNineNode = null;
		xyjScreen.removeComponent(GuideData.layerGdAutoFindRoad);
		dispose();
		GuideData.layerGdAutoFindRoad = null;
		GuideData.isGuiding = false;
	}

	/**
	 * 看下一步；副本里没有攻略按钮时（只有回城）直接指着回城
	 */
	public void updateGdAutoRoadInfo() {
		guideStep++;
		// With ectype above 2, going from step 1 lands on step 3 directly: 1 becomes 2, then 3.
		if (guideStep == 2 && XYJScreen.mapFile.ectype > 2) {
			guideStep++;
		}
		setShowItem();
	}

	private void setShowItem() {
		if (arrowNineNode != null) {
			remove(arrowNineNode);
		}
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
		add(arrowNineNode);
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}
}
