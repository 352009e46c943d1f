/*
 * Callback interface with one method that receives the new visibility flag.
 */
package cn.kk.game.listener;

/**
 * 组件显示或隐藏时由其拥有者回调。
 */
public interface VisibleListener {
	void setVisible(boolean visible);
}
