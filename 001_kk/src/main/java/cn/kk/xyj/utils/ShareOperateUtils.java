package cn.kk.xyj.utils;

//本地保存的设置（帐号、下载进度等）
public class ShareOperateUtils {

	public String getStringFormShare(String key, String defValue) {
		throw new UnsupportedOperationException("gap");
	}

	public boolean getBooleanFormShare(String key, boolean defValue) {
		throw new UnsupportedOperationException("gap");
	}

	public int getIntFormShare(String key, int defValue) {
		throw new UnsupportedOperationException("gap");
	}

	public void submitStringToShare(String key, String value) {
		throw new UnsupportedOperationException("gap");
	}

	public void submitBooleanToShare(String key, boolean value) {
		throw new UnsupportedOperationException("gap");
	}

	public void submitIntToShare(String key, int value) {
		throw new UnsupportedOperationException("gap");
	}
}
