/*
 * Shows three arrow hints, each taking its text, direction and position from the same index of the
 * static arrays, in screen coordinates since the layer fills the screen. guideStep is static and
 * survives new instances. updateLayerInfo advances it; past the last step it reports guide 3
 * finished, detaches and disposes the layer, and clears GuideData.layerGdRoleProp and isGuiding.
 * setFinished reaches that same end from any step.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.StringDraw;

/**
 * 角色属性引导，只在人物界面里（每次打开都跟进）：先点人物形象（PacksackLayer 第 0 步只认它，点了别处结束），再每点一下看下一步
 */
public class GdRolePropLayer extends LLayer {

	public static final StringDraw strDraw[] = {
		new StringDraw("点击人物形象\n查看人物的属性"),//0
		new StringDraw("这里是人物的各项属性"),//1
		new StringDraw("培养和丹药\n都能提高属性"),//2
	};

	// 箭头：2 左，5 左下
	public static byte direct[] = { 2, 2, 5 };
	public static int locX[] = { 218, 522, 60 };
	/**
	 * Three entries, one per hint in strDraw.
	 */
	public static int locY[] = { 165, 165, 330 };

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

	public GdRolePropLayer(XYJScreen xyjScreen) {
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
			GuideData.setGuideFinished(3);
			remove(arrowNineNode);
			arrowNineNode = null;
			xyjScreen.removeComponent(GuideData.layerGdRoleProp);
			dispose();
			GuideData.layerGdRoleProp = null;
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
		// Setting MAX_STEP means the increment that follows yields MAX_STEP + 1, which takes the
		// finishing branch.
		guideStep = MAX_STEP;
		updateLayerInfo();
	}
}
