/*
 * Runs a five-step chat guide. Step 0 is a scroll node centred on the screen, and later steps are
 * arrow nodes positioned from the static arrays at the same index. The scroll takes its text from
 * strDraw[guideStep], and guideStep is static, so it follows the carried-over step. Each
 * updateLayerInfo call replaces the shown node. Past the last step it reports guide 4 finished,
 * detaches and disposes the layer, and clears GuideData.layerGdChat and isGuiding.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.KkUserGuiderReelNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.StringDraw;

/**
 * 聊天引导：主场景上点卷轴，点聊天框（GuideData 打开聊天，引导层跟进）；聊天界面里第 1 步以后每点一下看下一步
 */
public class GdChatLayer extends LLayer {

	public static final StringDraw strDraw[] = {
		new StringDraw("聊天功能开启了！\n点击这里继续"),//0
		new StringDraw("点击聊天框\n打开聊天"),//1
		new StringDraw("这里切换频道：\n全部、帮派、私聊"),//2
		new StringDraw("在这里输入要说的话"),//3
		new StringDraw("写好了点“发送”\n大家就都能看到"),//4
	};

	// 箭头：0 没有（卷轴），1 上，4 下，5 左下
	public static byte direct[] = { 0, 5, 1, 5, 4 };
	/**
	 * updateLayerInfo only reaches steps from 1 on, so the step 0 entries here are not used for
	 * placement; the scroll is centred instead.
	 */
	public static int locX[] = { -2, 10, 183, 160, 565 };
	public static int locY[] = { -2, 305, 88, 365, 340 };

	public KkUserGuideBgNode arrowNineNode;//步骤提示，箭头9格内容
	public KkUserGuiderReelNode reelNode;//对话形式弹出提示框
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

	public GdChatLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		// 第 0 步是屏幕正中的卷轴
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
		// Centring uses the scroll's own size, known only after it is built.
		reelNode.setLocation((XYJScreen.screenWidth - reelNode.getWidth()) / 2,
				(XYJScreen.screenHeight - reelNode.getHeight()) / 2);
	}

	/**
	 * 更新引导步骤显示；最后一步之后告诉服务器做完了，离开画面
	 */
	public void updateLayerInfo() {
		guideStep++;
		if (guideStep < MAX_STEP) {
			// The scroll is removed at each advance, and the previous arrow too, so only the new
			// hint remains.
			remove(reelNode);
			if (arrowNineNode != null) {
				remove(arrowNineNode);
			}
			arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
			add(arrowNineNode);
			arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
		} else {
			GuideData.setGuideFinished(4);
			remove(arrowNineNode);
			arrowNineNode = null;
			xyjScreen.removeComponent(GuideData.layerGdChat);
			dispose();
			GuideData.layerGdChat = null;
			GuideData.isGuiding = false;
		}
	}
}
