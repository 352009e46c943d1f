package cn.kk.xyj.utils;

import cn.kk.game.core.LInput;

//系统输入框、对话框
public class SystemDefaultWidget {

	public static void showAndroidTextInput(LInput.TextListener listener, String title, String text) {
		throw new UnsupportedOperationException("gap");
	}

	public static void showAndroidTextInput(LInput.TextListener listener, String title, String text, boolean password) {
		throw new UnsupportedOperationException("gap");
	}

	public static void showAndroidTextInput(LInput.TextListener listener, String title, String text, String hint, boolean password) {
		throw new UnsupportedOperationException("gap");
	}

	//退出游戏的对话框
	public static void onCreateExitDialog() {
		throw new UnsupportedOperationException("gap");
	}
}
