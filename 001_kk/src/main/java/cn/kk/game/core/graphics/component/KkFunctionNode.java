/*
 * Draws a function icon that stays on screen only while the GuideButton at guideIndex exists and
 * is visible; otherwise it sets its own visible flag to false. The background is either one image
 * or a pressed/unpressed pair taken from a two-frame sheet. Over it come a bobbing tips image, a
 * looping can-get animation, a level-up animation that clears its flag once drawAction returns
 * true, and a countdown label. When the countdown expires, it sets isCanGet.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

public class KkFunctionNode extends LComponent {
	
	@Override
	public boolean isVisible() {
		return super.isVisible();
	}
	public LImage tipsImg=Images.getInstance().getImage(25);
	public static final int playFrame=5;
	public int currentFrame=playFrame;
	public RoleAction raCanGet;
	public KkLabel label;
	public long nextTime;
	public boolean hasTips=false;
	public byte guideIndex=0;
	private LImage[] bgImgs;
	public LImage bgImg;
	public KkFunctionNode(int id,int preType) {
		// Width is half the sheet width, matching the two frames that bgImgs holds. Any other
		// preType falls back to 77x71 and leaves both backgrounds null, so no background is drawn.
		super(0, 0, getIconWidth(id,preType),getIconHeight(id,preType));
		
		switch (preType) {
		case 0:
			 bgImgs=Images.getInstance().getImage(id, 2, 1);
			break;
		case 1:
			bgImgs=ImagesPacksack.getInstance().getImage(id, 2, 1);
			break;
		default:
			break;
		}
		init();
		
	}
	
	public KkFunctionNode(int w,int h,LImage bitmap) {
		super(0, 0, w,h);
		this.bgImg=bitmap;
		init();
	}
	
	public KkFunctionNode(LImage bitmap) {
		super(0, 0, bitmap.getWidth(),bitmap.getHeight());
		this.bgImg=bitmap;
		init();
	}
	
	private void init() {
		elastic=false;
	}
	
	public static int getIconWidth(int id,int preType){
		int length = 77;
		switch (preType) {
		case 0:
			length=Images.getInstance().getImage(id).getWidth()/2;
			break;
		case 1:
			length=ImagesPacksack.getInstance().getImage(id).getWidth()/2;
			break;
		}
		return length;
	}
	
	public static int getIconHeight(int id,int preType){
		int length = 71;
		switch (preType) {
		case 0:
			length=Images.getInstance().getImage(id).getHeight();
			break;
		case 1:
			length=ImagesPacksack.getInstance().getImage(id).getHeight();
			break;
		}
		return length;
	}
	
	public KkFunctionNode(int id) {
		this(id,0);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		GuideButton guideButton=GuideButton.getGuideButton(this.guideIndex);
		if (guideButton!=null&&guideButton.isVisible) {
			if (bgImg!=null) {
				g.drawImage(this.bgImg, x, y);
			}else if (bgImgs != null&&bgImgs.length>=2) {
				StatusUtils.setPressedStatus(this);
				if (pressed) {
					g.drawImage(bgImgs[1], x, y);
				}else{
					g.drawImage(bgImgs[0], x, y);
				}
			}
			
			// bob the tips image up and down
			if (hasTips) {
				// The first cycle draws the raised position for frames 5..0 and the lowered
				// position for -1..-6. At -6 the counter resets to 5 and is immediately
				// decremented to 4, so later cycles have five raised frames.
				if (currentFrame>=0) {
					g.drawImage(tipsImg, this.getWidth()+x-tipsImg.getWidth(), y-5);
				}else if (currentFrame<0) {
					g.drawImage(tipsImg, this.getWidth()+x-tipsImg.getWidth(), y+5);
					if (currentFrame<-playFrame) {
						currentFrame=playFrame;
					}
				}
				currentFrame--;
			}
			
			if (guideButton.isCanGet) {
				// The action is created once per node and then reused.
				if (raCanGet==null) {
					raCanGet=getRaCanGet();
				}
				ActionDrawer.drawAction(g, raCanGet, x+this.getWidth()/2, y+this.getHeight()/2, false, false,true);
			}
			
			if (guideButton.isNeedDrawAnimation) {
				boolean isDrawFinished=ActionDrawer.drawAction(g, XYJScreen.equipLevelUp, x+this.getWidth()/2, y+this.getHeight()/2, false, false,true);
				if (isDrawFinished) {
					guideButton.isNeedDrawAnimation=false;
				}
			}
			
			if (guideButton.isNeedShowTime) {
				// isCanGet is checked above this block, so the can-get animation starts on the
				// frame after expiry.
				if (guideButton.nextTime<=System.currentTimeMillis()) {
					guideButton.isCanGet=true;
				}
				if (label==null) {
					// The label is created lazily, once, as wide as the icon and drawn just below
					// it.
					label=new KkLabel(this.getWidth(), 20);
					label.setColor(LColor.white);
					label.setFont(LFont.getFont(16));
				}

				label.createUI(g, x, y+this.getHeight(), component, buttonImage, GetByCondition.getTimeNext(guideButton.nextTime, true, 1));
			}
		}else{
			// The node hides itself when its guide entry is missing or not visible.
			this.visible=false;
		}
	}
	
	
	

	@Override
	public String getUIName() {
		return null;
	}

	public int getCurrentFrame() {
		return currentFrame;
	}

	public void setCurrentFrame(int currentFrame) {
		this.currentFrame = currentFrame;
	}

	public boolean isHasTips() {
		return hasTips;
	}

	public void setHasTips(boolean hasTips) {
		this.hasTips = hasTips;
	}

	public byte getGuideIndex() {
		return guideIndex;
	}

	public void setGuideIndex(byte guideIndex) {
		this.guideIndex = guideIndex;
	}
	
	/**
	 * The cast keeps only the low 8 bits, so 300 becomes 44.
	 */
	public void setGuideIndex(int guideIndex) {
		this.guideIndex = (byte)guideIndex;
	}
	
	/**
	 * Reports whether GuideButton holds an entry for this node's index.
	 */
	public boolean isNeedShow(){
		return GuideButton.isContain(guideIndex);
	}
	
	public static RoleAction getRaCanGet(){
		return new RoleAction((short) 99, (short) 13, (short) 0, (byte) 0);
	}

}
