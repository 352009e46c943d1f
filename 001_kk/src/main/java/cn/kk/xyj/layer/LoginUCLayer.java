/*
 * Signs in through UCGameSDK as platform index 3, then hands the returned account and the SDK's
 * sid to platformLogin.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.LoginScreen;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

/**
 * UC登陆
 */
public class LoginUCLayer extends PlatformLoginLayer {

	public LoginUCLayer(int w, int h, LoginScreen screenLogin) {
		super(w, h, screenLogin, 3);
	}

	@Override
	protected void platformSignIn() {
		UCGameSDK.defaultSDK().login(LSystem.getActivity(), new UCCallbackListener<String>() {
			public void callback(int statuscode, String account) {
				// Only status 0 goes on; any other status leaves the panel unchanged.
				if (statuscode == 0) {
					platformLogin(account, UCGameSDK.defaultSDK().getSid());
				}
			}
		});
	}
}
