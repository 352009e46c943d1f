/*
 * Draws a vertically scrolling list of the static escort messages, each printed through a
 * KkPrintNode with its elapsed time appended. Entries with a fight id also get a battle-report
 * button, whose hit area is recorded so onClick can open that report. Every createUI call rebuilds
 * the hit areas under rectSyn and recomputes maxOffsetY. Until the first draw, onClick finds
 * nothing and moveStep clamps to 0. The eased scroll runs through refreshCount and rightOffsetY.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.OneDetailString;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class KkEscortDetailNode extends LComponent {
	public static class Info {
		public String message;
		public long fightId;
		public long preTime;
		
		public String getDrawString(){
			return message+"("+GetByCondition.getTimeNext(preTime, false, 2)+")";
		}
		
	}
	public static ArrayList<Info> allMessage=new ArrayList<KkEscortDetailNode.Info>();
	/**
	 * preTime is given in minutes before now. The short is promoted to int, so even 32767 minutes
	 * gives 1,966,020,000 ms, which stays within int range.
	 */
	public static void addInfo(String message,long fightId,short preTime){
		Info info=new Info();
		info.message=message;
		info.fightId=fightId;
		// Stored as an absolute timestamp. For example, preTime 5 gives now minus 300000 ms.
		info.preTime=System.currentTimeMillis()-preTime*60*1000;
		allMessage.add(info);
	}
	
	LImage horLine=ImagesPacksack.getInstance().getImage(22);
	private KkButton battleReport;
	public int offsetY=0,rightOffsetY,maxOffsetY=0;
	KkPrintNode myPrint;
	/**
	 * -1 means no eased move is running; a positive value is the number of frames left to reach
	 * rightOffsetY.
	 */
	public int refreshCount=-1;
	public boolean isMove=false;
	public boolean isAutoMove=false,isManualMove=false;
	
	public OneDetailString data=new OneDetailString("",1);
	public KkEscortDetailNode(int w,int h){
		super(0, 0, w, h);
		init();
	}
	
	private void init(){
		this.elastic=true;
		myPrint=new KkPrintNode(new Vector2D(getLocation().x,getLocation().y+10), getWidth()-20,getHeight()-20);
		myPrint.setMessageLength(15);
		myPrint.setLimit(true);
		myPrint.setLeft(true);
		battleReport=new KkButton(87, "\u6218\u62a5", 2, 1, true);
	}
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		
		// ease offsetY towards rightOffsetY over the remaining refresh frames
		if (refreshCount>0) {
			// Each frame covers a share of the remaining distance. With offsetY 0, target -100 and
			// refreshCount 3, the steps go -33, -66, -100.
			offsetY=(offsetY+(rightOffsetY-offsetY)/refreshCount);
			refreshCount--;
		}else if(refreshCount==0){
			refreshCount--;
			isMove=false;
			// Integer division can stop short of the target, so the last step snaps exactly onto
			// rightOffsetY.
			offsetY=rightOffsetY;
		}
		myPrint.setLocation(x, offsetY+y);
		// The offset starts over each frame, so the per-message increments below count again from
		// zero.
		myPrint.setOffset(0);
		LFont oldFont = g.getFont();
		g.setFont(LFont.getFont(16));
		synchronized (rectSyn) {
			// The hit list is rebuilt on every draw, so onClick only sees buttons from the most
			// recent frame.
			rects.clear();
			for (int i = 0; i < allMessage.size(); i++) {
				Info info=allMessage.get(i);
				g.setColor(LColor.white);
				myPrint.setCurrentDrawData(data);
				myPrint.setMessage(info.getDrawString(),true);
				myPrint.draw(g, g.getColor());
				// A fightId of 0 means there is no battle report, so a divider line is drawn
				// instead of the button.
				if (info.fightId!=0) {
					battleReport.setLocation(getWidth()-battleReport.getWidth()+x, myPrint.getDrawHeight()+y+offsetY+g.getFont().getLineHeight());
					StatusUtils.setPressedStatus(battleReport);
					battleReport.createUI(g);
					WolkData.MyRect rect = new WolkData.MyRect(battleReport.getDoubleCollisionBox());
					rect.info=info;
					rects.add(rect);
					myPrint.setOffset(myPrint.getOffset()+2);
				}else{
					g.drawImage(horLine, x, myPrint.getDrawHeight()+y+offsetY+g.getFont().getLineHeight());
					myPrint.setOffset(myPrint.getOffset()+1);
				}
			}
			
		}
		
		// Scrolling may go up to the content height plus three line heights, minus the visible
		// height. With drawHeight 500, lineHeight 20 and height 300, that is -260.
		maxOffsetY=-(myPrint.getDrawHeight()+g.getFont().getLineHeight()*3-getHeight());
		// Content shorter than the view would give a positive value; capping it at 0 disables
		// scrolling.
		maxOffsetY=Math.min(maxOffsetY,0);
		
		g.setFont(oldFont);
		
	}
	
	public void moveStep(int step){
		// Ignored while an eased move runs; otherwise offsetY is kept within [maxOffsetY, 0].
		if (!isMove) {
			if (offsetY+step>0) {
				offsetY=0;
			}else if(offsetY+step<maxOffsetY){
				offsetY=maxOffsetY;
			}else{
				offsetY+=step;
			}
			isManualMove=true;
		}
	}
	
	private Object rectSyn=new Object();
	private ArrayList<WolkData.MyRect> rects=new ArrayList<WolkData.MyRect>();
	/**
	 * The hit rect is found under the lock and then acted on outside it. A click is ignored when
	 * the escort layer or the rect's info is absent.
	 */
	public void onClick(int x, int y) {
		WolkData.MyRect actionRect=null;
		synchronized (rectSyn) {
			for (int i = 0; i < rects.size(); i++) {
				if (rects.get(i).contains(x, y)) {
					actionRect = rects.get(i);
					break;
				}
			}
		}
		if (actionRect != null) {
			if (Database.screenXYJ!=null&&Database.screenXYJ.layerEscort!=null) {
				if (actionRect.info!=null) {
					Database.screenXYJ.layerEscort.openLayerBattleReport(actionRect.info.fightId);
				}
			}
		}
	}
	
	@Override
	public String getUIName() {
		return null;
	}

}
