package cn.kk.xyj;

import android.app.Activity;
import android.content.Intent;

import cn.kk.game.core.LActivity;

/**
 * 游戏入口：宿主 GameActivity 用反射创建它，并把回调转给基类 LActivity
 */
public class XiYouJiActivity extends LActivity {

	public XiYouJiActivity(Activity activity) {
		super(activity);
	}

	/**
	 * 宿主以 null 为接收者反射调用
	 */
	public static void onWindowFocusChanged(boolean hasFocus) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 宿主以 null 为接收者反射调用
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 切换到主场景
	 */
	public void toMainScreen() {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 切换回登入界面
	 */
	public void toLoginScreen() {
		throw new UnsupportedOperationException("gap");
	}
}
