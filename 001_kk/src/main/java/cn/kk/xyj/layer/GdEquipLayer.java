/*
 * Guides the player through five arrow hints, step i taking its text, direction and position from
 * index i of the static arrays. The layer covers the whole screen from 0,0, so the positions are
 * screen coordinates. guideStep is static, so progress carries across instances. updateLayerInfo
 * advances the step. Past the last step it reports guide 1 finished, detaches and disposes the
 * layer, and clears GuideData.layerGdEquip and isGuiding.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkUserGuideBgNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.StringDraw;

/**
 * 装备引导：主场景上点包袱（HorLayer 把引导层移进包袱），看包袱和人物，把装备拖到人物身上（第 3 步），
 * 再点一下结束（第 4 步）
 */
public class GdEquipLayer extends LLayer {

	public static final StringDraw strDraw[] = {
		new StringDraw("点击“包袱”按钮"),//0
		new StringDraw("得到的物品\n都在包袱里"),//1
		new StringDraw("人物身上穿着的\n装备在这里"),//2
		new StringDraw("把包袱里的装备\n拖到人物身上穿上"),//3
		new StringDraw("穿上装备\n人物的属性提高了"),//4
	};

	// 箭头：1 上，3 右，4 下（包袱的格子拖过后画在引导上面，提示不放在格子上）
	public static byte direct[] = { 4, 3, 1, 3, 4 };
	/**
	 * Five entries each, matching strDraw and direct; a shorter array would fail when its step is
	 * reached.
	 */
	public static int locX[] = { 110, 207, 150, 141, 25 };
	public static int locY[] = { 345, 205, 293, 78, 247 };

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

	public GdEquipLayer(XYJScreen xyjScreen) {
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
			GuideData.setGuideFinished(1);
			remove(arrowNineNode);
			arrowNineNode = null;
			xyjScreen.removeComponent(GuideData.layerGdEquip);
			dispose();
			GuideData.layerGdEquip = null;
			GuideData.isGuiding = false;
		}
	}

	private void setShowItem() {
		if (arrowNineNode != null) {
			remove(arrowNineNode);
		}
		// A new node replaces the old one, so exactly one hint is attached after each step.
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep], direct[guideStep]);
		add(arrowNineNode);
		arrowNineNode.setLocation(locX[guideStep], locY[guideStep]);
	}
}
