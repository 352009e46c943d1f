package cn.kk.game.core.graphics.component;

/**
 * 同步请求的等待提示（Database.waitSynNode），同步请求时显示
 */
public class KkWaitSynNode {
	private boolean visible;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
