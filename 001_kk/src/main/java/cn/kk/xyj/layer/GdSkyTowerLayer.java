/*
 * Shows a one-step notice that the tower feature has opened, as a reel built in init at its
 * default position. With a single hint MAX_STEP is 1, so the first updateLayerInfo or setFinished
 * goes straight to teardown. The guide is marked finished under GuideData.SKY_TOWER, the reel is
 * disposed, the layer leaves the screen and the GuideData guiding fields are cleared.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkUserGuiderReelNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.StringDraw;

public class GdSkyTowerLayer extends LLayer {
	public XYJScreen xyjScreen;

	public static final StringDraw[] strDraw = { new StringDraw("通天塔功能开启!") };
	public KkUserGuiderReelNode reelNode;


	public static byte[] direct = new byte[] { 0 };

	public static int layerW = 10, layerH = 10;
	// 显示符号的坐标
	public static int[] locX = { -2 };
	public static int[] locY = { -2 };
	public static int fontH = 0;
	// 当前所在的引导步骤
	public static int guideStep = 0;
	/**
	 * Static fields initialise in textual order, so strDraw already holds its one entry here and
	 * MAX_STEP is 1.
	 */
	private static int MAX_STEP = strDraw.length;

	static {// 设置字体
		for (int i = 0; i < strDraw.length; i++) {
			for (int j = 0; j < strDraw[i].textList.size(); j++) {
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	public GdSkyTowerLayer(XYJScreen xyjScreen) {
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
		add(reelNode);
	}

	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
	}

	public void updateLayerInfo() {
		guideStep++;
		// From step 0 the increment gives 1, which equals MAX_STEP, so the in-range branch runs
		// only if setGuideStep left a negative value.
		if (guideStep < MAX_STEP) {
			switch (guideStep) {
			case 1:
				setShowItem(false, false, false, false);
				break;
			default:
				setShowItem(true, false, false, false);
				break;
			}
		} else {
			GuideData.setGuideFinished(GuideData.SKY_TOWER);
			if (reelNode != null) {
				remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}
			// Removes this directly, then nulls the GuideData reference.
			xyjScreen.removeComponent(this);
			this.dispose();
			GuideData.layerGdSkyTower = null;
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

		// Only the reel flag has an effect; the other three are accepted but not read.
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

	}

	/**
	 * 处理点击响应
	 * 
	 * @param x
	 * @param y
	 */
	public void onClick(int x, int y) {
		// Hit-tests the reel through the screen; the result changes nothing here and the step is
		// not advanced.
		if (xyjScreen.onClick(reelNode, false)) {
		}
	}

	public void createRectUI(Rect rect) {
	}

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
		guideStep = s;
	}
}
