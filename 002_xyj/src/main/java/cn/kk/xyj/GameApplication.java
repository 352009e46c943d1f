/*
 * Starts Bugly crash reporting when the process starts, with the given app ID and debug logging
 * off.
 */
package cn.kk.xyj;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

public class GameApplication extends Application {
	public void onCreate() {
		super.onCreate();
		// 填上获取的的App ID
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}
}
