/*
 * Walks the player through recruiting a partner in three steps, with static hint texts, arrow
 * directions and positions indexed by the shared static guideStep. The constructor resets the step
 * to 0 and shows the first arrow. Each updateLayerInfo call advances the step and rebuilds the
 * arrow; at step 2 it also adds a second hint box for the recruit conditions. Passing the last
 * step marks guide 10 finished, disposes the nodes, removes the layer from the screen and clears
 * GuideData.layerGdInvtPartner.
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

public class GdInvtPartnerLayer extends LLayer {

	public static final StringDraw strDraw[] = {
		new StringDraw("点击驿站招募伙伴"),//0
		new StringDraw("点击驿站"),//1
		new StringDraw("点击邀请"),//2
	};
	
	/**
	 * Extra hint shown beside the arrow only at step 2. It is outside strDraw, so the static block
	 * sets its font separately.
	 */
	public static final StringDraw strDrawvice2 = new StringDraw("这是招募条件");;
	
	public static byte direct[] = {
		1,
		1,
		2,
	};
	
	public static int layerW = 10;
	public static int layerH = 10;
	public static int MAX_STEP=3;
	/**
	 * init places step 0 at (-1,-1); later steps are read through setShowItem.
	 */
	public static int locX[] = {-1,315,560};
	public static int locY[] = {-1,290,100};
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
	public static int guideStep = 0;

	// apply the guide font to every hint line once
	static{
		MAX_STEP = strDraw.length;		
		for(int i=0;i<strDraw.length;i++){
			for(int j=0;j<strDraw[i].textList.size();j++){
				strDraw[i].textList.get(j).setFont(LFont.getFont(22));
			}
		}
		// Only the first line gets the font, which covers this single-line hint.
		strDrawvice2.textList.get(0).setFont(LFont.getFont(22));
	}

	public GdInvtPartnerLayer(XYJScreen xyjScreen){
		super(0, 0, XYJScreen.screenWidth, XYJScreen.screenHeight);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	private void init(){
		// Resets the shared step, so each new layer starts from hint 0 whatever an earlier layer
		// left behind.
		guideStep = 0;
		double x = locX[guideStep],y = locY[guideStep];
		arrowNineNode = new KkUserGuideBgNode(strDraw[guideStep],direct[guideStep]);
		add(arrowNineNode);
		arrowNineNode.setLocation(x,y);
	}
	
	@Override
	public void createUI(LGraphics g) {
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
		// Trace: from 0 the call moves to 1, with the arrow at (315,290); from 1 it moves to 2,
		// with the arrow at (560,100) plus the extra box at (400,160); from 2 it reaches 3 and the
		// guide finishes.
		guideStep++;
		if(guideStep < MAX_STEP){
			// Removed on every advance, so the extra box lives for step 2 only.
			if(arrowNineNodeVice != null){
				remove(arrowNineNodeVice);
				arrowNineNodeVice = null;
			}
			setShowItem(true,false,false,false);
			switch(guideStep){
				case 2:
					// Direction 3 is passed both when creating the box and when sizing it, as is
					// done for the main arrow.
					arrowNineNodeVice = new KkUserGuideBgNode(strDrawvice2,(byte)3);
					add(arrowNineNodeVice);
					arrowNineNodeVice.setNodeWidthHeight(strDrawvice2,(byte)3);
					arrowNineNodeVice.setLocation(400.0, 160.0);
					break;
				default:
					break;
			}
		}else{
			GuideData.setGuideFinished(10);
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
			// Passes GuideData.layerGdInvtPartner, so it has to run before that field is set to
			// null below.
			xyjScreen.removeComponent(GuideData.layerGdInvtPartner);
			dispose();
			GuideData.layerGdInvtPartner = null;
			GuideData.isGuiding = false;
		}
	}
	
	/**
	 * This class only ever sets the arrow flag. The reel branch would place its box at (370,235),
	 * and the hand would run from (405,116) to (274,186).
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
			reelNode.setLocation(370.0, 235.0);
		}else{
			if(reelNode != null){
				reelNode.strNode.setStringDraw(new StringDraw(""));
				reelNode.setVisible(false);
			}
		}
		
		int startX = 0,startY = 0,endX = 0,endY = 0;
		if(hand){
			startX = 405;
			startY = 116;
			endX = 274;
			endY = 186;
			if(handNode == null){
				handNode = new KkUserGuideHandNode(startX, startY, endX, endY);
				add(handNode);
			}else{
				handNode.setLocation(startX, startY);
				handNode.setEndX(endX);
				handNode.setEndY(endY);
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
		// Forwards the reel node, which is null here because no reel is ever created, to the
		// screen's click handling; the result is not acted on.
		if(xyjScreen.onClick(reelNode,false)){
		}
	}
	
	public void setFinished(){
		// updateLayerInfo then raises the step to 4, which is not below 3, so the guide ends.
		setGuideStep(MAX_STEP);
		updateLayerInfo();
	}
	
	public void setGuideStep(int setValue){
		guideStep = setValue;
	}
}
