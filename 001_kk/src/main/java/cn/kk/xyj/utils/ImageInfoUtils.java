package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LImage;

//页签上的图标和文字图片
public class ImageInfoUtils {

	public static LImage getIconImgByIndex(int index) {
		throw new UnsupportedOperationException("gap");
	}

	public static LImage getCharSelectImgByIndex(int index) {
		throw new UnsupportedOperationException("gap");
	}
}
