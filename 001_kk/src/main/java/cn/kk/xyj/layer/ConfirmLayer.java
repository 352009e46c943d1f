package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;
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

	public ConfirmLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
	}

	public void setActionLayer(LLayer actionLayer) {
		this.actionLayer = actionLayer;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStringDraw(StringDraw stringDraw) {
		this.stringDraw = stringDraw;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void onClick(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}
}
