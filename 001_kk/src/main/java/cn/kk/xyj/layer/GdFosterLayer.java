/*
 * Walks the player through training a character in eight steps, using static tables of hint texts,
 * arrow directions and positions that are all indexed by the static guideStep, which every
 * instance shares. The constructor shows the hint for the current step. Each updateLayerInfo call
 * advances the step and rebuilds the visible nodes through setShowItem. Once the step reaches
 * MAX_STEP, it marks guide 13 finished, disposes every node, removes this layer from the screen
 * and clears the GuideData references. setFinished jumps straight to that teardown.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LFont;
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

public class GdFosterLayer extends LLayer {

	/**
	 * One hint per step. Its length also sets MAX_STEP in the static block below, so direct, locX
	 * and locY need an entry at each index used here.
	 */
	public static final StringDraw strDraw[] = {
		new StringDraw("点击人物头像\n进入人物界面"),//0
		new StringDraw("选择培养的角色"),//1
		new StringDraw("点击“培养”按钮"),//2
		new StringDraw("先试试”普通培养”吧"),//3
		new StringDraw("这里是此次培养\n所获得的属性"),//4
		new StringDraw("点击“保存”则保留此次\n培养所增加的属性"),//5
		new StringDraw("属性越强\n角色也会越发的强劲\n多尝试几次吧"),//6
		new StringDraw("培养越到后面越难\n高级培养是随VIP等级\n的提升而开放的哦"),//7
	};
	
	/**
	 * Entries 4, 6 and 7 are never assigned and stay 0.
	 */
	public static byte direct[] = new byte[8];
	static{
		direct[0] = 2;
		direct[1] = 2;
		direct[2] = 5;
		direct[3] = 4;
		direct[5] = 4;
	}
	
	public static int layerW = 10;
	public static int layerH = 10;
	public static int MAX_STEP=8;
	/**
	 * The -2 entries for steps 6 and 7 are not read by setShowItem, because those steps hide the
	 * arrow and show the reel.
	 */
	public static int locX[] = {60,150,85,480,520,380,-2,-2};
	public static int locY[] = {60,240,410,390,170,390,-2,-2};
	public static Rect[] rectLoc =new Rect[]{
		new Rect(8, 80, 245, 0),
		new Rect(255, 30, 545, 300),
		new Rect(550, 30, 790, 195),
	};
	
	public KkUserGuideBgNode arrowNineNode,arrowNineNodeVice;//步骤提示，箭头9格内容
	public KkUserGuiderReelNode reelNode;//对话形式弹出提示框

	public KkUserGuideHandNode handNode;
	public KkMengBanLackRectNode mbanNode;
	public static int  fontH = 0;
	static{
		fontH = 0;
	}
	public XYJScreen xyjScreen;
	public static Npc guideNpc;
	/**
	 * Static, so the step outlives a disposed layer and is the value getGdNpc checks.
	 */
	public static int guideStep = 0;

	// apply the guide font to every hint line once
	static{
		// Replaces the initial 8 with the real hint count. This works because strDraw is declared,
		// and so initialised, earlier in the class text.
		MAX_STEP = strDraw.length;
		for(int i=0;i<strDraw.length;i++){
			for(int j=0;j<strDraw[i].textList.size();j++){
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	public GdFosterLayer(XYJScreen xyjScreen){
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	private void init(){
		// Reads guideStep as it stands rather than resetting it, so a layer built after
		// setGuideStep(n) opens on hint n.
		double x = locX[guideStep],y = locY[guideStep];
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],direct[guideStep]);
		add(arrowNineNode);
		arrowNineNode.setLocation(x,y);
		
	}
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);		
	}
	
	public void createRectUI(Rect rect){
		
	}
	
	/**
	 * Only step 0 has a guide NPC: it looks up NPC 5, keeps it in guideNpc and returns it; every
	 * other step gets null.
	 */
	public static Npc getGdNpc(){
		if(guideStep == 0){
			guideNpc = Npc.getNpc((short)5);
			return guideNpc;
		}else{
			return null;
		}
	}
	
	public void updateLayerInfo(){
		// Increments before choosing, so the nodes built below are for the new step. For example,
		// from 5 the call moves to 6 and shows strDraw[6] in the reel; from 7 it reaches 8, which
		// is not below MAX_STEP, and the guide is torn down.
		guideStep++;
		if(guideStep < MAX_STEP){
			if(arrowNineNodeVice != null){
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			switch(guideStep){
				case 0:
					setShowItem(true,false,false,false);
					break;
				case 1:
					setShowItem(true,false,false,false);
					break;
				// The last two hints appear in the reel box with the arrow hidden; every other
				// step shows only the arrow.
				case 6:
				case 7:
					setShowItem(false,true,false,false);
					break;
				default:
					setShowItem(true,false,false,false);
					break;
			}
		}else{
			GuideData.setGuideFinished(13);
			if(arrowNineNode != null){
				remove(arrowNineNode);
				arrowNineNode.dispose();
				arrowNineNode = null;
			}
			if(reelNode != null){
				remove(reelNode);
				reelNode.dispose();
				reelNode = null;
			}
			if(handNode != null){
				remove(handNode);
				handNode.dispose();
				handNode = null;
			}
			if(mbanNode != null){
				remove(mbanNode);
				mbanNode.dispose();
				mbanNode = null;
			}
			// Passes GuideData.layerGdFoster, so it has to run before that field is set to null
			// below.
			xyjScreen.removeComponent(GuideData.layerGdFoster);
			dispose();
			GuideData.layerGdFoster = null;
			GuideData.isGuiding = false;
		}
	}
	
	/**
	 * Each flag either shows its node for the current guideStep or hides an existing one. The
	 * arrow is rebuilt on every call, while the reel, hand and mask nodes are created once and
	 * then reused.
	 */
	private void setShowItem(boolean arrowNine,boolean reel,boolean hand,boolean mban){
		if(arrowNine){
			if(arrowNineNode != null){
				remove(arrowNineNode);
				arrowNineNode = null;
			}
			arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],direct[guideStep]);
			add(arrowNineNode);
			arrowNineNode.setNodeWidthHeight(strDraw[guideStep],direct[guideStep]);
			arrowNineNode.setLocation(locX[guideStep],locY[guideStep]);
		}
		else{
			if(arrowNineNode != null){
				arrowNineNode.setStrNode(new StringDraw(""));
				arrowNineNode.setVisible(false);
			}
		}
		if(reel){
			if(reelNode == null){
				reelNode = new KkUserGuiderReelNode(strDraw[guideStep]);
				add(reelNode);
			}else{
				reelNode.setStrNode(strDraw[guideStep]);
			}
			reelNode.setNodeWidth(strDraw[guideStep]);
		}else{
			if(reelNode != null){
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
		
		// The hand gesture has fixed coordinates, from (80,400) to (235,250), whatever the step.
		int startX = 0,startY = 0,endX = 0,endY = 0;
		if(hand){
			startX = 80;
			startY = 400;
			endX = 235;
			endY = 250;
			if(handNode == null){
				handNode = new KkUserGuideHandNode(startX, startY, endX, endY);
				add(handNode);
			}else{
				handNode.setLocation(startX, startY);
				handNode.setEndX(endX);
				handNode.setEndY(endY);
				handNode.setVisible(true);
			}
		}else{
			if(handNode != null){
				handNode.setVisible(false);
			}
		}
		if(mban){
			if(mbanNode == null){
				// The mask with its two rectangles is built only on first use; later calls just
				// place it at the layer origin.
				Rect rectA = new Rect(377,82,452,148);
				Rect rectB = new Rect(250,154,326,220);
				List<Rect> rectList = new ArrayList<Rect>();
				rectList.add(rectA);
				rectList.add(rectB);
				mbanNode = new KkMengBanLackRectNode(rectList);
				add(mbanNode);
				
			}
			mbanNode.setLocation(0.0,0.0);
		}else{
			if(mbanNode != null){
				mbanNode.setVisible(false);
			}
		}
	}
	
	public void onClick(int x,int y){
		// Hands the reel node, which is null until a reel step has been shown, to the screen's
		// click handling; this method does nothing further with the returned boolean.
		if(xyjScreen.onClick(reelNode,false)){
		}
	}
	
	public void setGuideStep(int setValue){
		// No range check. Since updateLayerInfo increments first, any value of MAX_STEP - 1 or
		// more makes the next update end the guide.
		guideStep = setValue;
	}
	
	public void setFinished(){
		// updateLayerInfo then raises the step to MAX_STEP + 1, which is past the limit, so the
		// teardown branch runs.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}
	
}
