/*
 * Wraps the private SharedPreferences file named xyj. Each getter returns the stored value or the
 * given default, and each submit method writes one key and commits it.
 */
package cn.kk.xyj.utils;

import android.content.Context;
import android.content.SharedPreferences;

//本地保存的设置（帐号、下载进度等），存在 Android 的 SharedPreferences 里
public class ShareOperateUtils {
	private final SharedPreferences share;

	public ShareOperateUtils(Context context) {
		share = context.getSharedPreferences("xyj", Context.MODE_PRIVATE);
	}

	public String getStringFromShare(String key, String defValue) {
		return share.getString(key, defValue);
	}

	public boolean getBooleanFromShare(String key, boolean defValue) {
		return share.getBoolean(key, defValue);
	}

	public int getIntFromShare(String key, int defValue) {
		return share.getInt(key, defValue);
	}

	public void submitStringToShare(String key, String value) {
		// commit writes synchronously before returning, and its boolean result is ignored; the
		// other submit methods behave the same way.
		share.edit().putString(key, value).commit();
	}

	public void submitBooleanToShare(String key, boolean value) {
		share.edit().putBoolean(key, value).commit();
	}

	public void submitIntToShare(String key, int value) {
		share.edit().putInt(key, value).commit();
	}
}
