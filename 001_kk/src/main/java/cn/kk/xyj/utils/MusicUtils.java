package cn.kk.xyj.utils;

//音乐
public class MusicUtils {

	//0 登录音乐
	public static void playMusic(int id) {
		throw new UnsupportedOperationException("gap");
	}

	public static void stopCityMusic() {
		throw new UnsupportedOperationException("gap");
	}

	public static void stopFightMusic() {
		throw new UnsupportedOperationException("gap");
	}
}
