/*
 * Builds and manages a row of ten function buttons along the bottom of the layer, each opening a
 * game panel when tapped. addButton creates them in 80-pixel slots, tags each with its index, and
 * then relies on updateButtonPosition to lay out only the buttons whose isNeedShow is true.
 * Scrolling goes through moveByUser, which first refreshes the left and right travel limits via
 * numberButtonShow and then shifts every button. After each layout change, updatePosition keeps
 * buttonBegin and buttonEnd in step with button 0 and button 9. onClick(int) maps a hit button's
 * tag to the panel it opens.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.utils.Images;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.Utils91;

public class HorLayer extends LLayer {
	/**
	 * The index doubles as the button's tag and as the case number in onClick(int), so reordering
	 * the array changes which panel each button opens.
	 */
	public KkFunctionNode buttonHor[] = new KkFunctionNode[10];

	private double buttonBegin; // 第一个按钮的x
	private double buttonEnd; // 最后一个按钮的右边界x
	/**
	 * Threshold for visible buttons: fewer than this many shown disables scrolling in
	 * numberButtonShow, while more than this many makes updateButtonPosition pack from the left;
	 * exactly nine are packed to the right but may still scroll.
	 */
	private int verShowNumber = 9;
	private int maxMoveLeft = -1; // 左滑的距离
	private int maxMoveRight = -1; // 右滑的距离
	int offsetx;
	/**
	 * Slot width in pixels; every layout places buttons at multiples of this, whatever each
	 * image's real width.
	 */
	private int sameWidth = 80;
	public boolean isAction = false;
	private XYJScreen xyjScreen;

	public int layerX;
	public int layerY;
	public int layerWidth;
	public int layerHeight;

	private int gapInButton; // 按钮之间的距离
	public HorLayer(int X, int Y, int width, int height, XYJScreen xyjScreen) {
		super(X, Y, width, height);
		this.xyjScreen = xyjScreen;
		this.layerX = X;
		this.layerY = Y;
		this.layerWidth =width; 
		this.layerHeight = height;
		this.addButton();
	}
	public HorLayer( int width, int height, XYJScreen xyjScreen) {
		this(0, 0, width, height, xyjScreen);
	}
	public void setFixedLocation(double x, double y){
		this.layerX =(int)x;
		this.layerY = (int)y;
	}
	public void setLocation(double x, double y){
		super.setLocation(x, y);
	}
	public void addButton() {
		int y = 0;
		offsetx = 0;
		// Counting down from index 9 puts the last button in the rightmost slot: offsetx grows by
		// 80 each pass, so button 9 lands at width-80, button 8 at width-160 and button 0 at
		// width-800, each bottom-aligned by its own height.
		for (int i = buttonHor.length - 1; i >= 0; i--) {
			if (i == 0) {
				this.buttonHor[i] = new KkFunctionNode(StatusUtils.getRoleRenWu());
			} else {
				if (i == 9) {
					if(PlatformUtils.is91Platform()){
						buttonHor[i] = new KkFunctionNode(Images.getInstance().getImage(41));
					}else{
						buttonHor[i] = new KkFunctionNode(Images.getInstance().getImage(40));
					}
					
				} else {
					buttonHor[i] = new KkFunctionNode(Images.getInstance().getImage(i));
				}
			}
			buttonHor[i].setTag(i);
			y = buttonHor[i].getHeight();
			this.buttonHor[i].setLocation(this.getWidth() - offsetx - sameWidth,
					this.getHeight() - y);
			offsetx += sameWidth;
			this.add(buttonHor[i]);
		}
		// Must be set before updatePosition, which adds it to button 9's x to get buttonEnd; until
		// here it is still 0.
		gapInButton = sameWidth;
		this.updatePosition();
		
		buttonHor[0].setGuideIndex((byte) 0);//"角色信息"
		buttonHor[1].setGuideIndex((byte) 0);//"包袱"
		buttonHor[2].setGuideIndex((byte) 1);//"强化"
		buttonHor[3].setGuideIndex((byte) 2);//"阵位"
		buttonHor[4].setGuideIndex((byte) 0);//"任务"
		buttonHor[5].setGuideIndex((byte) 3);//"修道"
		buttonHor[6].setGuideIndex((byte) 4);//"奇术"
		buttonHor[7].setGuideIndex((byte) 5);//"修仙"
		buttonHor[8].setGuideIndex((byte) 6);//"帮派"
		if (PlatformUtils.isUcPlatform()||PlatformUtils.is91Platform()) {
			buttonHor[9].setGuideIndex((byte) 0);//"更多"
		}else{
			// Off the UC and 91 platforms the last button gets -100 rather than a guide step.
			buttonHor[9].setGuideIndex((byte) -100);
		}
		// The step is clamped to maxMoveRight by moveByUser, so the row moves right only as far
		// as the limits from numberButtonShow allow.
		this.moveByUser(this.getWidth());
		this.elastic = true;
		updateButtonPosition();
	}

	
	// 存在屏蔽按钮,所以调用该方法
	public void updateButtonPosition() {
		// Everything starts hidden, so buttons whose isNeedShow is false stay invisible after both
		// layout loops and keep their old x.
		for (KkFunctionNode button : buttonHor) {
			button.setVisible(false);
		}

		int offset = 0;
		// More than nine shown, which only happens when all ten are, packs them from x 0 in index
		// order (0, 80 … 720). Otherwise they are packed against layerWidth from the highest index
		// down, so eight shown with layerWidth 800 occupy 720 down to 160.
		if (showLength() > verShowNumber) {
			for (int i = 0; i <= this.buttonHor.length - 1; i++) {
				if (this.buttonHor[i].isNeedShow()) {
					this.buttonHor[i].setVisible(true);
					this.buttonHor[i].setX(offset);
					offset += sameWidth;
				}
			}
		} else {
			for (int i = buttonHor.length - 1; i >= 0; i--) {
				if (this.buttonHor[i].isNeedShow()) {
					buttonHor[i].setVisible(true);
					buttonHor[i].setX(layerWidth - offset - sameWidth);
					offset += sameWidth;
				}
			}
		}
		updatePosition();
	}

	public void moveByUser(int step) {
		// Recomputes maxMoveLeft and maxMoveRight from the current buttonBegin and buttonEnd
		// before clamping, so the limits reflect the last updatePosition.
		numberButtonShow();

		// Positive steps move right by at most maxMoveRight and negative steps move left by at
		// most maxMoveLeft. A limit of 0 blocks that direction.
		if ((step > 0) && (step > maxMoveRight)) {
			step = maxMoveRight;
		} else if ((step < 0) && (-step > maxMoveLeft)) {
			step = -maxMoveLeft;
		}
		// All ten buttons move, hidden ones included, so their spacing is kept; visibility is then
		// re-derived from each new x.
		for (int i = 0; i < buttonHor.length; i++) {
			buttonHor[i].setLocation(buttonHor[i].getX() + step,
					buttonHor[i].getY());
			setVisible(buttonHor[i]);
		}
		updatePosition();
	}

	public void setVisible(KkFunctionNode button) {
		setVisible(button, 0);
	}

	// 按钮是否显示,left指出显示范围的左侧位置；屏蔽的按钮不显示
	public void setVisible(KkFunctionNode button, int left) {
		if (!button.isNeedShow()) {
			button.setVisible(false);
		} else if (0 == left) {
			// With left 0, a button is hidden only when its right edge goes more than 10 pixels
			// past the layer's right edge, and buttons off the left edge stay visible; the check
			// is skipped for layers 100 pixels wide or narrower.
			if (getWidth() > 100
					&& (button.getX() + button.getWidth() - 10 > getWidth())) {
				button.setVisible(false);
			} else {
				button.setVisible(true);
			}
		} else {
			// With a nonzero left the visible range is left to the layer width, with no 10-pixel
			// tolerance on the right.
			if (button.getX() < left) {
				button.setVisible(false);
			} else {
				if (getWidth() > 100 && button.getX() + button.getWidth() > getWidth()) {
					button.setVisible(false);
				} else {
					button.setVisible(true);
				}
			}
		}
	}

	/**
	 * Treats button 0 as the left end and button 9 as the right end, which holds while every
	 * layout keeps index order left to right; buttonEnd is the right boundary of the last slot.
	 */
	public void updatePosition() {
		int end = this.buttonHor.length - 1;
		this.buttonBegin = this.buttonHor[0].getX();
		this.buttonEnd = this.buttonHor[end].getX() + gapInButton;
	}

	public void onClick(int x, int y){
		// Taps are ignored while the screen is in motion.
		if (xyjScreen.isInMotion) {
			return;
		}
		// Only the first button that xyjScreen.onClick reports as hit is dispatched.
		for (KkFunctionNode button : buttonHor) {
			if (xyjScreen.onClick(button, x, y)){
				onClick(button.getTag());
				break;
			}
				
		}
	}

	/**
	 * Most cases open their layer through LayerUtils and then, if the matching guide overlay
	 * exists in GuideData, refresh it and add it to that layer.
	 */
	public void onClick(int tag) {
		switch (tag) {
		case 0: {
				LayerUtils.openLayerRoleSelect();
				if (GuideData.layerGdInvtPartner != null) {
					GuideData.layerGdInvtPartner.updateLayerInfo();
					xyjScreen.layerSelectRole.add(GuideData.layerGdInvtPartner);
					xyjScreen.layerSelectRole.sendToFront(GuideData.layerGdInvtPartner);
				}
			}
			break;
		case 1: {
			LayerUtils.openLayerPacksack();
			if (GuideData.layerGdEquip != null) {
				GuideData.layerGdEquip.updateLayerInfo();
				xyjScreen.layerPacksack.add(GuideData.layerGdEquip);
				GuideData.layerGdEquip.setLocation(0, 0);
			}
			break;
		}
		case 2: {
			LayerUtils.openLayerStrengthen();
			if (GuideData.layerGdStrengthen != null) {
				GuideData.layerGdStrengthen.updateLayerInfo();
				xyjScreen.layerStrengthen.add(GuideData.layerGdStrengthen);
				GuideData.layerGdStrengthen.setLocation(0, 0);
			}
			break;
		}
		case 3: {
			LayerUtils.openLayerPosition();
			if (GuideData.layerGdPosMethod != null) {
				GuideData.layerGdPosMethod.updateLayerInfo();
				xyjScreen.layerPositionMethod.add(GuideData.layerGdPosMethod);
				xyjScreen.layerPositionMethod.sendToFront(GuideData.layerGdPosMethod);
				GuideData.layerGdPosMethod.setLocation(0, 0);
			}
			break;
		}
		case 4: {
			// The task layer is created once at full screen size and afterwards only shown again.
			if (xyjScreen.layerTask == null) {
				xyjScreen.layerTask = new TaskLayer(xyjScreen.getWidth(), xyjScreen.getHeight(), xyjScreen);
				xyjScreen.add(xyjScreen.layerTask);
				xyjScreen.layerTask.setLocation(0, 0);
			}else{
				xyjScreen.layerTask.setVisible(true);
			}
			xyjScreen.setFullComponent(xyjScreen.layerTask, true);
			break;
		}
		case 5: {
			LayerUtils.openLayerTrainMagicLayer();
			if (GuideData.layerGdWenDao != null) {
				GuideData.layerGdWenDao.updateLayerInfo();
				xyjScreen.layerTrainMagic.add(GuideData.layerGdWenDao);
				xyjScreen.layerTrainMagic.sendToFront(GuideData.layerGdWenDao);
				GuideData.layerGdWenDao.setLocation(0, 0);
			}
			break;
		}
		case 6: {
			LayerUtils.openLayerQiShu();
			if (GuideData.layerGdQishu != null) {
				GuideData.layerGdQishu.updateLayerInfo();
				xyjScreen.layerQiShu.add(GuideData.layerGdQishu);
				GuideData.layerGdQishu.setLocation(0, 0);
				xyjScreen.layerQiShu.sendToFront(GuideData.layerGdQishu);
			}
			break;
		}
		case 7: {
			LayerUtils.openXiuXianLayer();
			if (GuideData.layerGdToBeGod != null) {
				GuideData.layerGdToBeGod.updateLayerInfo();
				xyjScreen.layerXiuXian.add(GuideData.layerGdToBeGod);
				GuideData.layerGdToBeGod.setLocation(0, 0);
				xyjScreen.layerXiuXian.sendToFront(GuideData.layerGdToBeGod);
			}
			break;
		}
		case 8: {
			LayerUtils.openGangLayer();
			if (GuideData.layerGdBangPai != null) {
				GuideData.layerGdBangPai.updateLayerInfo();
				xyjScreen.layerGang.add(GuideData.layerGdBangPai);
				GuideData.layerGdBangPai.setLocation(0, 0);
				xyjScreen.layerGang.sendToFront(GuideData.layerGdBangPai);
			}
			break;
		}
		case 9: { // 更多
			// On other platforms this button does nothing.
			if (PlatformUtils.isUcPlatform()) {
				PlatformUtils.ucSdkEnterUserCenter();
			}else if (PlatformUtils.is91Platform()) {				
				Utils91.openUserCenter();
			}
			break;
		}
		default:
			break;
		}
	}

	private int showLength() {
		int length = 0;
		for (int i = 0; i < buttonHor.length; i++) {
			if (buttonHor[i].isNeedShow()) {
				length++;
			}
		}
		return length;
	}

	/**
	 * Returns how many buttons fit in view and sets both travel limits; when none of the four
	 * cases matches it returns -1 and the limits keep their previous values. max is the width of
	 * the shown buttons beyond the first nine, 80 with ten shown and gap 80. Example: width 800
	 * and the row at 0..800 hit the first case, giving maxMoveLeft = 0 + 80 = 80 and maxMoveRight
	 * = 0 + 80 = 80.
	 */
	public int numberButtonShow() {
		int length = -1;
		// fewer buttons than fit: no scrolling
		if (showLength() < verShowNumber) {
			maxMoveRight = 0;
			maxMoveLeft = 0;
			return showLength();
		}
		double left = 0;
		double right = getWidth();
		double max = (showLength() < verShowNumber) ? 0
				: ((showLength() - verShowNumber) * gapInButton);
		// all the button should show
		if (buttonBegin >= left && buttonEnd <= right) {
			length = showLength();
			maxMoveLeft = (int) (buttonBegin - left + max);
			maxMoveRight = (int) (right - buttonEnd + max);
		}

		// buttons overflow on the right
		else if (buttonBegin >= left && buttonEnd >= right && buttonBegin < right) {
			maxMoveLeft = (int) (buttonBegin - left + max);
			length = (int) ((right - buttonBegin) / gapInButton);
			if (length < verShowNumber) {
				maxMoveRight = 0;
			} else {
				maxMoveRight = (int) (max - (buttonEnd - right));
			}
		}

		// buttons overflow on the left
		else if (buttonBegin <= left && buttonEnd <= right && buttonEnd > left) {
			maxMoveRight = (int) (right - buttonEnd + max);
			length = (int) ((buttonEnd - left) / gapInButton);
			if (length < verShowNumber) {
				maxMoveLeft = 0;
			} else {
				maxMoveLeft = (int) (max - (left - buttonBegin));
			}
		}

		else if (buttonBegin <= left && buttonEnd >= right) {
			length = (int) ((right - left) / gapInButton);
			if (length < verShowNumber) {
				maxMoveRight = 0;
				maxMoveLeft = 0;
			} else {
				maxMoveRight = (int) (max - (buttonEnd - right));
				maxMoveLeft = (int) (max - (left - buttonBegin));
			}
		}
		return length;
	}

	/**
	 * Moves each button onto a slot boundary counted from the layer's right edge by turning its
	 * distance from that edge into a count of sameWidth slots with Math.round; offsetx is reset to
	 * 0 and stays 0 in this loop.
	 */
	public void autoAlignPosition() {
		int x;
		offsetx = 0;
		for (int i = 0; i < buttonHor.length; i++) {
			x = (int) (Math.round((this.getWidth() - offsetx - buttonHor[i]
					.getX())
					/ sameWidth));
			x = this.getWidth() - offsetx - sameWidth * x;
			buttonHor[i].setLocation(x, buttonHor[i].getY());
			setVisible(buttonHor[i]);
		}
	}

	@Override
	public void downClick(int x, int y) {
		super.downClick(x, y);
	}

	@Override
	public void upClick(int x, int y) {
		super.upClick(x, y);
	}

	@Override
	public void action(long elapsedTime) {
		super.action(elapsedTime);
	}

}
