/*
 * Draws an experience bar for either the player (Database.me) or the static partner, depending on
 * isMe. The constructors cut an icon, an end cap, a track and a fill piece out of one strip image.
 * createUI layers these pieces and sizes the fill from the live exp and maxExp on every draw. It
 * then writes a percentage and, optionally, the raw exp/maxExp text. partner is static, so
 * setPartner changes what every non-player instance shows.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Matrix;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.Images;

public class KkExpNode extends LComponent {
	LImage expBitmap;
	LImage expBg;
	LImage expProcessBg;
	LImage expProcess;
	private float size = 100;
	private float current = 0;
	/**
	 * These are the reference dimensions that getDestWidth and getDestHeight scale from. For
	 * example, height 38 makes getDestHeight(5) equal 38*5/19 = 10.
	 */
	private int imageWidth=480,imageHeight=19;
	public static Partner partner;
	public boolean isMe=false;
	public LFont font=LFont.getFont(18);
	public KkLabel detailLabel;
	public boolean isShowDetail=false;
	public KkExpNode(LImage bitmap,LImage bg,LImage processBg,LImage process){
		super(0, 0, 480, 19);
		this.expBitmap=bitmap;
		this.expBg=bg;
		this.expProcessBg=processBg;
		this.expProcess=process;
		detailLabel=new KkLabel(400, 19);
		detailLabel.drawStroke=true;
		detailLabel.setFont(font);
		detailLabel.setColor(LColor.white);
	}
	
	public KkExpNode(int w,int h){
		super(0, 0, w, h);
		LBitmap b;
		b = new LBitmap(Images.getInstance().getForeImage(2));
		// The pieces come from x 0, 41, 82 and 123 of the strip. The fill is cut from y 7, which
		// is why createUI draws it getDestHeight(7) down.
		expBitmap=b.getImageFromBitmap(0, 0, 40, 19);
		expBg=b.getImageFromBitmap(40+1, 0, 40, 19);
		// The track and fill are stretched to getProcessWidth(), which leaves 40 px per side for
		// the caps. At width 480 that is 400, the same as the no-arg constructor's fixed size.
		expProcessBg=b.getImageFromBitmap(82, 0, 40, 19,getProcessWidth(), getDestHeight(19));
		expProcess=b.getImageFromBitmap(123, 7, 40, 5,getProcessWidth(), getDestHeight(5));
		detailLabel=new KkLabel(w-80, h);
		detailLabel.drawStroke=true;
		detailLabel.setFont(font);
		detailLabel.setColor(LColor.white);
	}
	
	public KkExpNode(){
		super(0, 0, 480, 19);
		LBitmap b;
		b = new LBitmap(Images.getInstance().getForeImage(2));
		expBitmap=b.getImageFromBitmap(0, 0, 40, 19);
		expBg=b.getImageFromBitmap(40+1, 0, 40, 19);
		expProcessBg=b.getImageFromBitmap(82, 0, 40, 19,400, 19);
		expProcess=b.getImageFromBitmap(123, 7, 40, 5,400, 5);
		detailLabel=new KkLabel(400, 19);
		detailLabel.drawStroke=true;
		detailLabel.setFont(font);
		detailLabel.setColor(LColor.white);
	}
	
	
	public int getDestWidth(int ori){
		return getWidth()*ori/imageWidth;
	}
	
	/**
	 * This is the fill's full span; the 80 px taken off are the left and right caps.
	 */
	public int getProcessWidth(){
		return getWidth()-80;
	}
	
	public int getDestHeight(int ori){
		return getHeight()*ori/imageHeight;
	}
	@Override
	public void createUI(LGraphics g, int rx, int ry, LComponent component,
			LImage[] buttonImage) {
		if (!visible) {
			return;
		}
		g.drawImage(expBg, rx, ry);
		g.drawImage(expBitmap, rx, ry);
		g.drawImage(expProcessBg, rx+expBg.getWidth(), ry);
		// For example, 37 percent of a 400 px track gives a 148 px fill.
		int fillWidth=Math.round(getPercentage()*getProcessWidth()/100);
		// The source and destination widths match, so the fill is cropped to fillWidth rather than
		// squeezed.
		g.drawImage(expProcess, rx+expBg.getWidth(), ry+getDestHeight(7),fillWidth,getDestHeight(5),0,0,fillWidth,getDestHeight(5));
		// 水平翻转图片
		Matrix m=new Matrix();
        m.setScale(-1, 1);
        // After the mirror, x maps to -x + width + rx. The cap therefore ends exactly at the
        // component's right edge.
        m.postTranslate(getWidth()+rx, ry + 0);
        
        g.drawImage(expBg,m);
		
        if (isMe) {
        	if (isShowDetail) {
        		// This text is centred horizontally across the whole bar.
        		String drawLabel=Database.me.exp+"/"+Database.me.maxExp;
					detailLabel.setColor(LColor.white);
					detailLabel.createUI(g, rx+(getWidth()-font.stringWidth(drawLabel))/2, font.getLineHeight()+ry+(expBg.getHeight()-font.getLineHeight())/2,component, buttonImage, drawLabel);
			}  
    		// %.0f shows the percentage rounded to a whole number.
    		String percent=String.format("%.0f", getPercentage())+"%";
    		detailLabel.setColor(LColor.green);
			detailLabel.createUI(g, expBg.getWidth()+rx+expProcess.getWidth(), font.getLineHeight()+ry+(expBg.getHeight()-font.getLineHeight())/2,component, buttonImage, percent);
		}else{
			if (isShowDetail) {
        		String drawLabel=partner.exp+"/"+partner.maxExp;
				detailLabel.setColor(LColor.white);
				detailLabel.createUI(g, rx+(getWidth()-font.stringWidth(drawLabel))/2, font.getLineHeight()+ry+(expBg.getHeight()-font.getLineHeight())/2,component, buttonImage, drawLabel);
			} 
    		String percent=String.format("%.0f", getPercentage())+"%";
    		detailLabel.setColor(LColor.green);
			detailLabel.createUI(g, expBg.getWidth()+rx+expProcess.getWidth(), font.getLineHeight()+ry+(expBg.getHeight()-font.getLineHeight())/2,component, buttonImage, percent);
		}
	}
	
	public boolean isShowDetail() {
		return isShowDetail;
	}

	public void setShowDetail(boolean isShowDetail) {
		this.isShowDetail = isShowDetail;
	}

	/**
	 * Clamps the input to 0..100 before storing it in current.
	 */
	public void percent(int c) {
		if(c>100){
			c=100;
		} else if(c<0){
			c=0;
		}
		this.current = c;
	}
	
	public float getPercentage(){
		float f=0;
		if (isMe) {
			// A zero maxExp leaves the percentage at 0 instead of dividing by zero.
			if (Database.me.maxExp!=0) {
				f=(Database.me.exp*100/Database.me.maxExp);
			}
		}else {
			if (partner!=null) {
				if (partner.maxExp!=0) {
					f=(partner.exp*100/partner.maxExp);
				}
			}
		}
		return f;
	}
	
	public void setTotal(float size) {
		this.size = size;
	}

	public void add() {
		add(1);
	}

	/**
	 * current is capped at size but has no lower bound.
	 */
	public void add(float count) {
		this.current += count;
		if (current > this.size) {
			current = this.size;
		}
	}

	@Override
	protected void createCustomUI(LGraphics g, int rx, int ry, int w, int h) {
		super.createCustomUI(g, rx, ry, w, h);
	}

	@Override
	public String getUIName() {
		return null;
	}

	public static Partner getPartner() {
		return partner;
	}

	/**
	 * This is static, so it affects every KkExpNode with isMe false.
	 */
	public static void setPartner(Partner partner) {
		KkExpNode.partner = partner;
	}

	public boolean isMe() {
		return isMe;
	}

	public void setMe(boolean isMe) {
		this.isMe = isMe;
	}

}
