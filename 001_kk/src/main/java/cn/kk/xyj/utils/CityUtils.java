package cn.kk.xyj.utils;

import cn.kk.xyj.XYJScreen;

//城市
public class CityUtils {

	public static void openTargetCityMap(XYJScreen screen, short cityId) {
		throw new UnsupportedOperationException("gap");
	}
}
