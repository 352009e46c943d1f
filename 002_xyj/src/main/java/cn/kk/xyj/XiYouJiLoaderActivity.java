/*
 * Entry screen that shows a ProgressView while a CheckThread runs, started after the storage
 * permission check. Before that it runs any platform-specific start-up by reflection and records
 * the display size and scale in Constants. enterGame hands over to GameActivity and stops both
 * threads, and pause and resume toggle their pause flags. Its static lookups read channel and
 * resource names from manifest meta-data, falling back to the package name, and are shared with
 * GameActivity.
 */
package cn.kk.xyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import cn.kk.xyj.vc.CheckThread;
import cn.kk.xyj.vc.Constants;
import cn.kk.xyj.vc.DrawThread;
import cn.kk.xyj.vc.ProgressView;

import java.lang.reflect.Method;

public class XiYouJiLoaderActivity extends Activity {
	private ProgressView view;
	private CheckThread checkThread;
	private static final int REQUEST_PERMISSION_CODE = 1;
	/**
	 * Requested together under REQUEST_PERMISSION_CODE, though only the write permission is
	 * checked before asking.
	 */
	private static String[] PERMISSIONS_STORAGE = {
		"android.permission.READ_EXTERNAL_STORAGE",
		"android.permission.WRITE_EXTERNAL_STORAGE"
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Platform start-up runs first. The ProgressView must exist before the permission check,
		// since the check may start the CheckThread at once and hands it this view.
		onGameCreate();
		Constants.context = this;
		getScreenDimension();

		view = new ProgressView(this);
		setContentView(view);

		verifyStoragePermissions(this);
	}

	private void startCheckThread() {
		System.out.println("开启检查线程！");
		// The null check keeps a second call, for example from a repeated permission result, from
		// starting another thread.
		if (this.checkThread == null) {
			this.checkThread = new CheckThread(view);
			this.checkThread.running = true;
			this.checkThread.start();
		}
	}

	public void verifyStoragePermissions(Activity activity) {
		try {
			int permission = ActivityCompat.checkSelfPermission(activity,
					"android.permission.WRITE_EXTERNAL_STORAGE");
			// Below Android 6, or with the permission held, the thread starts now. Otherwise it
			// starts from onRequestPermissionsResult.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permission != PackageManager.PERMISSION_GRANTED) {
				// We don't have permission so prompt the user
				ActivityCompat.requestPermissions(
						activity,
						PERMISSIONS_STORAGE,
						REQUEST_PERMISSION_CODE
				);
			} else {
				startCheckThread();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Starts the thread whether or not the user granted the permissions.
		if (requestCode == REQUEST_PERMISSION_CODE) {
			startCheckThread();
		}
	}

	public void getScreenDimension() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Constants.REAL_SCREEN_WIDTH = dm.widthPixels;
		Constants.REAL_SCREEN_HEIGHT = dm.heightPixels;

		// Scaling is switched on only when the display differs from SCREEN_WIDTH/SCREEN_HEIGHT in
		// Constants, and is never switched off here. With 800×480 there and a 1600×960 display,
		// both factors come out as 2.0.
		if (Constants.REAL_SCREEN_WIDTH != Constants.SCREEN_WIDTH || Constants.REAL_SCREEN_HEIGHT != Constants.SCREEN_HEIGHT) {
			Constants.scaled = true;
			Constants.scaleWidth = (float) Constants.REAL_SCREEN_WIDTH / Constants.SCREEN_WIDTH;
			Constants.scaleHeight = (float) Constants.REAL_SCREEN_HEIGHT / Constants.SCREEN_HEIGHT;
		}
	}
	
