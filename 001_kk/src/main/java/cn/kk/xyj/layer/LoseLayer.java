/*
 * Shows a defeat panel on XYJScreen with a background, an encouragement line, a tip and a confirm
 * button. Hiding through setVisible removes the layer from xyjScreen and clears
 * xyjScreen.layerLose, so the screen must build a new instance to show it again.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.StringDraw;

public class LoseLayer extends LLayer {
	private XYJScreen xyjScreen;
	
	private KkBackground bgImg;
	public KkButton buttonConfirm;
	public KkButton buttonClose;
	public LoseLayer(int w, int h,XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;

		init();
		this.elastic = false;
	}

	private void init() {
		// The background spans the whole layer.
		bgImg = new KkBackground(this.getWidth(), this.getHeight(), 5);
		this.add(bgImg);

		buttonConfirm = new KkButton(0, "确定", 2, 1, true);
		this.add(buttonConfirm);
		// Centres the button horizontally, 10 px above the bottom edge; e.g. a width of 400 and a
		// button of 100 give x 150.
		buttonConfirm.setLocation(this.getWidth()*1/2-buttonConfirm.getWidth()/2, this.getHeight()-buttonConfirm.getHeight()-10);
		buttonConfirm.setOffsetTop(-buttonConfirm.getHeight()/10);
		
		StringDraw stringDraw = new StringDraw("\n胜负乃兵家常事，大侠请重新来过",LColor.white);
		SpecialLabelNode labelNode = new SpecialLabelNode(this.getWidth()*3/4, this.getHeight()/3,stringDraw);
		labelNode.setFont(LFont.getFont(30));
		this.add(labelNode);
		labelNode.setLocation(this.getWidth()/8, 0);
		
		StringDraw stringDraw1 = new StringDraw("温馨小提示：可强化装备，修炼法术提高战斗力后再来挑战",LColor.white);
		SpecialLabelNode labelNode1 = new SpecialLabelNode(this.getWidth()*5/8, this.getHeight()/3,stringDraw1);
		this.add(labelNode1);
		labelNode1.setLocation(this.getWidth()/7, this.getHeight()/2);
		
	}

	/**
	 * The close branch calls super.setVisible directly, so it hides without detaching the layer;
	 * the confirm branch goes through the override and runs the cleanup.
	 */
	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonClose, false)) {
			super.setVisible(false);
			return;
		}else if (xyjScreen.onClick(buttonConfirm, false)) {
			setVisible(false);
		}
	}
	
	/**
	 * Clearing layerLose after removal drops the screen's last shown reference to this layer.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible && xyjScreen.layerLose != null) {
			xyjScreen.removeComponent(xyjScreen.layerLose);
			xyjScreen.layerLose = null;
			System.gc();
		}
	}

}
