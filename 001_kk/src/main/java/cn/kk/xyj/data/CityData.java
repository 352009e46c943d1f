package cn.kk.xyj.data;

//城市
public class CityData {

	public static void cityOpen(short cityId) {
		throw new UnsupportedOperationException("gap");
	}
}
