package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LImage;

//页签上的图标和文字图片：res/tab/icon<序号>.png（1 人物，2 强化，3 道术，4 背包，14 洗炼，15 镶嵌），
//res/tab/char<序号>.png（2 强化，14 镶嵌，15 背包）
public class ImageInfoUtils {

	public static LImage getIconImgByIndex(int index) {
		return ImagesPacksack.load("res/tab/icon" + index + ".png");
	}

	public static LImage getCharSelectImgByIndex(int index) {
		return ImagesPacksack.load("res/tab/char" + index + ".png");
	}
}
