package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LImage;

//界面、前景、角色图片
public class Images {
	private static final Images instance = new Images();

	public static Images getInstance() {
		return instance;
	}

	public LImage getImage(int id) {
		throw new UnsupportedOperationException("gap");
	}

	public LImage[] getImage(int id, int cols, int rows) {
		throw new UnsupportedOperationException("gap");
	}

	public LImage getForeImage(int id) {
		throw new UnsupportedOperationException("gap");
	}

	//0 影子，1 大影子
	public LImage getRoleImage(int id) {
		throw new UnsupportedOperationException("gap");
	}
}
