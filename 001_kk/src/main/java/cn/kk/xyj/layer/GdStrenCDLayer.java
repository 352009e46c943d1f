/*
 * Shows two arrow hints in screen coordinates, one at a time, from the parallel static arrays.
 * Unlike the other guide layers, the constructor resets the static guideStep, so every new
 * instance starts at the first hint. Nothing is drawn while GuideData.layerGdStrengthen is set,
 * but the layer stays attached. Past the last step, updateLayerInfo reports guide 7 finished,
 * detaches and disposes the layer, and clears GuideData.layerGdstrenCD and isGuiding.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.StringDraw;

/**
 * 强化冷却引导（7），StrengthenLayer 打开时加上；强化界面里每点一下看下一步
 */
public class GdStrenCDLayer extends LLayer {

	public static final StringDraw strDraw[] = {
		new StringDraw("强化以后要冷却\n冷却时间在这里"),//0
		new StringDraw("冷却中点击“强化”\n花元宝可以马上强化"),//1
	};

	// 箭头：3 右
	public static byte direct[] = { 3, 3 };
	public static int locX[] = { 298, 360 };
	public static int locY[] = { 395, 335 };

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

	public GdStrenCDLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		// Without this reset, a second instance would resume at a leftover step, or past the end.
		guideStep = 0;
		setShowItem();
	}

	@Override
	public void createUI(LGraphics g) {
		// 强化引导做完了才显示
		if (GuideData.layerGdStrengthen == null) {
			super.createUI(g);
		}
	}

	/**
	 * 更新引导步骤显示；最后一步之后告诉服务器做完了，离开画面
	 */
	public void updateLayerInfo() {
		guideStep++;
		if (guideStep < MAX_STEP) {
			setShowItem();
		} else {
			GuideData.setGuideFinished(7);
			remove(arrowNineNode);
			arrowNineNode = null;
			xyjScreen.removeComponent(GuideData.layerGdstrenCD);
			dispose();
			GuideData.layerGdstrenCD = null;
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
}
