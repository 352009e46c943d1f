/*
 * Confirm dialog owned by a KkScreen, with an optional "don't show again" toggle. The caller sets
 * the message, the target and whether the toggle is shown. Clicking the toggle flips its label
 * between an empty and a filled box, and while it is ticked, confirm reports -1 instead of 1.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;

/**
 * 自定义确认框。选择后回调 actionComponent.onClickType：1 确定，0 取消，-1 确定并不再提示。
 * 它不加在画面上，由 KkScreen 画在最上面，画面把点击先交给它
 */
public class CustomConfirmLayer extends LLayer {
	public KkScreen screen;
	// 确认动作所要执行的layer，可为 null
	private LLayer actionComponent;
	private KkLabel labelMessage, labelNoTip;
	private KkButton buttonConfirm, buttonCancel;
	// 是否有“不再提示”，是否勾上了
	private boolean showNoTip, noTip;

	public CustomConfirmLayer(int w, int h, KkScreen screen) {
		super(w, h);
		this.screen = screen;
		add(new KkBackground(w, h, 1));
		labelMessage = new KkLabel(w - 30, h - 74);
		labelMessage.autoCenter = true;
		labelMessage.setFont(LFont.getFont(18));
		labelMessage.setLocation(15, 8);
		add(labelMessage);
		labelNoTip = new KkLabel(120, 22);
		labelNoTip.autoCenter = true;
		labelNoTip.setFont(LFont.getFont(16));
		labelNoTip.setColor(LColor.buttonColor);
		labelNoTip.setLocation((w - 120) / 2, h - 66);
		add(labelNoTip);
		int bw = BTN_BG1_IMGS[0].getWidth();
		buttonConfirm = new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS, "确定", 2, 1, w / 2 - bw - 10, h - 50, true);
		buttonConfirm.setFontColor(LColor.buttonColor);
		buttonConfirm.setDrawStroke(true);
		add(buttonConfirm);
		buttonCancel = new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS, "取消", 2, 1, w / 2 + 10, h - 50, true);
		buttonCancel.setFontColor(LColor.buttonColor);
		buttonCancel.setDrawStroke(true);
		add(buttonCancel);
		// Starts with the toggle hidden and unticked.
		setShowNoTip(false);
	}

	public void setActionComponent(LLayer actionComponent) {
		this.actionComponent = actionComponent;
	}

	public void setMessage(String message) {
		labelMessage.setLabel(message);
	}

	/** 是否显示“不再提示”的勾选 */
	public void setShowNoTip(boolean showNoTip) {
		this.showNoTip = showNoTip;
		// Each call unticks the toggle and resets its text, whatever was chosen before.
		noTip = false;
		labelNoTip.setVisible(showNoTip);
		labelNoTip.setLabel("□ 不再提示");
	}

	/**
	 * 点了确定或取消：先关掉自己（回调里可能又打开它），再回调
	 */
	public void onClick(int x, int y) {
		int type;
		if (screen.onClick(buttonConfirm)) {
			// The tick only matters on confirm; cancel always reports 0.
			type = noTip ? -1 : 1;
		} else if (screen.onClick(buttonCancel)) {
			type = 0;
		} else {
			// Toggle clicks count only while the toggle is shown, and they never close the dialog.
			if (showNoTip && screen.onClick(labelNoTip)) {
				noTip = !noTip;
				labelNoTip.setLabel((noTip ? "■" : "□") + " 不再提示");
			}
			return;
		}
		// Hidden before the callback so the callback can reopen it with new content.
		setVisible(false);
		if (actionComponent != null) {
			actionComponent.onClickType(type);
		}
	}
}
