/*
 * Builds and runs the arena screen. It shows the player's rank, reputation, power and win streak,
 * the reward countdown and claimable amounts, four challenge records, the challenge cooldown and
 * remaining attempts, and five opponents who can be challenged or inspected. The constructor lays
 * out every node, then changeCurrentInfo copies the static dataArena into them. The static
 * changeArenaInfo and changeCodeTimeInfo reach the open layer through
 * Database.screenXYJ.layerArena, so callers without a layer reference can refresh it. onClick
 * sends taps first to an open confirm layer, the guide or the hero list, then to buttons; clear
 * and add set confirmType, which onClickType consumes to send request 47 or 48.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkLabelButton;
import cn.kk.game.core.graphics.component.KkRoleDetailNode;
import cn.kk.game.core.graphics.component.KkRoleShadeNode;
import cn.kk.game.core.graphics.component.KkSpecialTimeNode;
import cn.kk.game.core.graphics.component.KkTextTimeNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.game.listener.VisibleListener;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ArenaData;
import cn.kk.xyj.data.ChallengeData;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.data.FightsRoleData;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerData;
import cn.kk.xyj.utils.LayerUtils;

public class ArenaLayer extends LLayer{

	private KkButton buttonClose, buttonLockUpHeroes, buttonPosition, buttonClear, buttonAdd, buttonReceiveRewards;
	private KkRoleShadeNode roleShadeNode;
	/**
	 * Created on the first tap of the hero list button and added as a child. While it is visible,
	 * onClick passes it taps inside its bounds and hides it on a tap outside.
	 */
	public HeroLayer layerHero;
	/** 发送请求时的动作类型，0表示清除挑战冷却，1表示增加挑战次数 */
	public int confirmType = -1;
	private KkBackground imgDetailBg;
	/**
	 * Rows showing the first four entries of dataArena.challengeDatas; tapping one sends request
	 * 77 with that record's fightId.
	 */
	private KkSpecialTimeNode fourDetailNode[];
	/** 清除冷却的确认界面 */
	public StringDraw clearStringDraw;
	/** 增加竞技场次数的确认界面 */
	public StringDraw addStringDraw;
	/** 四个在自己详情中的描述 */
	private KkLabelButton selfDetailInfo[] = new KkLabelButton[4];
	/** 下次领取奖励的倒计时 */
	private KkTextTimeNode nextGetRewards;
	/** 挑战冷却的倒计时 */
	private KkTextTimeNode challengeCoolTime;
	/** 剩余挑战的次数 */
	private KkImageTwoText leftTimes;
	/** 阵容下面的可以进行战斗的5个人 */
	public KkRoleDetailNode roleDetailNodes[];
	/** 查看5个玩家阵容的按钮 */
	public KkButton buttonLookUp[];
	/**
	 * Each label's StringDraw keeps the amount at textList index 1, which the refresh methods
	 * overwrite.
	 */
	private SpecialLabelNode canGetMoney, canGetShengWang;
	/**
	 * Owning screen, used for hit testing, for the shared ConfirmLayer and for removing this layer
	 * when it is hidden.
	 */
	private XYJScreen xyjScreen;
	/**
	 * Static, so it is shared with the static refresh methods and outlives the layer; a newly
	 * built layer first shows whatever the last server reply left here.
	 */
	public static ArenaData dataArena = new ArenaData();
	
	public ArenaLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}
	
	/**
	 * canFightRole must be built before changeCurrentInfo runs, because its initme is what assigns
	 * roleDetailNodes and buttonLookUp, which the last loop of changeCurrentInfo reads.
	 */
	private void init(){
		// The full-screen background is a single shared instance: it is created once and then
		// added to each new arena layer.
		if (LayerData.fullLayerBg == null) {
			LayerData.fullLayerBg = new KkBackground(getWidth(), getHeight(), 2);
			add(LayerData.fullLayerBg);
		}else{
			add(LayerData.fullLayerBg);
		}
		
		// The close button's x is the layer width minus half the close image width, so it sits at
		// the top-right corner.
		buttonClose = new KkButton(6, "", 2, 1, getWidth()-BTN_CLOSE_IMG.getWidth()/2, 0, true);
		add(buttonClose);
		roleShadeNode = new KkRoleShadeNode(Database.me);
		roleShadeNode.setRoleme(false);
		roleShadeNode.setPartner(Database.me);
		add(roleShadeNode);
		roleShadeNode.resetPosition();
		roleShadeNode.setLocation(47, 150);
		
		buttonLockUpHeroes = new KkButton(1, "英雄榜", 2, 1, 55, 428, true);
		buttonLockUpHeroes.setFontColor(LColor.buttonColor);
		add(buttonLockUpHeroes);
		buttonLockUpHeroes.setDrawStroke(true);
		buttonLockUpHeroes.setOffsetTop(-buttonLockUpHeroes.getHeight()/10);
		
		buttonPosition = new KkButton(0,"阵法", 2, 1, 0, 0,true);
		add(buttonPosition);
		buttonPosition.setFontColor(LColor.buttonColor);
		buttonPosition.setDrawStroke(true);
		buttonPosition.setOffsetTop(-buttonPosition.getHeight()/10);

		buttonReceiveRewards = new KkButton(1, "领取奖励", 2, 1, 58, 100, true);
		buttonReceiveRewards.setFontColor(LColor.buttonColor);
		add(buttonReceiveRewards);
		buttonReceiveRewards.setDrawStroke(true);
		buttonReceiveRewards.setOffsetTop(-buttonReceiveRewards.getHeight()/10);
		
		String name[] = {"排名:", "声望:", "战力:", "连胜:"};
		String infoSelf[] = {"", "", "", ""};
		int i;
		for(i=0; i<selfDetailInfo.length; ++i){
			// Dividing and taking the remainder by 1 gives row i and column 0, so the four rows
			// stack at x=38 and y=325, 351, 377 and 403.
			int rowIndex = i/1, colIndex = i%1;
			selfDetailInfo[i] = new KkLabelButton(38+colIndex*127, rowIndex*26+325, ImagesPacksack.getInstance().getImage(18));
			add(selfDetailInfo[i]);
			selfDetailInfo[i].setLeftColor(LColor.darkColor);
			selfDetailInfo[i].setName(name[i]);
			selfDetailInfo[i].setValue(infoSelf[i]);
		}
		
		imgDetailBg = new KkBackground(479, 186, 0);
		add(imgDetailBg);
		imgDetailBg.setLocation(235, 13);
		
		int startY = 22, height = 42;
		fourDetailNode = new KkSpecialTimeNode[4];
		for(i=0; i<fourDetailNode.length; ++i){
			fourDetailNode[i] = new KkSpecialTimeNode(438, 25);
			add(fourDetailNode[i]);
			fourDetailNode[i].setLocation(265, i*height+startY);
			fourDetailNode[i].setFont(LFont.getFont(16));
			fourDetailNode[i].setRecordTime(System.currentTimeMillis() - 3000L);
		}
		
		buttonClear = new KkButton(0, "清除", 2, 1, 410, 220, true);
		add(buttonClear);
		buttonClear.setFontColor(LColor.buttonColor);
		buttonClear.setDrawStroke(true);
		buttonClear.setOffsetTop(-buttonClear.getHeight()/10);
		
		nextGetRewards = new KkTextTimeNode(161, 32, null);
		add(nextGetRewards);
		nextGetRewards.setLocation(24, 110);
		nextGetRewards.setFont(LFont.getFont(16));
		nextGetRewards.preLabel.setLabel("下次奖励时间：");
		nextGetRewards.afterLabel.setColor(LColor.red);
		// Placeholder target only; changeCurrentInfo replaces it with priseTime seconds from now.
		// For example, priseTime 3600 gives now+3,600,000 ms.
		nextGetRewards.setNextTime(System.currentTimeMillis()+34810000);
		nextGetRewards.setAutoDismiss(false);
		// The listener greys the reward button's text whenever this node's visibility changes,
		// whatever the flag; changeCurrentInfo restores buttonColor when priseTime is 0.
		nextGetRewards.setListenerVisible(new VisibleListener() {
			
			public void setVisible(boolean visible) {
				if (buttonReceiveRewards != null) {
					buttonReceiveRewards.setFontColor(LColor.gray);
				}
			}
		});
		
		StringDraw stringDraw = new StringDraw("可领取：", LColor.darkColor);
		ColorText colorText = new ColorText("", LColor.white);
		// The empty white entry is the amount slot that the refresh methods overwrite through
		// textList.get(1); the constructor text takes index 0.
		stringDraw.textList.add(colorText);
		colorText = new ColorText("声望", LColor.darkColor);
		stringDraw.textList.add(colorText);
		canGetShengWang = new SpecialLabelNode(228, 26, stringDraw);
		add(canGetShengWang);
		canGetShengWang.setLocation(28, 55);
		
		challengeCoolTime = new KkTextTimeNode(161, 38, null);
		add(challengeCoolTime);
		challengeCoolTime.setLocation(219, 235);
		challengeCoolTime.setFont(LFont.getFont(18));
		challengeCoolTime.preLabel.setLabel("挑战冷却时间：");
		challengeCoolTime.preLabel.setColor(LColor.darkColor);
		challengeCoolTime.afterLabel.setColor(LColor.red);
		// Ten-minute placeholder, replaced by cooltime seconds from now on every refresh.
		challengeCoolTime.setNextTime(System.currentTimeMillis()+600000);
		challengeCoolTime.setAutoDismiss(true);
		// With auto-dismiss on, the countdown can hide itself; this listener then hides
		// buttonClear too, whatever the visibility flag is.
		challengeCoolTime.setListenerVisible(new VisibleListener() {
			
			public void setVisible(boolean visible) {
				if (buttonClear != null) {
					buttonClear.setVisible(false);
				}
			}
		});
		// Both start hidden. Only changeArenaInfo shows them, when cooltime > 0; changeCurrentInfo
		// never changes their visibility.
		challengeCoolTime.setVisible(false);
		buttonClear.setVisible(false);
		
		leftTimes = new KkImageTwoText(166, 32, ImagesPacksack.getInstance().getImage(18));
		add(leftTimes);
		leftTimes.setFont(LFont.getFont(18));
		leftTimes.setLocation(510, 235);
		leftTimes.preLabel.setColor(LColor.darkColor);
		leftTimes.preLabel.setLabel("今日可挑战次数：");
		// Placeholder; the refresh methods write dataArena.leftTimes here.
		leftTimes.afterLabel.setLabel("15");
		
		buttonAdd = new KkButton(0, "增加", 2, 1, 695, 220, true);
		add(buttonAdd);
		buttonAdd.setFontColor(LColor.buttonColor);
		buttonAdd.setDrawStroke(true);
		buttonAdd.setOffsetTop(-buttonAdd.getHeight()/10);
		
		stringDraw = new StringDraw("可领取：", LColor.darkColor);
		colorText = new ColorText("", LColor.white);
		stringDraw.textList.add(colorText);
		colorText = new ColorText("铜钱", LColor.darkColor);
		stringDraw.textList.add(colorText);
		canGetMoney = new SpecialLabelNode(228, 26, stringDraw);
		add(canGetMoney);
		canGetMoney.setLocation(28, 81);
		
		KkLabel tipsLabel = new KkLabel("点击玩家头像进行挑战", 387, 34);
		tipsLabel.setFont(LFont.getFont(24));
		tipsLabel.autoCenter = true;
		tipsLabel.drawStroke = true;
		tipsLabel.setLocation(325, 445);
		add(tipsLabel);
		
		// The opponent panel, 588x178 at (200, 268), which holds the five opponent nodes and their
		// look-up buttons.
		canFightRole fightRole = new canFightRole(588, 178);
		add(fightRole);
		fightRole.setLocation(200, 268);
		
		// Asks for the arena data when it has never been loaded. setVisible(true) at the end of
		// init checks ArenaData.init again and sends a request itself.
		if(!ArenaData.init){
			CommandUtils.operate46CMD((byte)0, (byte)0, 0);
		}
		
		changeCurrentInfo();
		clearStringDraw = new StringDraw("清除冷却需要");
		// Index 1 holds the cost; before the dialog opens, onClick overwrites this " 6" with the
		// minutes left on the cooldown, for example "4".
		colorText = new ColorText(" 6", LColor.red, LFont.getFont(20));
		clearStringDraw.add(colorText);
		colorText = new ColorText("元宝，是否需要清除？", LColor.white);
		clearStringDraw.add(colorText);
		
		addStringDraw = new StringDraw("增加一次竞技次数需花费");
		// Index 1 is filled with dataArena.fee just before the confirm dialog opens.
		colorText = new ColorText(" ", LColor.red, LFont.getFont(20));
		addStringDraw.add(colorText);
		colorText = new ColorText("元宝？", LColor.white);
		addStringDraw.add(colorText);
		setVisible(true);
	}

	/**
	 * Showing the layer requests arena data: sub-type 0 when it has never loaded, 2 when it is
	 * refreshing. The formation button appears only if GuideButton contains 2. Hiding removes the
	 * layer from the screen and nulls layerArena, so the static refresh methods stop acting and
	 * the next visit needs a new ArenaLayer.
	 */
	public void setVisible(boolean visible){
		if(visible){
			if(!ArenaData.init){
				CommandUtils.operate46CMD((byte)0, (byte)0, 0);
			}else{
				CommandUtils.operate46CMD((byte)2, (byte)0, 0);
			}
			buttonPosition.setVisible(GuideButton.isContain((byte)2));
		}
		super.setVisible(visible);
		if(!visible && xyjScreen.layerArena != null){
			xyjScreen.removeComponent(xyjScreen.layerArena);
			xyjScreen.layerArena = null;
			System.gc();
		}
	}
	
	/**
	 * 处理点击
	 */
	public void onClick(int x, int y) {
		// An open confirm dialog takes priority. A tap outside it while it is visible is
		// swallowed, so nothing behind the dialog reacts.
		if(xyjScreen.onClick(xyjScreen.layerConfirm,false)){
			xyjScreen.layerConfirm.onClick(x, y);
			return;
		}else if(xyjScreen.layerConfirm != null && xyjScreen.layerConfirm.isVisible()){
			return;
		}
		
		// While the arena guide layer exists, every tap only advances the guide.
		if(GuideData.layerGdJJChang != null){
			GuideData.layerGdJJChang.updateLayerInfo();
			return;
		}else 
		if(xyjScreen.onClick(layerHero,false)){
			layerHero.onClick(x, y);
			return;
		}else if(layerHero != null && layerHero.isVisible()){
			layerHero.setVisible(false);
		}
		
		if(xyjScreen.onClick(buttonClose,false)){
			// Hiding here also removes this layer from the screen through setVisible.
			this.setVisible(false);
			xyjScreen.setFullComponent(null, false);
		}else if(xyjScreen.onClick(buttonClear,false)){
			// The ConfirmLayer is shared through the screen. It is created at 361x150 if missing
			// and added and centered only once. confirmType 0 tells onClickType to send the
			// clear-cooldown request.
			if(xyjScreen.layerConfirm == null){
				xyjScreen.layerConfirm = new ConfirmLayer(361, 150, xyjScreen);
			}
			if(!this.contains(xyjScreen.layerConfirm)){
				this.add(xyjScreen.layerConfirm);
				centerOn(xyjScreen.layerConfirm);
			}
			confirmType = 0;
			xyjScreen.layerConfirm.setActionLayer(this);
			xyjScreen.layerConfirm.setType(0);
			ColorText colorText;
			colorText = clearStringDraw.textList.get(1);
			colorText.setText(challengeCoolTime.getLeftMinute()+"");
			xyjScreen.layerConfirm.setStringDraw(clearStringDraw);
			xyjScreen.layerConfirm.setVisible(true);
			
		}else if(xyjScreen.onClick(buttonAdd,false)){
			if(xyjScreen.layerConfirm == null){
				xyjScreen.layerConfirm = new ConfirmLayer(361, 150, xyjScreen);
			}
			if(!this.contains(xyjScreen.layerConfirm)){
				this.add(xyjScreen.layerConfirm);
				centerOn(xyjScreen.layerConfirm);
			}
			// confirmType 1 makes onClickType send the buy-attempt request once the dialog is
			// confirmed.
			confirmType = 1;
			xyjScreen.layerConfirm.setActionLayer(this);
			xyjScreen.layerConfirm.setType(0);
			ColorText colorText;
			colorText = addStringDraw.textList.get(1);
			colorText.setText(dataArena.fee+"");
			xyjScreen.layerConfirm.setStringDraw(addStringDraw);
			xyjScreen.layerConfirm.setVisible(true);
			
		}else if(xyjScreen.onClick(buttonPosition,false)){
			// Hides and removes this layer before showing the formation layer, which is created
			// and centered on first use and then set as the full-screen component.
			setVisible(false);
			if(xyjScreen.layerPositionMethod == null){
				xyjScreen.layerPositionMethod = new PositionMethodLayer(xyjScreen.getWidth(), xyjScreen.getHeight(), xyjScreen);
				xyjScreen.add(xyjScreen.layerPositionMethod);
				xyjScreen.centerOn(xyjScreen.layerPositionMethod);
			}else{
				xyjScreen.layerPositionMethod.setVisible(true);
			}
			xyjScreen.setFullComponent(xyjScreen.layerPositionMethod, true);
		}else if(xyjScreen.onClick(buttonLockUpHeroes,false)){
			if(layerHero == null){
				layerHero = new HeroLayer(775, 303);
				add(layerHero);
				layerHero.setLocation(0, 130);
			}else{
				layerHero.setVisible(true);
			}
			
		}else if(xyjScreen.onClick(buttonReceiveRewards,false)){
			// Claims the reward with operation sub-types (0, 2).
			CommandUtils.operate46CMD((byte)0, (byte)2, 0);
			
		}else{
			int i;
			// Challenge records use the hit test without the false flag. isOperateSuccess is
			// cleared before the synchronous request, so a true value afterwards comes from this
			// request, and isSeeArena is then set.
			for(i=0; i<fourDetailNode.length; ++i){
				if(xyjScreen.onClick(fourDetailNode[i])){
					Content.isOperateSuccess = false;
					ChallengeData data = fourDetailNode[i].getData();
					Game.synReq(77,  new Object[]{data.fightId});
					if(Content.isOperateSuccess){
						ControlBoolean.isSeeArena = true;
					}
				}
			}
			
			// Look-up button i maps to opponent i in fightsRoleDatas. Request 27 asks for that
			// opponent's roleId, and on success ArenaLayer is pushed onto the layer history.
			for(i=0; i<buttonLookUp.length; ++i){
				if(xyjScreen.onClick(buttonLookUp[i],false)){
					FightsRoleData data = dataArena.fightsRoleDatas.get(i);
					if(data != null){
						Content.isOperateSuccess = false;
						Game.synReq(27, new Object[]{data.roleId});
						if(Content.isOperateSuccess){
							LayerUtils.addHistoryLayer(ArenaLayer.class);
						}
					}
				}
			}
			
			for(i=0; i<roleDetailNodes.length; ++i){
				if(xyjScreen.onClick(roleDetailNodes[i],false)){
					Content.isOperateSuccess = false;
					// Challenges opponent i by sending operation (1, 1) with that opponent's rank.
					CommandUtils.operate46CMD((byte)1, (byte)1, dataArena.fightsRoleDatas.get(i).rank);
					if(Content.isOperateSuccess){
						ControlBoolean.isSeeArena = true;
					}
				}
			}
		}
	}

	/**
	 * 处理确定界面的的事件
	 * @param clickType 点击的确定界面的类型，1表示确定
	 */
	public void onClickType(int clickType) {
		// Does nothing unless a confirm is pending. Only clickType 1 sends a request: 47 with byte
		// 1 to clear the cooldown, or 48 with (0, 1) to buy one attempt. confirmType then resets
		// to -1 whatever the click was, so a repeated call does nothing.
		if(confirmType == -1){
			return;
		}
		
		switch(clickType){
		case 1:
			if(confirmType == 0){
				Game.synReq(47, new Object[]{(byte)1});
			}else if(confirmType == 1){
				Game.synReq(48, new Object[]{(byte)0, (byte)1});
			}
			break;
		default:
			break;
		}
		
		confirmType = -1;
	}
	
	/**
	 * Ends the cooldown at once by setting the countdown target to now and zeroing cooltime; it
	 * does nothing when no arena layer is open.
	 */
	public static void changeCodeTimeInfo(){
		XYJScreen xyjScreen = Database.screenXYJ;
		if(xyjScreen == null || xyjScreen.layerArena == null){
			return;
		}
		xyjScreen.layerArena.challengeCoolTime.setNextTime(System.currentTimeMillis());
		dataArena.cooltime = 0;
	}
	
	/**
	 * Copies dataArena into this layer's nodes. If priseTime > 0, the countdown is shown and the
	 * claim button hidden; otherwise the reverse. Exceptions are printed and swallowed, so a
	 * failure partway leaves the earlier nodes updated.
	 */
	public void changeCurrentInfo(){
		try{
			ArenaData data = dataArena;
			long currentTime = System.currentTimeMillis();
			if(data.priseTime > 0){
				nextGetRewards.setVisible(true);
				buttonReceiveRewards.setVisible(false);
			}else{
				buttonReceiveRewards.setVisible(true);
				nextGetRewards.setVisible(false);
				buttonReceiveRewards.setFontColor(LColor.buttonColor);
			}
			// priseTime and cooltime are in seconds. For example, cooltime 90 puts the target at
			// now+90,000 ms.
			nextGetRewards.setNextTime(data.priseTime*1000+currentTime);
			nextGetRewards.setAutoDismiss(true);
			
			ColorText colorText = canGetMoney.stringDraw.textList.get(1);
			if(colorText == null){
				colorText = new ColorText(data.priseMoney+"", LColor.white);
			}else{
				colorText.setText(data.priseMoney+"");
			}
			colorText = canGetShengWang.stringDraw.textList.get(1);
			if(colorText == null){
				colorText = new ColorText(data.priseShengWang+"", LColor.white);
			}else{
				colorText.setText(data.priseShengWang+"");
			}
			
			selfDetailInfo[0].setValue(data.rank+"");
			selfDetailInfo[1].setValue(Database.me.shengWang+"");
			selfDetailInfo[2].setValue(data.power+"");
			selfDetailInfo[3].setValue(data.winCnt+"");
			
			challengeCoolTime.setNextTime(data.cooltime*1000+currentTime);
			leftTimes.afterLabel.setLabel(data.leftTimes+"");
			
			// The first count nodes are shown and the rest hidden. For example, 2 records show
			// nodes 0 and 1 and hide nodes 2 and 3; records beyond four are not displayed.
			int i, count = data.challengeDatas.size();
			for(i=0; i<fourDetailNode.length; ++i){
				if(i < count){
					fourDetailNode[i].setVisible(true);
					fourDetailNode[i].changeStringDraw(data.challengeDatas.get(i));
				}else{
					fourDetailNode[i].setVisible(false);
				}
			}
			count = data.fightsRoleDatas.size();
			for(i=0; i<roleDetailNodes.length; ++i){
				if(i < count){
					roleDetailNodes[i].setVisible(true);
					buttonLookUp[i].setVisible(true);
					roleDetailNodes[i].changeRoleInfo(data.fightsRoleDatas.get(i));
				}else{
					roleDetailNodes[i].setVisible(false);
					buttonLookUp[i].setVisible(false);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static twin of changeCurrentInfo that reaches the open layer through Database.screenXYJ. It
	 * also shows the cooldown and its clear button when cooltime > 0, and it returns quietly when
	 * no layer is open.
	 */
	public static void changeArenaInfo(){
		XYJScreen xyjScreen = Database.screenXYJ;
		if(xyjScreen == null || xyjScreen.layerArena == null || dataArena == null){
			return;
		}
		
		try{
			ArenaData data = dataArena;
			ArenaLayer layer = xyjScreen.layerArena;
			long currentTime = System.currentTimeMillis();
			if(data.priseTime > 0){
				layer.nextGetRewards.setVisible(true);
				layer.buttonReceiveRewards.setVisible(false);
			}else{
				layer.buttonReceiveRewards.setVisible(true);
				layer.nextGetRewards.setVisible(false);
				layer.buttonReceiveRewards.setFontColor(LColor.buttonColor);
			}
			layer.nextGetRewards.setNextTime(data.priseTime*1000+currentTime);
			layer.nextGetRewards.setAutoDismiss(true);
			
			ColorText colorText = layer.canGetMoney.stringDraw.textList.get(1);
			if(colorText == null){
				colorText = new ColorText(data.priseMoney+"", LColor.white);
			}else{
				colorText.setText(data.priseMoney+"");
			}
			colorText = layer.canGetShengWang.stringDraw.textList.get(1);
			if(colorText == null){
				colorText = new ColorText(data.priseShengWang+"", LColor.white);
			}else{
				colorText.setText(data.priseShengWang+"");
			}
			
			layer.selfDetailInfo[0].setValue(data.rank+"");
			layer.selfDetailInfo[1].setValue(Database.me.shengWang+"");
			layer.selfDetailInfo[2].setValue(data.power+"");
			layer.selfDetailInfo[3].setValue(data.winCnt+"");
			
			// Nothing here hides them when cooltime is 0. That is left to the countdown's
			// auto-dismiss and its listener.
			if(data.cooltime > 0){
				// buttonClear is shown after the countdown node, so a visibility listener fired by
				// that call cannot leave the button hidden.
				layer.challengeCoolTime.setVisible(true);
				layer.buttonClear.setVisible(true);
			}
			layer.challengeCoolTime.setNextTime(data.cooltime*1000+currentTime);
			layer.leftTimes.afterLabel.setLabel(data.leftTimes+"");
			
			int i, count = data.challengeDatas.size();
			for(i=0; i<layer.fourDetailNode.length; ++i){
				if(i < count){
					layer.fourDetailNode[i].setVisible(true);
					layer.fourDetailNode[i].changeStringDraw(data.challengeDatas.get(i));
				}else{
					layer.fourDetailNode[i].setVisible(false);
				}
			}
			count = data.fightsRoleDatas.size();
			for(i=0; i<layer.roleDetailNodes.length; ++i){
				if(i < count){
					layer.roleDetailNodes[i].setVisible(true);
					layer.buttonLookUp[i].setVisible(true);
					layer.roleDetailNodes[i].changeRoleInfo(data.fightsRoleDatas.get(i));
				}else{
					layer.roleDetailNodes[i].setVisible(false);
					layer.buttonLookUp[i].setVisible(false);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opponent panel. Building it assigns the outer layer's roleDetailNodes and buttonLookUp
	 * arrays.
	 */
	class canFightRole extends LLayer{
		
		public canFightRole(int w, int h) {
			super(w, h);
			initme();
		}
		
		public void initme(){
			KkBackground imgBg = new KkBackground(getWidth(), getHeight(), 0);
			add(imgBg);
			imgBg.setLocation(0, 0);
			
			int startX = 32, startY = 20;
			roleDetailNodes = new KkRoleDetailNode[5];
			int width = 85;
			int i, height = 120, nodeGap = 115;
			// The five nodes sit at x = 32 + 115·i, which gives 32, 147, 262, 377 and 492, with y
			// = 20. Icon 45, level 1 and empty texts stay until changeRoleInfo fills them.
			for(i=0; i<roleDetailNodes.length; ++i){
				roleDetailNodes[i] = new KkRoleDetailNode(width, height);
				add(roleDetailNodes[i]);
				roleDetailNodes[i].setLocation(i*nodeGap+startX, startY);
				roleDetailNodes[i].setName("");
				roleDetailNodes[i].imgNode.setIconId((short)45);
				roleDetailNodes[i].setLevel(1);
				roleDetailNodes[i].setScore("");
			}
			
			startX = 35;
			startY = 136;
			int gap = 115;
			buttonLookUp = new KkButton[5];
			// Look-up buttons sit at x = 35 + 115·i and y = 136, one under each opponent node, so
			// button i matches node i and opponent i.
			for(i=0; i<buttonLookUp.length; ++i){
				buttonLookUp[i] = new KkButton(0, "查看", 2, 1, i*gap+startX, startY, true);
				add(buttonLookUp[i]);
				buttonLookUp[i].setFontColor(LColor.buttonColor);
				buttonLookUp[i].setDrawStroke(true);
				buttonLookUp[i].setOffsetTop(-buttonLookUp[i].getHeight()/10);
			}
		}	
	}

	/**
	 * After disposing the children, calls setImage(18) on the shared ImagesPacksack, the same
	 * image id that was loaded for the self-detail rows and the attempts label.
	 */
	public void dispose() {
		super.dispose();
		ImagesPacksack.getInstance().setImage(18);
	}
}