	/**
	 * Any failure, including an app with no meta-data bundle, is logged and leaves an empty
	 * result. Empty, blank or missing channels return the package name, so callers always get a
	 * non-null string.
	 */
	public static String getChannelMetaData(Activity activity) {
		String channelNo = "";
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			channelNo = appInfo.metaData.getString("channel");
		} catch (Exception e) {
			System.err.println(">>>> getChannelMetaData failed!!!" + channelNo);
		}
		if (channelNo == null || "".equals(channelNo.trim()))
			return activity.getPackageName();
		return channelNo;
	}

	public static String getChannelResource(Activity activity) {
		String resource = "";
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			resource = appInfo.metaData.getString("resource");
		} catch (Exception e) {
			System.err.println(">>>> getChannelResource failed!!!" + resource);
		}
		// Without a resource entry, the channel is used minus its first 10 characters, the length
		// of cn.kk.xyj. So cn.kk.xyj.qtds01 becomes qtds01, while a name of 10 characters or fewer
		// is returned whole.
		if (resource == null || "".equals(resource.trim())) {
			resource = getChannelMetaData(activity);
			if (resource != null && resource.length() > 10)// 去掉cn.kk.xyj.
				resource = resource.substring(10);
		}
		return resource;
	}

	public void enterGame() {
		Intent intent = new Intent(this, GameActivity.class);
		startActivity(intent);

		// The draw thread is signalled through the static ProgressView reference and the check
		// thread through its running flag. Both references are then cleared.
		if (ProgressView.drawThread != null) {
			ProgressView.drawThread.isRun = false;
			ProgressView.drawThread = null;
		}
		
		if (this.checkThread != null) {
			this.checkThread.running = false;
			this.checkThread = null;
		}

		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit prompt and is consumed, while other keys keep default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			onCreateDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void quitGame() {
		// Ends the whole process at once, so activity callbacks such as onDestroy do not run.
		System.exit(1); // 结束进程
	}
	
	private void onGameCreate() {
		// At most one branch runs, in this order, so a build matching several checks gets the
		// first. Classes are found by name, so a build without that platform's classes raises an
		// exception or Error here, which is only logged, and start-up goes on.
		try {
			if (GameActivity.isYywanExTypePlatform(this)) {
				Class<?> utilsCls = Class.forName("com.yayawanhorizontal.callback.YayaWan");
				Class<?> callbackCls = Class.forName("com.yayawanhorizontal.animation.YayawanStartAnimationCallback");
				Method init = utilsCls.getMethod("animation", new Class[] { Activity.class, callbackCls });
				init.invoke(utilsCls, this, null);
			} else if (GameActivity.isKudongTypePlatform(this)) {
				// 酷动平台不做处理
			} else if (GameActivity.is8849g23Platform(this)) {
				Class<?> utilsCls = Class.forName("cn.kk.xyj.utils.Utils8849g91");
				Method init = utilsCls.getMethod("init", new Class[] { Activity.class });
				init.invoke(null, this);
			} else if (GameActivity.isQtld91Platform(this)) {
				Class<?> utilsCls = Class.forName("cn.kk.xyj.utils.UtilsQtld91");
				Method init = utilsCls.getMethod("init", new Class[] { Activity.class });
				init.invoke(null, this);
			} else if (GameActivity.is91Platform(this)) {
				Class<?> utilsCls = Class.forName("cn.kk.xyj.utils.Utils91");
				Method init = utilsCls.getMethod("init", new Class[] { Activity.class });
				init.invoke(null, this);
			} else if (GameActivity.is8849g26Platform(this)) {
				Intent intent = new Intent("ACTION_SPLASH_ACTIVITY");
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	
	private void onCreateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否退出游戏？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (showQtldQuitDialog()) return;
				quitGame();
			}
		});

		builder.setNegativeButton("取消", null);
		// Kept in a field so onDestroy can dismiss it.
		exitDialog = builder.create();
		exitDialog.show();
	}

	public AlertDialog alertDialog;
	private AlertDialog exitDialog;
	
	public boolean showQtldQuitDialog() {
		// Same as GameActivity's version but without the isQtldTqPlatform exclusion, and its
		// buttons end the process rather than just this activity. The new dialog replaces
		// exitDialog.
		if (GameActivity.needShowQuitDialog(this)
				&& !getPackageName().startsWith("cn.kk.xyj.qt_DK")
				&& !getPackageName().startsWith("cn.kk.xyj.qt_oppo.nearme.gamecenter")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("进入游戏官方论坛？");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String bbsUrl = GameActivity.getQtldBbsUrl(XiYouJiLoaderActivity.this);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(bbsUrl));
					startActivity(intent);
					quitGame();
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					quitGame();
				}
			});
			exitDialog = builder.create();
			exitDialog.show();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Open dialogs are dismissed so none outlives the activity's window. The check thread gets
		// both flags cleared before its reference is dropped.
		if (alertDialog != null)
			alertDialog.dismiss();
		if (exitDialog != null)
			exitDialog.dismiss();
		if (this.checkThread != null) {
			this.checkThread.running = false;
			this.checkThread.isPause = false;
			this.checkThread = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.checkThread != null) {
			this.checkThread.isPause = true;
		}
		// A static field, so this pause flag is shared by all DrawThread instances.
		DrawThread.isPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.checkThread != null) {
			this.checkThread.isPause = false;
		}
		DrawThread.isPause = false;
	}
}
