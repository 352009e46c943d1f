/*
 * Signs in through NdCommplatform as platform index 1, then hands the login uin and session id to
 * platformLogin.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.LoginScreen;

import com.nd.commplatform.NdCommplatform;

/**
 * 91登陆
 */
public class Login91Layer extends PlatformLoginLayer {

	public Login91Layer(int w, int h, LoginScreen screenLogin) {
		super(w, h, screenLogin, 1);
	}

	@Override
	protected void platformSignIn() {
		NdCommplatform.getInstance().ndLogin(LSystem.getActivity(), new NdCommplatform.OnLoginProcessListener() {
			public void finishLoginProcess(int code) {
				// Only code 0 goes on; any other code leaves the panel unchanged.
				if (code == 0) {
					platformLogin(NdCommplatform.getInstance().getLoginUin(), NdCommplatform.getInstance().getSessionId());
				}
			}
		});
	}
}
