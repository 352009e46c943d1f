/*
 * Builds and drives a HUD layer holding ten function buttons, a task-guide button, two dungeon
 * buttons and a countdown node, and routes screen taps to them. init creates every node and then
 * calls changeTypePosition, changeGuidTask and updateButtonPosition, in that order, so visibility
 * and layout start out right. onClick tests the action buttons first, then the dungeon buttons,
 * then the task node, and only the first hit is handled. The static mainTask is shared by the
 * instance and static task-button refreshers, and each refresh overwrites it.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkGuideNode;
import cn.kk.game.core.graphics.component.KkTurnTimeNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class GuideLayer extends  LLayer{
 
	/**
	 * Cached main task, shared by every instance and by the static methods; onClick loads it
	 * lazily when still null.
	 */
	public static TaskData mainTask = null; 
    public KkGuideNode taskGuidNode; 
	public KkTurnTimeNode turnTimeNode;
	
	/**
	 * Slot index equals the case number handled in touchDownAction.
	 */
	public KkFunctionNode[] actionSp = new KkFunctionNode[10]; 
	/**
	 * Slot 0 opens the strategy layer and slot 1 goes to the main city, as dispatched by
	 * touchDownEctypeAction.
	 */
	private KkFunctionNode[] ectypeSp = new KkFunctionNode[2];
	/**
	 * Last mode passed to changeTypePosition; values without a case are stored but change no
	 * visibility.
	 */
	private int typePosition;
 
	public GuideLayer( int w, int h,XYJScreen xyjScreen) {
		super( w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	private XYJScreen xyjScreen;
    
	private void init(){
		elastic = false;
		int samedistanceX = 92;
		int samedistanceY = 80;
		//add button
		for(int i = 0; i < actionSp.length; i++){ 
			switch(i){
			case 0:  //助手
				actionSp[i] = new KkFunctionNode(32);  
				break;
			case 1: //擂台 酒馆  活动
			case 2:
			case 3:
				actionSp[i] = new KkFunctionNode(i + 12);  
				break;
			case 4: //地主
				actionSp[i] = new KkFunctionNode(34);  
				break;
			case 5: //试用  	
				actionSp[i] = new KkFunctionNode(17);  
				break;
			case 6: // 天外第一
				actionSp[i] = new KkFunctionNode(35);  
				break;
			case 7: // 贵妃   
				actionSp[i] = new KkFunctionNode(21);  
				break;	
			case 8: // 四方城
				actionSp[i] = new KkFunctionNode(38); 
				break;
			case 9: //运送系统
				actionSp[i] = new KkFunctionNode(39); 
				break;
			}
			if(actionSp[i] != null){ 
				add(actionSp[i]); 
				int width_action = actionSp[i].getWidth();
				// Initial grid: slots 0-3 get indexX 0-3 on row 0, slots 4-7 go to row 1, and
				// slots 8-9 are clamped to row 1 with indexX 4 and 5.
				int indexX = i % 4;
				int indexY = i / 4;
				if(indexY > 1){
					indexY = 1; 
					indexX = (i - 4) % 6;
				}
				// Right-aligned, centred in 92px cells; e.g. width 800, button width 72, slot 0:
				// 800 - 4*92 - 100 + 10 = 342.
				actionSp[i].setLocation(getWidth() -(4-indexX) * samedistanceX - 100 + (samedistanceX - width_action) / 2, indexY * samedistanceY);   
			}
		} 
		// The negative indices -1 and -2 are the keys touchDownAction cases 5 and 7 remove from
		// GuideButton after a successful request.
		actionSp[0].setGuideIndex((byte)16);
		actionSp[1].setGuideIndex((byte) 8);
		actionSp[2].setGuideIndex((byte) 9);
		actionSp[3].setGuideIndex((byte)10);
		actionSp[4].setGuideIndex((byte)25);  
		actionSp[5].setGuideIndex((byte) - 1); //功能模块给的值
		actionSp[6].setGuideIndex((byte)26); 
		actionSp[7].setGuideIndex((byte) - 2); //功能模块给的值 
		actionSp[8].setGuideIndex((byte)27);
		actionSp[9].setGuideIndex((byte)28);
		
		//任务和任务相关按钮的显示
		taskGuidNode = new KkGuideNode(Images.getInstance().getImage(23), null);
		add(taskGuidNode);
		taskGuidNode.setLocation( getWidth() - taskGuidNode.getWidth(),0);
		taskGuidNode.setStringName(""); 
		
		ectypeSp[0] = new KkFunctionNode(19);
		ectypeSp[0].setVisible(false);
		add(ectypeSp[0]);
		ectypeSp[0].setLocation(getWidth() - 184, 0);
	
		ectypeSp[1] = new KkFunctionNode(20);
		ectypeSp[1].setVisible(false);
		add(ectypeSp[1]);
		ectypeSp[1].setLocation(getWidth() - samedistanceX, 0);
		
		turnTimeNode = new KkTurnTimeNode(140, 20, null);
		add(turnTimeNode);
		turnTimeNode.setLocation(getWidth() - turnTimeNode.getWidth(), getHeight()- (1*turnTimeNode.getHeight()) + 20); 
		
		// The strengthen cooldown entry is added only when GuideButton.buttonMap holds key 1.
		if(GuideButton.buttonMap.containsKey((byte)1) ){
			turnTimeNode.addOneDetail("强化冷却：", StrengthenLayer.dataStrengthen.coolTime);
		}
		 
		turnTimeNode.setFont(LFont.getFont(16));
		turnTimeNode.preLabel.setColor(LColor.buttonColor);
		
		CommandUtils.operate43CMD((byte)2);
		
		// changeTypePosition(0) makes every action button visible, so updateButtonPosition must
		// run afterwards to hide those whose isNeedShow is false.
		changeTypePosition(0);  
		changeGuidTask();
		updateButtonPosition();
	} 
	
	/**
	 * Synchronized so concurrent relayouts on this layer do not interleave. The first four buttons
	 * that need showing fill the top row and the rest go to the row at y 80; hidden ones are
	 * skipped, so the remaining buttons close up.
	 */
	public synchronized void updateButtonPosition(){
		int samedistanceX = 92;
		int samedistanceY = 80;
		int count = 0;
		ArrayList<KkFunctionNode> upFunctionNode = new ArrayList<KkFunctionNode>();
		ArrayList<KkFunctionNode> downFunctionNode = new ArrayList<KkFunctionNode>();
		for(int i = 0; i < actionSp.length; i++){   
			if(actionSp[i] == null){
				continue;
			}
			if(actionSp[i].isNeedShow()){
				if(count < 4){
					upFunctionNode.add(actionSp[i]);
				}else{
					if(count >= 4){
						downFunctionNode.add(actionSp[i]);
					}
				}
				count ++;
			}else{
				actionSp[i].setVisible(false);
			}
		} 
		count = 0;
		System.out.println("upFunctionNode length = " + upFunctionNode.size());
		for(int i=0,len=upFunctionNode.size();i< len;i++){
			System.out.println("add function");
			int width_action = upFunctionNode.get(i).getWidth();
			int indexX = count % 4;
			int indexY = count / 4;
			count ++;
			upFunctionNode.get(i).setVisible(true);
			// Each row ends 100px from the right edge; e.g. width 800, three buttons 72 wide: x =
			// 434, 526, 618.
			upFunctionNode.get(i).setLocation(getWidth() -(upFunctionNode.size()-indexX) * samedistanceX - 100 + (samedistanceX - width_action) / 2, indexY * samedistanceY);  
		}
		for(int i=0,len=downFunctionNode.size();i< len;i++){ 
			int width_action = downFunctionNode.get(i).getWidth();
			// count starts at the top-row size, which is 4 whenever this loop runs, so indexX
			// begins at 0; a seventh bottom button wraps back to indexX 0.
			int indexX = (count - 4 )% 6;
			count ++;
			downFunctionNode.get(i).setVisible(true);
			downFunctionNode.get(i).setLocation(getWidth() -(len-indexX) * samedistanceX - 100 + (samedistanceX - width_action) / 2, 80);  
		}
	} 
 
	
	/**
	 * Mode 0 shows the normal HUD; modes 1 and 2 show only the dungeon buttons; modes 4 and 6 show
	 * only dungeon slot 1, and mode 6 also keeps the countdown visible.
	 */
	public void changeTypePosition(int type){ 
		typePosition = type;
		switch (typePosition) {
		case 0:{
			for(int i = 0; actionSp != null && i < actionSp.length; i++){
				if(actionSp[i] != null){
					// Sets every existing action button visible without checking isNeedShow.
					actionSp[i].setVisible(true);
				}
			} 
			taskGuidNode.setVisible(true);
			for(int i = 0; ectypeSp != null && i < ectypeSp.length; i++){
				ectypeSp[i].setVisible(false);
			}  
			turnTimeNode.setVisible(true);
		break;
		} 
		case 1:
		case 2:{
			for(int i = 0; actionSp != null && i < actionSp.length; i++){
				if(actionSp[i] != null){
					actionSp[i].setVisible(false);
				}
			} 
			taskGuidNode.setVisible(false);
			for(int i = 0; ectypeSp != null && i < ectypeSp.length; i++){
				ectypeSp[i].setVisible(true);
			}  
			turnTimeNode.setVisible(false);  
		break;
		}  
		case 4:{
			for(int i = 0; actionSp != null && i < actionSp.length; i++){
				if(actionSp[i] != null){
					actionSp[i].setVisible(false);
				}
			} 
			taskGuidNode.setVisible(false);
			for(int i = 0; ectypeSp != null && i < ectypeSp.length; i++){
				ectypeSp[i].setVisible( i != 0);
			}  
			turnTimeNode.setVisible(false); 
		break;
		} 
		case 6:{
			for(int i = 0; actionSp != null && i < actionSp.length; i++){
				if(actionSp[i] != null){
					actionSp[i].setVisible(false);
				}
			} 
			taskGuidNode.setVisible(false);
			for(int i = 0; ectypeSp != null && i < ectypeSp.length; i++){
				ectypeSp[i].setVisible( i != 0);
			}  
			turnTimeNode.setVisible(true); 
		break;
		}
		}
	}
	
	/**
	 * 判断是否有按钮处于点击状态
	 */
	public boolean isOnClick(){
		// Same hit order as onClick but performs no action; guide step 2 reports a click
		// unconditionally.
		boolean control = false;  
		if(GuideData.layerGdAutoFindRoad != null){
			switch(GdAutoFindRoadLayer.guideStep){ 
		 	case 2: 
		 		return true;
		 	}
		}
		
		for (int i = 0; i < actionSp.length; i++) {
			 if(xyjScreen.onClick(actionSp[i],false)){
			 		control = true;
			 		break;
			 } 
		}
		if (!control) {
			for (int i = 0; i < ectypeSp.length; i++) {
				if(xyjScreen.onClick(ectypeSp[i],false)){//副本字段
					control =  true;
					return control;
				}
			} 
			if (xyjScreen.onClick(taskGuidNode,false)){
				control =  true;
			} 
		}
		return control; 
	}
	
	
	/**
	 * Returns true when the tap was consumed by this layer.
	 */
	public boolean onClick(int x,int y){
		boolean control = false;
		//若寻路引导开启 则自身按钮全为不可点 ,功能模块可点
		if(GuideData.layerGdAutoFindRoad != null){
			// During guide steps 2 and 3 only the dungeon buttons react, and the tap is always
			// consumed so nothing below receives it.
			switch(GdAutoFindRoadLayer.guideStep){
		 		case 2:
		 		case 3:
		 			if(dealFuBenGuideClick() == 1){
		 				GuideData.layerGdAutoFindRoad.setFinished();
		 			} 
	 				return true; 
		 	}
		}   
		for (int i = 0; i < actionSp.length; i++) {
			 if(xyjScreen.onClick(actionSp[i],false)){
				touchDownAction(i);
		 		control = true;
		 		break;
			 } 
		}
		if (!control) { 
			for (int i = 0; i < ectypeSp.length; i++) {
				if(xyjScreen.onClick(ectypeSp[i],false)){//副本字段
					touchDownEctypeAction(i);
					control =  true;
					return control;
				}
			} 
			if (xyjScreen.onClick(taskGuidNode,false)){
				// With no task cached or found, a task request is sent and the tap ends there; the
				// next tap retries the lookup.
				if(mainTask == null){
					mainTask = GetByCondition.getMainTask();
					//若找不到任务则请求一次任务信息
					if(mainTask == null){
						CommandUtils.operate18CMD((byte)2); 
						control = true;
						return control;
					}
				}
				// Guide step 0 is the point at which tapping the task node completes guide 2 and
				// refreshes the guide layer.
				if(GuideData.layerGdAutoFindRoad != null && GdAutoFindRoadLayer.guideStep == 0) {
					GuideData.setGuideFinished(2);
					GuideData.layerGdAutoFindRoad.updateGdAutoRoadInfo();
				}
				StatusUtils.findPathByTask(mainTask);
				// The control menu is closed only if it is still open.
				if(!xyjScreen.isCloseControlMenu){
					xyjScreen.closeControlMenu();
				} 
				control =  true;
			} 
		}
		return control; 
	}
	
	/**处理任务栏点击事件*/
	public void dealTaskGuidNodeClick(){
		if(mainTask == null){
			mainTask = GetByCondition.getMainTask();
			//若找不到任务则请求一次任务信息
			if(mainTask == null){
				CommandUtils.operate18CMD((byte)2); 
			}
		}
		StatusUtils.findPathByTask(mainTask);
		if(!xyjScreen.isCloseControlMenu){
			xyjScreen.closeControlMenu();
		} 
	} 
	
	/**
	 * index is the actionSp slot that was hit.
	 */
	public void touchDownAction(int index){
		switch (index) {
		case 0: 
			LayerUtils.openLayerAssist();
			break;
		case 1: 
			LayerUtils.openLayerArena();
			break;
		case 2:
			LayerUtils.openLayerTavern();
			break;
		case 3:
			LayerUtils.openLayerActivity();
			break;
		case 4:
			// 地主
			LayerUtils.openLayerLandlords();
			break;
		case 5:
			// 试用冥神殿
			Content.isOperateSuccess = false;
			// 请求开启
			Game.synReq(110, new Object[] { Byte.valueOf((byte) 2) });
			if(Content.isOperateSuccess){
				// On success the button's GuideButton entry is removed and the layout rebuilt, so
				// the button disappears and the others shift over.
				GuideButton.removeIndex((byte)-1);
				updateButtonPosition(); 
			} 
			break;
		case 6:
			//天外第一
			LayerUtils.openLayerPreciousKing();
			break;
		case 7:
			//  贵妃
				Content.isOperateSuccess = false;
				Game.synReq(110,  new Object[] { Byte.valueOf((byte) 1) });
				if(Content.isOperateSuccess){
					GuideButton.removeIndex((byte)-2);
					updateButtonPosition();
				}   
		break;
		case 8:
		    //四方城
			LayerUtils.openLayerSkyTower();
			break;
		case 9:
			//运送系统
			LayerUtils.openLayerEscort();
			break;
		}
		
	}

	public void touchDownEctypeAction(int index){
		switch(index){
		case 0://攻略
			// The strategy layer is created once, 550x400, and centred; later taps just show the
			// existing instance.
			if(xyjScreen.layerStrategy == null){
				xyjScreen.layerStrategy = new StrategyLayer(550, 400, xyjScreen);
				xyjScreen.add(xyjScreen.layerStrategy); 
				xyjScreen.centerOn(xyjScreen.layerStrategy); 
			}else{
				xyjScreen.layerStrategy.setVisible(true);
			}
		break;
		case 1://回主城
			StatusUtils.goMainCity(); 
		break;
		}
	} 
	
	/**
	 * Status -1 shows image 24 and the target city name. Otherwise the foreground image is
	 * cleared, and a task whose own status is 0 shows its start NPC name and icon, while any other
	 * status shows its end NPC.
	 */
	public void changeGuidTask() {
		int status = GetByCondition.getMainTaskStatus();
		mainTask = GetByCondition.getMainTask();
		if (status == -1) {
			taskGuidNode.setImgfore(Images.getInstance().getImage(24));
			if(mainTask != null){
				taskGuidNode.setStringName(mainTask.targetCityName);
			}
		} else {
			taskGuidNode.setImgfore(null); //切图
			if(mainTask != null && mainTask.getStatus() == 0){
				taskGuidNode.setStringName(mainTask.getSnpcName());
				taskGuidNode.setIconId(Content.getGuideHeadId(mainTask.getSicon()));
			}else if(mainTask != null){
				taskGuidNode.setStringName(mainTask.getEnpcName());
				taskGuidNode.setIconId(Content.getGuideHeadId(mainTask.getEicon()));
			}  
		}
	}
	
	/**设置地图并直接进入目标城池*/
	public static void openWorldAndEnter(int targetCity) {
		 XYJScreen xyjScreen = Database.screenXYJ;
		 if(xyjScreen != null){
			if (xyjScreen.layerWorld == null) {
				xyjScreen.layerWorld = new WorldMapLayer(xyjScreen.getWidth(), xyjScreen.getHeight(), xyjScreen);
				xyjScreen.add(xyjScreen.layerWorld);   
				xyjScreen.centerOn(xyjScreen.layerWorld); 
			}else{
				xyjScreen.layerWorld.setVisible(true);
			}
			xyjScreen.setFullComponent(xyjScreen.layerWorld, true); 
			xyjScreen.layerWorld.enterTargetCity(targetCity);
		}
	}  
	
	/**
	 * Static counterpart of changeGuidTask that reaches the layer through Database.screenXYJ. It
	 * is a no-op until the screen, its guide layer and the task node all exist, and it still
	 * overwrites the shared mainTask.
	 */
	public static void changeGuidTaskButton() {
		 XYJScreen screen = Database.screenXYJ; 
		 if(screen != null && screen.layerGuide != null && screen.layerGuide.taskGuidNode != null){ 
			int status = GetByCondition.getMainTaskStatus();
			mainTask = GetByCondition.getMainTask();
			if (status == -1) {
				screen.layerGuide.taskGuidNode.setImgfore(Images.getInstance().getImage(24));
				if(mainTask != null){
					screen.layerGuide.taskGuidNode.setStringName(mainTask.targetCityName);
				}
			} else {
				screen.layerGuide.taskGuidNode.setImgfore(null); //切图
				if(mainTask != null && mainTask.getStatus() == 0){
					screen.layerGuide.taskGuidNode.setStringName(mainTask.snpcName);
					screen.layerGuide.taskGuidNode.setIconId(Content.getGuideHeadId(mainTask.getSicon()));
				}else if(mainTask != null){
					screen.layerGuide.taskGuidNode.setStringName(mainTask.getEnpcName());
					screen.layerGuide.taskGuidNode.setIconId(Content.getGuideHeadId(mainTask.getEicon()));
				} 
			}
		}
	} 
	
	/**处理副本引导点击事件*/
	public int dealFuBenGuideClick(){

		// Returns 1 if a dungeon button was hit and handled, otherwise 0; onClick finishes the
		// find-road guide on 1.
		int result = 0;
		for (int i = 0; i < ectypeSp.length; i++) {
			if(xyjScreen.onClick(ectypeSp[i],false)){//副本字段
				touchDownEctypeAction(i);
				result = 1;
		 		break;
			}
		}
		return result;
	}
}
