package cn.kk.game.core;

/**
 * 文字输入。输入框由游戏弹出，结果经 TextListener 回来。
 */
public interface LInput {
	public interface TextListener {
		/** 确定，text 为输入的内容 */
		void input(String text);

		/** 取消 */
		void canceled();
	}
}
