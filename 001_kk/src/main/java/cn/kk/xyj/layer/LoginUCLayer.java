package cn.kk.xyj.layer;

import cn.kk.xyj.LoginScreen;

/**
 * UC登陆
 */
public class LoginUCLayer extends BaseLoginLayer {
	public LoginScreen screenLogin;

	public LoginUCLayer(int w, int h, LoginScreen screenLogin) {
		super(w, h);
		this.screenLogin = screenLogin;
	}

	@Override
	public void onClick() {
		throw new UnsupportedOperationException("gap");
	}
}
