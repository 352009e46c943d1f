/*
 * Confirm dialog with a message and confirm and cancel buttons; the caller sets the target layer,
 * the message and an optional gold cost before showing it. When a button is pressed, the dialog
 * hides itself and reports 1 or 0 to the target. Confirming without enough gold shows tip 14 and
 * reports 0 instead.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 确认框，由调用者加入自己的层。选择后回调 actionLayer.onClickType，1表示确定
 */
public class ConfirmLayer extends LLayer {
	private XYJScreen xyjScreen;
	// 确认动作所要执行的layer，可为 null
	private LLayer actionLayer;
	private int type;
	// 显示的信息
	private StringDraw stringDraw;
	// 需要花费的元宝
	private int gold;
	private SpecialLabelNode labelMessage;
	private KkButton buttonConfirm, buttonCancel;

	public ConfirmLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		add(new KkBackground(w, h, 1));
		labelMessage = new SpecialLabelNode(w - 30, h - 60, null);
		labelMessage.setLocation(15, 12);
		add(labelMessage);
		// The buttons sit 10 pixels either side of the center, sized from the shared button image.
		int bw = BTN_BG1_IMGS[0].getWidth();
		buttonConfirm = new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS, "确定", 2, 1, w / 2 - bw - 10, h - 46, true);
		buttonConfirm.setFontColor(LColor.buttonColor);
		buttonConfirm.setDrawStroke(true);
		add(buttonConfirm);
		buttonCancel = new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS, "取消", 2, 1, w / 2 + 10, h - 46, true);
		buttonCancel.setFontColor(LColor.buttonColor);
		buttonCancel.setDrawStroke(true);
		add(buttonCancel);
	}

	/** 信息居中 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		if (stringDraw != null) {
			// Centers the message by its measured width, capped at the label width. With a
			// 300-wide dialog, a 200-wide text starts at 50, and any text wider than 270 starts at
			// 15.
			int w = Math.min(stringDraw.getStrDrawRect().width(), getWidth() - 30);
			labelMessage.setLocation((getWidth() - w) / 2, 12);
		}
	}

	public void setActionLayer(LLayer actionLayer) {
		this.actionLayer = actionLayer;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStringDraw(StringDraw stringDraw) {
		this.stringDraw = stringDraw;
		labelMessage.setStringDraw(stringDraw);
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	/**
	 * 确定（元宝不够时只提示）或取消：先关掉自己，再回调；花费只对这一次有效
	 */
	public void onClick(int x, int y) {
		int clickType;
		if (xyjScreen.onClick(buttonConfirm, false)) {
			clickType = 1;
			// Gold is checked against the player's balance at click time, not when the dialog was
			// shown.
			if (gold > Database.me.gold) {
				StatusUtils.showTipsType(null, 14, this);
				clickType = 0;
			}
		} else if (xyjScreen.onClick(buttonCancel, false)) {
			clickType = 0;
		} else {
			// Clicks anywhere else are ignored and leave the dialog open.
			return;
		}
		// The cost is cleared so a later reuse without setGold charges nothing.
		gold = 0;
		// Hiding before the callback lets the callback open this dialog again.
		setVisible(false);
		if (actionLayer != null) {
			actionLayer.onClickType(clickType);
		}
	}
}
