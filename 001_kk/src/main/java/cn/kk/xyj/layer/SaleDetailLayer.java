/*
 * A popup layer that shows one goods item's name, description or enchant effect, profession limit,
 * use level and price, with a close button and a buy button. Callers should set type, position and
 * the sale data before calling setPropertyByData, because the price text and the buy button's
 * visibility read them. A buy click sends request 23 with the goods id, position and an operation
 * code, then hides the layer. If Content.isGoodsOperateSuccess ends up set, it marks the mystical
 * sale item as no longer buyable, or removes the item from the buy-back list and resets the normal
 * shop layer.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkImageTwoText;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;

/**
 * 商品出售详细面板
 *
 */
public class SaleDetailLayer extends LLayer{

	private KkBackground bgImg;
	private KkLabel labelDescribe;
	public KkLabel labelName;
	private KkImageTwoText labelVocation;
	private KkImageTwoText labelLv;
	private KkImageTwoText labelPrice;
	private KkButton buttonClose;
	private KkButton buttonBuy;
	public GoodsPropertyNode goods;
	
	/**
	 * Slot index sent as a byte in the buy request.
	 */
	public int position=0;
	/**
	 * 0 is the normal shop and 1 the mystical sale; the buy operation code, the price text and the
	 * buy button's visibility all branch on it.
	 */
	public int type=0;
	private SaleGoodsData dataSale;


	public SaleDetailLayer(int w, int h) {
		super(w, h);
		init();
	}
	
	private void init(){
		this.elastic=true;
		bgImg=new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);
		
		int gapy=26;
		int startx=5;
		int offsety=20;
		
		labelName=new KkLabel("", getWidth(), 32);//最上面那一个行：名称和关闭按钮
		add(labelName);
		labelName.setLocation(0, 25);
		labelName.setLabel("");
		labelName.setColor(LColor.nameColor);
		labelName.setFont(LFont.getFont(16));
		
		offsety+=gapy;//20+26
		offsety=60;
		
		labelDescribe=new KkLabel("", getWidth(), 32);//描述
		add(labelDescribe);
		labelDescribe.autoCenter=true;
		labelDescribe.drawStroke=true;
		labelDescribe.setLocation(startx, 49);
		labelDescribe.setLabel("");
		labelDescribe.setFont(LFont.getFont(16));
		
		offsety+=gapy;
		
		labelVocation=new KkImageTwoText(166, 32, null);//职业
		add(labelVocation);
		labelVocation.setLocation(startx, 91);
		labelVocation.preLabel.setLabel("职业：");
		labelVocation.afterLabel.setLabel("");
		labelVocation.setFont(LFont.getFont(16));
		labelVocation.afterLabel.setColor(LColor.white);
		
		offsety+=gapy;
		labelLv=new KkImageTwoText(166, 32, null);//等级
		add(labelLv);
		labelLv.setLocation(startx, 117);
		labelLv.preLabel.setLabel("等级：");
		labelLv.afterLabel.setLabel("");
		labelLv.setFont(LFont.getFont(16));
		labelLv.afterLabel.setColor(LColor.white);
		
		offsety+=gapy;
		labelPrice=new KkImageTwoText(166, 32, null);//价格
		add(labelPrice);
		labelPrice.setLocation(startx, 143);
		labelPrice.preLabel.setLabel("价格：");
		labelPrice.afterLabel.setLabel("");
		labelPrice.setFont(LFont.getFont(16));
		labelPrice.afterLabel.setColor(LColor.white);
		
		offsety+=gapy;
		// Anchored to the top-right corner by subtracting its own width from the layer width.
		buttonClose=new KkButton(6, "", 2, 1, true);//右上角关闭按钮
		add(buttonClose);
		buttonClose.setLocation(getWidth()-buttonClose.getWidth(), 0);
	
