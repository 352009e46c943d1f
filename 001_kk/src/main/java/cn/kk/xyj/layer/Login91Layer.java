package cn.kk.xyj.layer;

import cn.kk.xyj.LoginScreen;

/**
 * 91登陆
 */
public class Login91Layer extends BaseLoginLayer {
	public LoginScreen screenLogin;

	public Login91Layer(int w, int h, LoginScreen screenLogin) {
		super(w, h);
		this.screenLogin = screenLogin;
	}

	@Override
	public void onClick() {
		throw new UnsupportedOperationException("gap");
	}
}
