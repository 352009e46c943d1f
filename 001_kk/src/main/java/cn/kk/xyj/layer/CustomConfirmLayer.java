package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;

/**
 * 自定义确认框。选择后回调 actionComponent.onClickType：1 确定，0 取消，-1 确定并不再提示
 */
public class CustomConfirmLayer extends LLayer {
	public KkScreen screen;
	// 确认动作所要执行的layer，可为 null
	private LLayer actionComponent;
	// 显示的信息
	private String message;

	public CustomConfirmLayer(int w, int h, KkScreen screen) {
		super(w, h);
		this.screen = screen;
	}

	public void setActionComponent(LLayer actionComponent) {
		this.actionComponent = actionComponent;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void onClick(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}
}