		buttonBuy=new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS, "购买", 2, 1, 22, 162, true);
		add(buttonBuy);
		buttonBuy.setFontColor(LColor.buttonColor);
		buttonBuy.setDrawStroke(true);
		buttonBuy.setOffsetTop(-buttonBuy.getHeight()/10);
		// Centred horizontally; for example, a 200-wide layer and an 80-wide button give x = 60.
		buttonBuy.setLocation((getWidth()-buttonBuy.getWidth())/2, 162);
		
	}
	/**
	 * 在该图层点击时会调用该方法
	 */
	public void onClick(int x, int y) {
		// The close button is checked first, so a click that hits both buttons only closes the
		// layer.
		if(Database.screenXYJ.onClick(buttonClose,false)){
			setVisible(false);
		}
		else if(Database.screenXYJ.onClick(buttonBuy, false)){
			// Type 0 sends 6 while the shop is in buy-back mode and 2 otherwise; any other type
			// sends 5.
			byte operate=(byte)(type==0 ? (NormalShopLayer.buyBack ? 6 : 2) : 5);
			// Cleared before the request so that a success flag left over from an earlier
			// operation is not read as this purchase's result.
			Content.isGoodsOperateSuccess=false;
			Game.synReq(23, new Object[]{(short)0,goods.goodsId,(byte)position,operate});
			setVisible(false);
			// Read straight after the request; the follow-up runs only if the flag was set by
			// then.
			if(Content.isGoodsOperateSuccess){
				if(type==1 && dataSale!=null){
					dataSale.canBuy=false;
				}else if(type==0 && NormalShopLayer.buyBack && dataSale!=null){
					NormalShopLayer.buyBackDatas.remove(dataSale);
					if(Database.screenXYJ.layerNormalShop!=null){
						Database.screenXYJ.layerNormalShop.reset();
					}
				}
			}
		}
	}
	/**
	 * 清除属性
	 */
	public void clearProperty(String name){
		// Leaves the description text unchanged and hides the buy button until setPropertyByData
		// shows it again.
		this.labelName.setLabel(name);
		this.labelVocation.afterLabel.setLabel("");
		this.labelLv.afterLabel.setLabel("");
		this.labelPrice.afterLabel.setLabel("");
		this.buttonBuy.setVisible(false);
	}
	/**
	 * 设置属性
	 * @param goods
	 */
	public void setPropertyByData(GoodsPropertyNode goods){
		this.goods=goods;
		// Enchanted goods get a one-row, 32-high effect line plus a profession row; plain goods
		// get a 64-high description and have the profession row hidden.
		if(goods.enType!=0){
			this.labelDescribe.setHeight(32);//附魔效果
			this.labelDescribe.setLabel(GetByCondition.getEnEffect(goods.enType, goods.enValue));
			this.labelVocation.afterLabel.setLabel(GetByCondition.getProfessionLimit(goods.profession));
		}else{
			this.labelDescribe.setHeight(64);//物品描述
			this.labelDescribe.setLabel(goods.goodsDescribe);			
		}
		this.labelVocation.setVisible(goods.enType!=0);
		this.labelLv.afterLabel.setLabel(goods.useLevel);
		labelName.setLabel(goods.goodsName);
		// Only a mystical item opened from list type 0 uses the sale's own price text.
		if(type==1 && dataSale!=null && MysticalSaleLayer.dtype==0){
			labelPrice.afterLabel.setLabel(dataSale.getSaleDetail());

		}else{
			// Shows four times the base price; for example, goodsPrice 25 is passed as 100 to
			// getMoneyOrGold.
			labelPrice.afterLabel.setLabel(GetByCondition.getMoneyOrGold(goods.goodsPrice*4)+"铜钱");//四倍价格
		}
		buttonBuy.setVisible(true);

		// Only the mystical popup (type 1) hides it: with no sale data, when it can no longer be
		// bought, or when opened from the other-purchases list.
		if(type==1 && (dataSale==null || !dataSale.canBuy || MysticalSaleLayer.dtype==1)){
			buttonBuy.setVisible(false);
		}
	}

	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setDataSale(SaleGoodsData dataSale) {
		this.dataSale = dataSale;
	}

	/**
	 * Only delegates to the parent layer's visibility.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	
}
