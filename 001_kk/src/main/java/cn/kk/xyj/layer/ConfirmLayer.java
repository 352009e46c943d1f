package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.StringDraw;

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
		labelMessage.setLocation(15, 15);
		add(labelMessage);
		int bw = BTN_BG1_IMGS[0].getWidth();
		buttonConfirm = new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS, "确定", 2, 1, w / 2 - bw - 10, h - 50, true);
		buttonConfirm.setFontColor(LColor.buttonColor);
		add(buttonConfirm);
		buttonCancel = new KkButton(BTN_BG1_IMG, BTN_BG1_IMGS, "取消", 2, 1, w / 2 + 10, h - 50, true);
		buttonCancel.setFontColor(LColor.buttonColor);
		add(buttonCancel);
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

	/** 点了确定（1）或取消（0）：先关掉自己，再回调 actionLayer */
	public void onClick(int x, int y) {
		int answer;
		if (xyjScreen.onClick(buttonConfirm, false)) {
			answer = 1;
		} else if (xyjScreen.onClick(buttonCancel, false)) {
			answer = 0;
		} else {
			return;
		}
		setVisible(false);
		if (actionLayer != null) {
			actionLayer.onClickType(answer);
		}
	}
}
