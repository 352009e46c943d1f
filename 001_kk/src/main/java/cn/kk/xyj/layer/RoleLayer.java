/*
 * Builds the player status panel from the current player record in Database: background, head,
 * name, level, recharge button, gold and copper amounts, VIP level, HP and vitality bars with
 * labels, and a plus button. Positions are written in the coordinates of the 350x140 source art
 * and passed through getWidth/getHeight, which currently return them unchanged. createUI refreshes
 * the HP text on every draw, while the other values are set once during construction. onClick
 * divides the collision box into zones and returns the number of the zone that was hit.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkNameLabelNode;
import cn.kk.game.core.graphics.component.LButton;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.LProgress;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.StatusUtils;

public class RoleLayer extends LLayer {
	
	//原图像的大小
	int widthOri=350;
	int heightOri=140;
	//背景
	LButton  buttonBg;
	//玩家头像
	LButton  buttonHead;
	//玩家等级
	LButton  buttonLevel;
	//元宝充值按钮
	LButton  buttonRecharge;	
	//元宝按钮
	LButton  buttonIngot;
	//铜钱按钮
	LButton  buttonCC;
	//玩家生命值
	LButton  buttonHp;
	//玩家等级
	public KkLabel labelLevel;
	//姓名
	public KkNameLabelNode labelName;
	//元宝
	public KkLabel labelIngot;
	//vip等级
	public KkLabel labelVip;
	//金钱
	public KkLabel labelCC;
	//生命
	public KkLabel hpLabel;
	//剩余活力值
	public KkLabel pfLabel;
	
	public KkImageTextNode yuanbaoNode;
	
	public KkImageTextNode copperMoneyNode;
	
	public LProgress progressHp;
	public LProgress progressPf;
	
	private KkButton buttonAdd;
	
	public RoleLayer(int w,int h) {
		super(w,h);
		addElement();
	}
	private void addElement(){
		this.elastic = false;
	
		//背景
		 buttonBg= new LButton(Images.getInstance().getForeImage(3),"", 0, 0);
		 add(buttonBg);
		//头像
		buttonHead= new LButton(StatusUtils.getRoleHead(),"", 0, 0);
		this.add(buttonHead);
		buttonHead.setLocation(getWidth(8), 0);
		//名字
		labelName= new KkNameLabelNode(Database.me.nickname,getWidth(80),getHeight(22));
		this.add(labelName);
		labelName.setLocation(getWidth(67), getHeight(5));
		//等级
		buttonLevel= new LButton(Images.getInstance().getForeImage(4),"", 0, 0);
		this.add(buttonLevel);
		//等级
		labelLevel= new KkLabel(""+Database.me.level,getWidth(18),getHeight(25));
		this.add(labelLevel);
		labelLevel.setFont(LFont.getFont(20));
		labelLevel.drawStroke=true;
		// Places the level number below the top by three quarters of the font height; a font
		// height of 24 would give y = 3 + 18 = 21.
		labelLevel.setLocation(getWidth(3),getHeight(3)+labelLevel.getFont().getHeight()*3/4);
		//元宝充值按钮
		buttonRecharge= new LButton(Images.getInstance().getForeImage(10),"", 0, 0);
		add(buttonRecharge);
		buttonRecharge.setLocation(getWidth(6), getHeight(78));
		//元宝
		
		yuanbaoNode=new KkImageTextNode(100, 22, Images.getInstance().getForeImage(7));
		add(yuanbaoNode);
		yuanbaoNode.textLabel.setColor(new LColor(244, 241, 0));
		yuanbaoNode.setLocation(getWidth(170), getHeight(3));
		
		//刷新人物的元宝
		yuanbaoNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.gold));
		//铜钱
		copperMoneyNode=new KkImageTextNode(100, 22, Images.getInstance().getForeImage(1));
		add(copperMoneyNode);
		copperMoneyNode.setLocation(getWidth(260), getHeight(3));
		//刷新人物的金钱
		copperMoneyNode.textLabel.setLabel(GetByCondition.getMoneyOrGold(Database.me.money));
		//vip等级
		 labelVip= new KkLabel("V"+Database.me.vipLevel,getWidth(28),getHeight(15));
		 add(labelVip);
		 labelVip.setFont(LFont.getFont(18));
		 labelVip.setColor(LColor.yellow);
		labelVip.setLocation(getWidth(71), getHeight(67));
		//生命值
		LBitmap oldHp = new LBitmap(Images.getInstance().getForeImage(6));
		// Image 6 holds two 115x10 bars stacked vertically: HP in rows 0–9 and vitality starting
		// at row 11. The source bitmap is disposed once both bars are cut.
		LImage imageHp = oldHp.getImageFromBitmap(0, 0,115,10);//生命
		LImage imagePf = oldHp.getImageFromBitmap(0, 
				11,115,10);//活力值
		oldHp.dispose();
		progressHp= new LProgress(100, 77,37, imageHp.getWidth()
				,imageHp.getHeight(), imageHp);
		this.add(progressHp);
		// The HP bar is always drawn full; only its label text reflects the actual HP.
		progressHp.percent(100);
		
		//剩余活力
		progressPf= new LProgress(100, 77,52, imagePf.getWidth()
				,imagePf.getHeight(), imagePf);
		this.add(progressPf);
		//剩余活力数值
		progressPf.percent(Database.me.huoLi*100/200);
		
		// Each label sits 2 pixels above its bar (35 vs 37, 50 vs 52) and is brought to the front
		// so the text draws over the bar image.
		hpLabel=new KkLabel(imageHp.getWidth(), imageHp.getHeight());
		this.add(hpLabel);
		hpLabel.setLocation(77, 35);
		hpLabel.setFont(LFont.getFont(14));
		hpLabel.setLabel(GetByCondition.getHp(Database.me.hp));
		this.sendToFront(hpLabel);
		
		pfLabel=new KkLabel(imagePf.getWidth(), imagePf.getHeight());
		
		this.add(pfLabel);
		pfLabel.setLocation(77, 50);
		pfLabel.setFont(LFont.getFont(14));
		// The vitality text is set only here and is not refreshed in createUI.
		pfLabel.setLabel(Database.me.huoLi+"/200");
		this.sendToFront(pfLabel);
		
		//加号
		 buttonAdd=new KkButton(20, "", 2, 1, true);
		 this.add(buttonAdd);
		 buttonAdd.setLocation(188,50);
	}
		
		@Override
		public void createUI(LGraphics g) {
			//刷新人物的生命值
			if(hpLabel!=null&&Database.me!=null){
				hpLabel.setLabel(GetByCondition.getHp(Database.me.hp));
			}
			
			super.createUI(g);
		}
		/**
		 * 获取宽度的缩放率
		 * @param w
		 * @return
		 */
		public float getRateWidth(int w){
			// Ratio of a target width to the source width; for example, 700 gives 2.0.
			return w*1.0f/widthOri;
		}
		
		/**
		 * 获取高度的缩放率
		 * @param h
		 * @return
		 */
		public float getRateHeight(int h){
			return h*1.0f/heightOri;
		}
			
		/**
		 * 获取应该显示的x坐标
		 * @param x 原图的x坐
		 * @return 实际x的坐标
		 */
		public  int getWidth(int x){
			// Identity mapping, so the layout is currently not scaled to the target size.
			return x;
		}
		
		/**
		 * 获取应该显示的y坐标
		 * @param y 原图的y坐
		 * @return 实际y的坐标
		 */
		public  int getHeight(int y){
			return y;
		}
		public void setVisible(boolean v){
			super.setVisible(v);
			
		}
	
		@Override
		public RectBox getCollisionBox() {
			
			// The hit area has a fixed width of 220 no matter how wide the layer is, and uses the
			// layer's full height.
			return new RectBox(screenX, screenY,220, getHeight());
		}
		/**
		 * @param x,y就是点在屏幕上的坐标
		 * 判断点
		 * @return
		 * 0:无效点击
		 * 1：点击左下半区域
		 * 2: 点击右侧三分之一区域
		 */
		public int onClick(int x,int y){
			// For a 220x140 box, zone 1 spans x from screenX to screenX+110 and y from screenY+70
			// down; zone 2 starts at x screenX+146 (220*2/3) and is 73 wide over the full height.
			// Zone 1 is tested first, and a point in neither zone returns 0.
			int height=getCollisionBox().height;
			int width=getCollisionBox().width;
			
			RectBox attRect = new RectBox(screenX, screenY+height/2, width/2
					,height/2);
			if (attRect.contains(x, y)) {
				return 1;
			}
			RectBox headRect=new RectBox(screenX+width*2/3, screenY, width/3,height);
			if(headRect.contains(x, y)){
				return 2;
			}
			
				return 0;
				
				
			
		}
		
}
