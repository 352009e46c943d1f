package cn.kk.xyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
		Database.activity = this;
		Database.shareOperate = new ShareOperateUtils(getActivity());
		Database.waitSynNode = new KkWaitSynNode();
		Database.screenLogin = new LoginScreen();
		setScreen(Database.screenLogin);
		Database.screenLogin.toLogoLayer();
	}

	/**
	 * 宿主以 null 为接收者反射调用：失去焦点时音乐暂停，回来时接着放
	 */
	public static void onWindowFocusChanged(boolean hasFocus) {
		MusicUtils.pauseMusic(!hasFocus);
	}

	/**
	 * 宿主以 null 为接收者反射调用：从别的界面（平台的登录、充值）回来，接着放音乐
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		MusicUtils.pauseMusic(false);
	}

	/**
	 * 切换到主场景，登入界面不再要了
	 */
	public void toMainScreen() {
		Database.screenXYJ = new XYJScreen();
		setScreen(Database.screenXYJ);
		if (Database.screenLogin != null) {
			Database.screenLogin.dispose();
			Database.screenLogin = null;
		}
	}

	/**
	 * 切换回登入界面：换上新的 LoginScreen 和登陆面板
	 */
	public void toLoginScreen() {
		XYJScreen old = Database.screenXYJ;
		Database.screenXYJ = null;
		Database.screenLogin = new LoginScreen();
		setScreen(Database.screenLogin);
		if (old != null) {
			old.dispose();
		}
		PlatformUtils.openPlatformLoginLayer();
	}
}
