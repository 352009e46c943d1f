package cn.kk.game.core.timer;

/**
 * 每帧传给 Screen.alter 的计时信息。
 */
public class LTimerContext {
	/** 距上一帧的毫秒数 */
	public long timeSinceLastUpdate;
}
