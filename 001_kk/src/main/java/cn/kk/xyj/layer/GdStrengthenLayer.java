/*
 * Shows four arrow hints, each taking text, direction and position from the same index of the
 * static arrays; the positions are screen coordinates because the layer fills the screen.
 * guideStep is static and persists across instances. updateLayerInfo advances it. Past the last
 * step it reports guide 6 finished and detaches and disposes the layer. It then clears
 * GuideData.layerGdStrengthen, which is the condition GdStrenCDLayer waits on before drawing, and
 * resets isGuiding.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.StringDraw;

/**
 * 强化引导：主场景上点强化（HorLayer 把引导层移进强化界面），选装备，点强化；强化界面里每点一下看下一步，点关闭结束
 */
public class GdStrengthenLayer extends LLayer {

	public static final StringDraw strDraw[] = {
		new StringDraw("点击“强化”按钮"),//0
		new StringDraw("点击要强化的装备"),//1
		new StringDraw("点击“强化”\n提升装备的等级"),//2
		new StringDraw("强化等级\n不能超过人物等级"),//3
	};

	// 箭头：1 上，3 右，4 下
	public static byte direct[] = { 4, 1, 3, 3 };
	public static int locX[] = { 190, 75, 390, 383 };
	public static int locY[] = { 345, 320, 335, 335 };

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

	public GdStrengthenLayer(XYJScreen xyjScreen) {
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
			GuideData.setGuideFinished(6);
			remove(arrowNineNode);
			arrowNineNode = null;
			xyjScreen.removeComponent(GuideData.layerGdStrengthen);
			dispose();
			// Clearing this lets GdStrenCDLayer start drawing its hints.
			GuideData.layerGdStrengthen = null;
			GuideData.isGuiding = false;
		}
	}

	private void setShowItem() {
		if (arrowNineNode != null) {
			remove(arrowNineNode);
		}
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
		add(arrowNineNode);
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}

	/**
	 * 结束引导
	 */
	public void setFinished() {
		// Jumps to the end: the increment in updateLayerInfo then exceeds the last step and runs
		// the finish path.
		guideStep = MAX_STEP;
		updateLayerInfo();
	}
}
