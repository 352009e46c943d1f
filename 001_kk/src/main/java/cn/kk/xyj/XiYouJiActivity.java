/*
 * Entry point that runs inside a host activity. onCreate fills the shared Database statics and
 * shows a new login screen at its logo layer. toMainScreen and toLoginScreen then swap between the
 * login screen and the main XYJScreen, disposing the one left behind. Static focus and result
 * callbacks resume or pause music through MusicUtils. On the two platform builds that
 * PlatformUtils checks, an options menu routes charge, forum, account switch and logout to
 * PlatformUtils.
 */
package cn.kk.xyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cn.kk.game.core.LActivity;
import cn.kk.game.core.graphics.component.KkWaitSynNode;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.MusicUtils;
import cn.kk.xyj.utils.PlatformUtils;
import cn.kk.xyj.utils.ShareOperateUtils;

/**
 * 游戏入口：宿主 GameActivity 用反射创建它，并把回调转给基类 LActivity
 */
public class XiYouJiActivity extends LActivity {

	public XiYouJiActivity(Activity activity) {
		super(activity);
	}

	/**
	 * 游戏开始：登入界面，先检查资源（LogoLayer）
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The statics are filled before the login screen is built, so they are already set when it
		// is created.
		Database.activity = this;
		Database.shareOperate = new ShareOperateUtils(getActivity());
		Database.waitSynNode = new KkWaitSynNode();
		Database.screenLogin = new LoginScreen();
		setScreen(Database.screenLogin);
		// The logo layer starts only after setScreen, so it goes onto the screen that is now
		// current.
		Database.screenLogin.toLogoLayer();
	}

	/**
	 * 宿主以 null 为接收者反射调用：失去焦点时音乐暂停，回来时接着放
	 */
	public static void onWindowFocusChanged(boolean hasFocus) {
		// Losing focus passes true, which pauses; regaining it passes false, which resumes.
		MusicUtils.pauseMusic(!hasFocus);
	}

	/**
	 * 宿主以 null 为接收者反射调用：从别的界面（平台的登录、充值）回来，接着放音乐
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		MusicUtils.pauseMusic(false);
	}

	/**
	 * 平台包（91、UC）的菜单：充值、论坛（91）、切换账号、注销
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Other builds get no menu, since returning false tells Android not to show one.
		if (!PlatformUtils.is91Platform() && !PlatformUtils.isUcPlatform()) {
			return false;
		}
		// Item ids 1 to 4 match the cases in onOptionsItemSelected. The charge label is entry 1 of
		// Plat_ChargeName when is91Platform is true and entry 3 otherwise.
		menu.add(0, 1, 0, PlatformUtils.Plat_ChargeName[PlatformUtils.is91Platform() ? 1 : 3]);
		if (PlatformUtils.is91Platform()) {
			menu.add(0, 2, 0, "论坛");
		}
		menu.add(0, 3, 0, "切换账号");
		menu.add(0, 4, 0, "注销");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			PlatformUtils.openPlatformCharge();
			return true;
		case 2:
			PlatformUtils.openPlatformOpenBBS();
			return true;
		case 3:
			PlatformUtils.changeAccount();
			return true;
		case 4:
			PlatformUtils.logout();
			return true;
		}
		// Unknown ids return false, so the selection is not consumed here.
		return false;
	}

	/**
	 * 切换到主场景，登入界面不再要了
	 */
	public void toMainScreen() {
		Database.screenXYJ = new XYJScreen();
		setScreen(Database.screenXYJ);
		// The null check lets this run even when no login screen is left.
		if (Database.screenLogin != null) {
			Database.screenLogin.dispose();
			Database.screenLogin = null;
		}
	}

	/**
	 * 切换回登入界面：换上新的 LoginScreen 和登陆面板
	 */
	public void toLoginScreen() {
		// The old main screen is disposed only after the new login screen is set, so a disposed
		// screen is never the current one.
		XYJScreen old = Database.screenXYJ;
		Database.screenXYJ = null;
		Database.screenLogin = new LoginScreen();
		setScreen(Database.screenLogin);
		if (old != null) {
			old.dispose();
		}
		// The platform login panel opens over the fresh login screen.
		PlatformUtils.openPlatformLoginLayer();
	}
}
