/*
 * Looks up a string in the app's manifest meta-data by key and logs the result.
 */
package cn.kk.xyj.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UtilsCommon {

	/**
	 * 取出配置表中的属性
	 * 
	 * @param app
	 * @param key
	 * @return 属性值，取不到时为 null
	 */
	public static String getMetaData(Activity app, String key) {
		String name = null;
		try {
			ApplicationInfo appInfo = app.getPackageManager()
					.getApplicationInfo(app.getPackageName(),
							PackageManager.GET_META_DATA);
			// If the manifest declares no meta-data, metaData is null and the NullPointerException
			// is caught, so name stays null.
			name = appInfo.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(">>>>>> UtilsCommon :: " + "key = " + key
				+ " name = " + name);
		return name;
	}
}
