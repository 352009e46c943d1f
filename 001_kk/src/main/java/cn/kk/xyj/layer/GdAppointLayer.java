/*
 * Walks the player through four hints, one arrow node at a time. Step i reads its text, arrow
 * direction and position from the i-th entry of the parallel static arrays. guideStep is static,
 * so a new instance resumes where the last one stopped. Past the last step, updateLayerInfo
 * reports guide 12 finished, detaches and disposes the layer, and clears GuideData.layerGdAppoint
 * and isGuiding.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.StringDraw;

/**
 * 委派引导：主场景上点人物（GuideData 把引导层移进角色面板），点委派，委派面板里点一下看下一步，
 * 第 3 步只认确定（AppointLayer，点了别处结束）
 */
public class GdAppointLayer extends LLayer {

	public static final StringDraw strDraw[] = {
		new StringDraw("点击“人物”按钮"),//0
		new StringDraw("点击“委派”"),//1
		new StringDraw("委派可以得到\n铜钱、悟性或声望"),//2
		new StringDraw("点击“确定”\n把大家派出去"),//3
	};

	// 箭头：2 左，4 下
	public static byte direct[] = { 4, 4, 2, 2 };
	/**
	 * The layer covers the whole screen from 0,0, so these positions are screen coordinates.
	 */
	public static int locX[] = { 35, 415, 540, 470 };
	public static int locY[] = { 345, 240, 100, 355 };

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

	public GdAppointLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		setShowItem();
	}

	/**
	 * 更新引导步骤显示；最后一步之后告诉服务器做完了，离开画面
	 */
	public void updateLayerInfo() {
		guideStep++;
		if (guideStep < MAX_STEP) {
			setShowItem();
		} else {
			GuideData.setGuideFinished(12);
			remove(arrowNineNode);
			arrowNineNode = null;
			xyjScreen.removeComponent(GuideData.layerGdAppoint);
			dispose();
			GuideData.layerGdAppoint = null;
			GuideData.isGuiding = false;
		}
	}

	private void setShowItem() {
		if (arrowNineNode != null) {
			remove(arrowNineNode);
		}
		// The previous node is removed first, so only one hint shows at a time.
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
		add(arrowNineNode);
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}

	/**
	 * 结束引导
	 */
	public void setFinished() {
		// The increment in updateLayerInfo then gives MAX_STEP + 1, which still takes the
		// finishing branch, whatever step was current.
		guideStep = MAX_STEP;
		updateLayerInfo();
	}
}
