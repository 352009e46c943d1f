package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LImage;

//图片包：按 id 取图，用完释放
public class ImagesPacksack {
	private static final ImagesPacksack instance = new ImagesPacksack();

	//登录图片，LogoLayer 按 LOGIN_PNG 填 0-7（登录图片 id 用到 26）
	public static LImage[] imageLogin = new LImage[27];

	public static ImagesPacksack getInstance() {
		return instance;
	}

	public LImage getImage(int id) {
		throw new UnsupportedOperationException("gap");
	}

	//cols×rows 切开，(id,2,1) 为正常、按下两帧
	public LImage[] getImage(int id, int cols, int rows) {
		throw new UnsupportedOperationException("gap");
	}

	public LImage getEctypeImage(int id) {
		throw new UnsupportedOperationException("gap");
	}

	public LImage getLoginImage(int id) {
		throw new UnsupportedOperationException("gap");
	}

	public LImage[] getLoginImage(int id, int cols, int rows) {
		throw new UnsupportedOperationException("gap");
	}

	//释放
	public LImage setImage(int id) {
		throw new UnsupportedOperationException("gap");
	}

	public void setImage(int id, LImage image) {
		throw new UnsupportedOperationException("gap");
	}

	public void setEctypeImage(int id) {
		throw new UnsupportedOperationException("gap");
	}

	public void setEctypeImage(int id, LImage image) {
		throw new UnsupportedOperationException("gap");
	}

	public void setLoginImage(int id) {
		throw new UnsupportedOperationException("gap");
	}

	public void setLoginImage(int id, LImage image) {
		throw new UnsupportedOperationException("gap");
	}
}
