/*
 * Shows a delegation dialog with three mutually exclusive job options, an "advanced" toggle, a
 * confirm button and a close button. The index of the chosen option is kept in select. onClick
 * works in two modes. While GuideData.layerGdAppoint exists, the guide drives it, and only a
 * confirm press at guide step 3 counts. Otherwise clicks are tested in a fixed order. Confirming
 * hides the layer and sends synchronous request 49 with the option index and the advanced flag.
 * Success is then read from Content.isOperateSuccess.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkRadioSelectNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * 委派界面
 * 
 */
public class AppointLayer extends LLayer {

	private XYJScreen xyjScreen;
	private KkButton buttonClose;
	private KkButton buttonAppoint;
	private KkRadioSelectNode[] appointType;
	private KkRadioSelectNode advancedAppoint;
	private KkLabel tipsShow;
	private KkBackground bgImg;
	/**
	 * Invariant: select is the index in appointType of the only option marked selected; it starts
	 * at 0 to match the setSelect call in init.
	 */
	private byte select = 0;

	/**
	 * 构造器
	 * 
	 * @param w
	 *            界面的宽度
	 * @param h
	 *            界面的高度
	 * @param xyjScreen
	 *            引用父界面
	 */
	public AppointLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		init();
	}

	private void init() {
		this.elastic = false;

		bgImg = new KkBackground(getWidth(), getHeight(), 5);
		add(bgImg);

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		// Option rows sit at x 54 and y = 37 + 45*i, i.e. 37, 82 and 127.
		int gapy = 45;
		int startx = 54, starty = 37;

		appointType = new KkRadioSelectNode[3];
		for (int i = 0; i < appointType.length; i++) {
			appointType[i] = new KkRadioSelectNode(216, 37);
			add(appointType[i]);
			appointType[i].setLocation(startx, i * gapy + starty);

			switch (i) {
			case 0: {
				appointType[i].describeLabel.setLabel("搬砖头（可获得铜钱）");
			}
				break;
			case 1: {
				appointType[i].describeLabel.setLabel("看天书（可获得悟性）");
			}
				break;
			case 2: {
				appointType[i].describeLabel.setLabel("发传单（可获得声望）");
			}
				break;
			default:
				break;
			}
		}
		// Marks option 0 selected, matching the initial value of select, so the on-screen choice
		// and the value sent agree.
		appointType[0].setSelect(true);
		select = 0;

		LImage imgOriLine = ImagesPacksack.getInstance().getImage(22);
		// The divider is placed at y 175, just under the last row, which ends at 127 + 37 = 164.
		KkSprite splitLine = new KkSprite(10, 175, imgOriLine);
		add(splitLine);

		advancedAppoint = new KkRadioSelectNode(211, 53);
		add(advancedAppoint);
		advancedAppoint.describeLabel.setLabel("花50元宝高级委派，可获得更多收入");

		// Same colour for both states, so only the selection mark shows whether the toggle is on.
		advancedAppoint.setUnSelectColor(LColor.buttonColor);
		advancedAppoint.setSelectColor(LColor.buttonColor);
		advancedAppoint.setLocation(54, 206);
		// Advanced delegation starts off and is flipped by each click on it in onClick.
		advancedAppoint.setSelect(false);

		KkLabel tipsLabel = new KkLabel("注：进行委派时，主角及所有伙伴都将派遣。收益与所有角色的等级相关。", 294, 75);
		add(tipsLabel);
		tipsLabel.setFont(LFont.getFont(16));
		tipsLabel.drawStroke = true;
		tipsLabel.autoCenter = true;
		tipsLabel.setLocation(3, 257);

		// x = (layer width - half of BTN_BG1_IMG's width) / 2; e.g. width 300 and image width 120
		// give (300 - 60) / 2 = 120.
		buttonAppoint = new KkButton(1, "确定", 2, 1, (getWidth() - BTN_BG1_IMG.getWidth() / 2) / 2, 328, true);
		add(buttonAppoint);
		buttonAppoint.setFontColor(LColor.buttonColor);
		buttonAppoint.setDrawStroke(true);
		// Shifts the label up by a tenth of the button height, e.g. -4 for a 40 px button.
		buttonAppoint.setOffsetTop(-buttonAppoint.getHeight() / 10);

		tipsShow = new KkLabel("", 400);
		add(tipsShow);
		tipsShow.setColor(LColor.green);
		tipsShow.setFont(LFont.getFont(20));
		tipsShow.autoCenter = true;
		tipsShow.drawStroke = true;
		tipsShow.setVisible(false);
	}

	/**
	 * 
	 * @param x
	 *            点击的x坐标
	 * @param y
	 *            点击的y坐标
	 * @return 0表示未委派或委派失败；1表示委派成功；
	 */
	public int onClick(int x, int y) {
		// Stays 0 unless a confirm press reaches dealButtonAppointClick and the request succeeds.
		int success = 0;
		if (GuideData.layerGdAppoint != null) {
			// 引导
			switch (GdAppointLayer.guideStep) {
			// In guide mode only step 3 is handled. A hit on confirm advances the guide, hides the
			// layer and sends the request. Any other click at this step ends the guide.
			case 3: // 委派（确定）
				if (xyjScreen.onClick(buttonAppoint, false)) {
					GuideData.layerGdAppoint.updateLayerInfo();
					this.setVisible(false);
					success = dealButtonAppointClick();
				} else {
					GuideData.layerGdAppoint.setFinished();
				}
				break;
			default:
				// At other guide steps the click is not applied to any control; only the guide's
				// info is refreshed.
				GuideData.layerGdAppoint.updateLayerInfo();
			}
		} else {
			// First match wins, in this order: close, confirm, advanced toggle, then the option
			// rows.
			if (xyjScreen.onClick(buttonClose, false)) {
				// 关闭按钮
				this.setVisible(false);
			} else if (xyjScreen.onClick(buttonAppoint, false)) {
				// 委派（确定）
				this.setVisible(false);
				success = dealButtonAppointClick();
			} else if (xyjScreen.onClick(advancedAppoint, false)) {
				// 是否高级委派
				advancedAppoint.setSelect(advancedAppoint.isSelect() ? false : true);
			} else {
				for (byte i = 0; i < appointType.length; i++) {
					if (xyjScreen.onClick(appointType[i], false)) {
						// Clicking the option already selected changes nothing. Otherwise the old
						// one is cleared and the new one set, keeping select in sync. break stops
						// after the first row hit.
						if (select != i) {
							appointType[select].setSelect(false);
							appointType[i].setSelect(true);
							select = i;
						}
						break;
					}
				}
			}
		}
		return success;
	}

	/**
	 * 界面可见性
	 * 
	 * @param visible
	 *            可见性
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	/**
	 * 释放资源
	 */
	public void dispose() {
		super.dispose();
		// Parent dispose runs first, then id 22, the image used for the divider, is passed to
		// setImage.
		ImagesPacksack.getInstance().setImage(22);
	}

	/**
	 * 委派（确定）
	 * 
	 * @return int 1：成功；0：失败
	 */
	public int dealButtonAppointClick() {
		// Cleared first so that a true left by an earlier operation cannot be read as this
		// request's success.
		Content.isOperateSuccess = false;
		// Request 49 carries the boxed option index (0 to 2) and whether advanced delegation is
		// on.
		Game.synReq(49, new Object[] { Byte.valueOf(select), Boolean.valueOf(advancedAppoint.isSelect()) });
		return (!Content.isOperateSuccess ? 0 : 1);
	}

}
