/*
 * Walks the player through the arena in four steps, with static hint texts, arrow directions and
 * positions indexed by the shared static guideStep. The first hint is placed relative to a sprite
 * of the screen's general guide layer; later hints come from locX and locY through setShowItem. On
 * each draw, createUI first outlines a target rectangle when the current step has one, then does
 * the normal layer drawing. Advancing past the last step marks guide 20 finished, disposes the
 * nodes, removes the layer and clears GuideData.layerGdJJChang.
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

public class GdJJChangLayer extends LLayer {

	public static final StringDraw strDraw[] = {
		new StringDraw("点击“竞技场”按钮"),//0
		new StringDraw("点击其他玩家的\n头像进行挑战"),//1
		new StringDraw("点击“阵法”可以\n快速变换自己的阵法"),//2
		new StringDraw("点击“领取奖励”\n获得系统奖励"),//3
	};
	
	public static byte direct[] = new byte[4];
	static{
		direct[0] = 3;
		direct[1] = 4;
		direct[2] = 2;
		direct[3] = 2;
	}

	
	public static int layerW = 10;
	public static int layerH = 10;
	public static int MAX_STEP=4;
	/**
	 * Entry 0 is not used: init positions step 0 from the guide layer's sprite instead.
	 */
	public static int locX[] = {-1,325,80,155};
	public static int locY[] = {-1,270,40,140};
	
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
	 * Not reset by init, so a new layer opens on whatever step is stored here.
	 */
	public static int guideStep = 0;

	// apply the guide font to every hint line once
	static{
		MAX_STEP = strDraw.length;
		for(int i=0;i<strDraw.length;i++){
			for(int j=0;j<strDraw[i].textList.size();j++){
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
	}

	public GdJJChangLayer(XYJScreen xyjScreen){
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	private void init(){
		double x = 0,y = 0;
		// Both the guide layer and its sprite array must be present, or the first hint stays at
		// (0,0). The position is the layer origin plus the offset of sprite 1 inside it.
		if(xyjScreen.layerGuide!=null&&xyjScreen.layerGuide.actionSp!=null){
			x = xyjScreen.layerGuide.getX() + xyjScreen.layerGuide.actionSp[1].getX();
			y = xyjScreen.layerGuide.getY() + xyjScreen.layerGuide.actionSp[1].getY();
		}
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],direct[guideStep]);
		add(arrowNineNode);
		arrowNineNode.setLocation(x,y);
	}
	
	@Override
	public void createUI(LGraphics g) {
		// The frame is drawn before super.createUI does the layer's own drawing.
		createRectUI(g);
		super.createUI(g);		
	}
	
	
	public static Npc getGdNpc(){
		if(guideStep == 0){
			guideNpc = Npc.getNpc((short)5);
			return guideNpc;
		}else{
			return null;
		}
	}
	
	public void updateLayerInfo(){
		
		// Trace: from 0 the call moves to 1, showing hint 1 at (325,270) together with the step-1
		// frame; from 3 it reaches 4 and the guide ends.
		guideStep++;
		if(guideStep < MAX_STEP){
			if(arrowNineNodeVice != null){
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			setShowItem(true,false,false,false);
		}else{
			GuideData.setGuideFinished(20);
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
			// Passes GuideData.layerGdJJChang, so it has to run before that field is set to null
			// below.
			xyjScreen.removeComponent(GuideData.layerGdJJChang);
			dispose();
			GuideData.layerGdJJChang = null;
			GuideData.isGuiding = false;
		}
	}
	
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
		if(xyjScreen.onClick(reelNode,false)){
		}
	}
	
	// draws a highlight frame around the target of the current step
	private void createRectUI(LGraphics lg){
		// All edges at 1000 give a rectangle with no width or height, which isEmpty reports, so
		// steps without a case draw nothing.
		int left = 1000,top = 1000,right = 1000,bottom = 1000;
		Rect rect = new Rect();
		
		int childIndex = 6;
		KkFunctionNode pNode = xyjScreen.layerHor.buttonHor[childIndex];
		switch(guideStep){
			case 0:
				break;
			case 1:
				// Step 1 frames x 216 to 775 and y 277 to 368, a 559 by 91 box.
				left = 216;
				top = 277;
				right = 775;
				bottom = 368;
				break;
			default:
				break;
		}
		
		rect.set(left, top, right, bottom);
		if(!rect.isEmpty()){
			// Three outlines, one on the rectangle, one a pixel outside and one a pixel inside,
			// make a border three pixels thick; the earlier colour is put back afterwards for
			// later drawing.
			LColor lastColor = lg.getColor();
			lg.setColor(GuideData.rectColor);
			lg.drawRect(rect.left, rect.top, rect.width(), rect.height());
			lg.drawRect(rect.left-1, rect.top-1, rect.width()+2, rect.height()+2);
			lg.drawRect(rect.left+1, rect.top+1, rect.width()-2, rect.height()-2);
			lg.setColor(lastColor);
		}
	}
	
	public void setFinished(){
		// updateLayerInfo then raises the step past MAX_STEP, so the teardown branch runs.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}
	
	public void setGuideStep(int setValue){
		// No range check. Any value of MAX_STEP - 1 or more makes the next updateLayerInfo end the
		// guide.
		guideStep = setValue;
	}
	
}
