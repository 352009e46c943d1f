/*
 * Runs game code loaded at runtime. A class is read from a dex archive and built with this
 * activity as its constructor argument, and lifecycle, menu, key, touch and configuration
 * callbacks are passed to it by reflection. Instance callbacks are looked up on the superclass of
 * the loaded object's class, while onWindowFocusChanged and onActivityResult call static methods
 * of the loaded class. The Class is cached in Constants and the instance in a static field, so
 * both outlive one activity. The boolean overloads lead back to the framework's own handlers, and
 * the static helpers sort builds by package name or channel meta-data.
 */
package cn.kk.xyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import cn.kk.xyj.loadutils.FileUtils;
import cn.kk.xyj.vc.Constants;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GameActivity extends Activity {
	/**
	 * The loaded game object, read by the instance forwards. It stays null if creation fails, and
	 * the forwards wrapped in catch (Exception) then fail quietly.
	 */
	static Object activity;
	
	/**
	 * Loads from the archive under FileUtils.getFileRoot() and writes optimized output to the
	 * app's files directory. It uses this app's class loader as parent so the game code can
	 * resolve app classes. On failure the Class stays null.
	 */
	private void loadJar() {
		ClassLoader cLoader = new DexClassLoader(FileUtils.getFileRoot() + Constants.JAR_FILE, getFilesDir()
				.getAbsolutePath(), null, XiYouJiLoaderActivity.class.getClassLoader());
		try {
			Constants.XiYouJiActivity = cLoader.loadClass("cn.kk.xyj.XiYouJiActivity");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.context = this;

		// Loading runs once per process, and later creations reuse the cached Class. A failed load
		// leaves it null, so the constructor lookup throws and the catch ends the screen.
		try {
			// 加载Jar
			if (Constants.XiYouJiActivity == null)
				loadJar();
			
			// 实例化XiYouJiActivity
			Constructor<?> constructor = Constants.XiYouJiActivity.getDeclaredConstructors()[0];
			// Index 0 is taken, so the loaded class should declare just one constructor, accepting
			// this activity.
			activity = constructor.newInstance(this);
		} catch (Exception e) {
			e.printStackTrace();
			// Without the game there is nothing to show, so the screen is closed, not left blank.
			quitGame();
			return;
		}

		// 执行onCreate函数
		try {
			// getDeclaredMethod sees only methods declared on that superclass, but invoke still
			// dispatches virtually, so an override in the loaded class runs. A failure is only
			// logged.
			Method method = activity.getClass().getSuperclass().getDeclaredMethod("onCreate", Bundle.class);
			method.invoke(activity, savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		try {
			Class<?>[] parameterTypes = new Class<?>[] { boolean.class };
			// With a null receiver this must be a static method declared on the loaded class
			// itself. Failures are ignored.
			Method method = Constants.XiYouJiActivity.getDeclaredMethod("onWindowFocusChanged", parameterTypes);
			method.invoke(null, hasFocus);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A missing method, a null instance, or a null or non-Boolean result all end in false,
		// reporting the menu as not created. The other boolean forwards below follow the same
		// rule.
		try {
			Method method = activity.getClass().getSuperclass()
					.getDeclaredMethod("onCreateOptionsMenu", Menu.class);
			return (Boolean) method.invoke(activity, menu);
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		try {
			Method method = activity.getClass().getSuperclass()
					.getDeclaredMethod("onOptionsItemSelected", MenuItem.class);
			return (Boolean) method.invoke(activity, menuItem);
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		try {
			Method method = activity.getClass().getSuperclass()
					.getDeclaredMethod("onOptionsMenuClosed", Menu.class);
			method.invoke(activity, menu);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		// The game pauses before the framework does. super.onPause stays outside the try because
		// the framework requires the call even when forwarding fails.
		try {
			Method method = activity.getClass().getSuperclass().getDeclaredMethod("onPause");
			method.invoke(activity);
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			Method method = activity.getClass().getSuperclass().getDeclaredMethod("onResume");
			method.invoke(activity);
		} catch (Exception e) {
		}
		super.onResume();
	}

	@Override
	protected void onRestart() {
		try {
			Method method = activity.getClass().getSuperclass().getDeclaredMethod("onRestart");
			method.invoke(activity);
		} catch (Exception e) {
		}
		super.onRestart();
	}

	@Override
	protected void onStart() {
		try {
			Method method = activity.getClass().getSuperclass().getDeclaredMethod("onStart");
			method.invoke(activity);
		} catch (Exception e) {
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			Method method = activity.getClass().getSuperclass().getDeclaredMethod("onStop");
			method.invoke(activity);
		} catch (Exception e) {
		}
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Here reflection failures are logged one by one instead of being ignored as in the other
		// forwards.
		try {
			Method method = activity.getClass().getSuperclass()
					.getDeclaredMethod("onNewIntent", Intent.class);
			method.invoke(activity, intent);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		try {
			Method method = activity.getClass().getSuperclass().getDeclaredMethod("onDestroy");
			method.invoke(activity);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			Method method = activity.getClass().getSuperclass()
					.getDeclaredMethod("onTouchEvent", MotionEvent.class);
			return (Boolean) method.invoke(activity, event);
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		try {
			Method method = activity.getClass().getSuperclass()
					.getDeclaredMethod("onTrackballEvent", MotionEvent.class);
			return (Boolean) method.invoke(activity, event);
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key, like the volume keys below, gets the framework's default handling. Every
		// other key goes to the game, or yields false if forwarding fails.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return super.onKeyDown(keyCode, event);
		}
		// 音量键交给系统处理
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return super.onKeyDown(keyCode, event);
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return super.onKeyDown(keyCode, event);
		}
		try {
			Method method = activity.getClass().getSuperclass()
					.getDeclaredMethod("onKeyDown", int.class, KeyEvent.class);
			return (Boolean) method.invoke(activity, keyCode, event);
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		try {
			Method method = activity.getClass().getSuperclass()
					.getDeclaredMethod("onKeyUp", int.class, KeyEvent.class);
			return (Boolean) method.invoke(activity, keyCode, event);
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			Method method = activity.getClass().getSuperclass()
					.getDeclaredMethod("onConfigurationChanged", Configuration.class);
			method.invoke(activity, newConfig);
		} catch (Exception e) {
		}
	}

	/**
	 * Only finishes this activity, while the loader's quitGame ends the whole process instead.
	 */
	public void quitGame() {
		finish();
	}
	
	/**
	 * Exit confirmation: confirming finishes at once unless showQtldQuitDialog puts up the forum
	 * prompt, which then owns the exit.
	 */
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
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * True when the channel starts with the first prefix, when the package equals one of four
	 * names ignoring case or starts with one of four prefixes, or when either channel check at the
	 * end passes. Because getChannelMetaData falls back to the package name, a build without
	 * channel meta-data and with package cn.kk.xyj.qt_91x matches through isQtld91Platform.
	 */
	public static boolean needShowQuitDialog(Activity activity) {
		return XiYouJiLoaderActivity.getChannelMetaData(activity).startsWith("cn.kk.xyj.p44755")
				|| "cn.kk.xyj.dl".equalsIgnoreCase(activity.getPackageName())
				|| "cn.kk.xyj.wdj".equalsIgnoreCase(activity.getPackageName())
				|| "cn.kk.xyj.cmge".equalsIgnoreCase(activity.getPackageName())
				|| "cn.kk.xyj.kugou".equalsIgnoreCase(activity.getPackageName())
				|| activity.getPackageName().startsWith("cn.kk.xyj.p44755_360")
				|| activity.getPackageName().startsWith("cn.kk.xyj.qt_DK")
				|| activity.getPackageName().startsWith("cn.kk.xyj.mi")
				|| activity.getPackageName().startsWith("cn.kk.xyj.p44755_dj")
				|| isQtldOppoPlatform(activity)
				|| isQtld91Platform(activity);
	}

	/**
	 * Exact, case-sensitive matches on three package names, so no suffix is accepted.
	 */
	public static boolean isQtldTypeExPlatform(Activity activity) {
		String packageName = activity.getPackageName();
		if (packageName.equals("cn.kk.xyj.p44755_hxxy")
				|| packageName.equals("cn.kk.xyj.p44755_msymz")
				|| packageName.equals("cn.kk.xyj.p44755_ntxml")) {
			return true;
		}
		return false;
		
	}

	public static boolean isQtldHqsPlatform(Activity activity) {
		return activity.getPackageName().equals("com.knight.hqs.c1wan");
	}

	/**
	 * A suffix is required: cn.kk.xyj.p37wan05 passes, but cn.kk.xyj.p37wan does not.
	 */
	public static boolean is37WanPlatform(Activity activity) {
		String channelNo = XiYouJiLoaderActivity.getChannelMetaData(activity);
		return channelNo.startsWith("cn.kk.xyj.p37wan")
				&& !channelNo.equals("cn.kk.xyj.p37wan");
	}

	/**
	 * Checks that call getChannelMetaData also match on the package name when no channel is set.
	 * The others read only the package name.
	 */
	public static boolean isQtdsTypePlatform(Activity activity) {
		return XiYouJiLoaderActivity.getChannelMetaData(activity).startsWith("cn.kk.xyj.qtds");
	}

	public static boolean isDzsfTypePlatform(Activity activity) {
		return activity.getPackageName().startsWith("cn.kk.xyj.dzsf");
	}

	public static boolean is8849gTypePlatform(Activity activity) {
		return XiYouJiLoaderActivity.getChannelMetaData(activity).startsWith("cn.kk.xyj.p8849g");
	}
	
	public static boolean is8849g07Platform(Activity activity) {
		return activity.getPackageName().startsWith("cn.kk.xyj.p8849g07");
	}
	
	public static boolean is8849g23Platform(Activity activity) {
		return XiYouJiLoaderActivity.getChannelMetaData(activity).startsWith("cn.kk.xyj.p8849g23");
	}
	
	public static boolean isQtld91Platform(Activity activity) {
		return XiYouJiLoaderActivity.getChannelMetaData(activity).startsWith("cn.kk.xyj.qt_91");
	}

	public static boolean isQtldOppoPlatform(Activity activity) {
		return XiYouJiLoaderActivity.getChannelMetaData(activity).startsWith("cn.kk.xyj.qt_oppo");
	}

	public static boolean isQtldTqPlatform(Activity activity) {
		return XiYouJiLoaderActivity.getChannelMetaData(activity).startsWith("cn.kk.xyj.p44755_07");
	}

	public static boolean is91Platform(Activity activity) {
		return XiYouJiLoaderActivity.getChannelMetaData(activity).startsWith("cn.kk.xyj.91jr");
	}

	public static boolean isYywanExTypePlatform(Activity activity) {
		return activity.getPackageName().startsWith("cn.kk.xyj.yywan.");
	}

	public static boolean isKudongTypePlatform(Activity activity) {
		return activity.getPackageName().startsWith("cn.kk.xyj.kudong");
	}
	
	public static boolean isKudongExTypePlatform(Activity activity) {
		return XiYouJiLoaderActivity.getChannelMetaData(activity).startsWith("cn.kk.xyj.kudong0");
	}
	
	public static boolean is8849g26Platform(Activity activity) {
		return XiYouJiLoaderActivity.getChannelMetaData(activity).startsWith("cn.kk.xyj.p8849g26");
	}
	
	public static boolean isYijiePlatform(Activity activity) {
		return XiYouJiLoaderActivity.getChannelMetaData(activity).startsWith("cn.kk.xyj.yijie");
	}

	public static boolean is8849YijiePlatform(Activity activity) {
		return XiYouJiLoaderActivity.getChannelMetaData(activity).startsWith("cn.kk.xyj.p8849g28");
	}
	
	public static boolean needMoveResource(Activity activity) {
		return isYijiePlatform(activity) || is8849YijiePlatform(activity);
	}
	
	/**
	 * Maps a 37wan channel to a shared resource folder. Null, empty and other channels, and a bare
	 * 37wan, come back unchanged.
	 */
	public static String getResourcePath(final String channelNo) {
		if (TextUtils.isEmpty(channelNo))
			return channelNo;
		if (!channelNo.startsWith("37wan") || channelNo.length() <= 5)
			return channelNo;
		
		// A non-numeric suffix leaves id at -1, which no case below matches, so the input is
		// returned.
		String cNo = channelNo.substring(5);
		int id = -1;
		try {
			id = Integer.parseInt(cNo);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Order matters. 23, 24 and 27 are caught here before the 21–29 range, and 13, 14, 15 and
		// 18 are caught next before the 12–20 range. So 37wan13 gives qtdsxx, 37wan16 gives
		// 37wan02, 37wan21 gives 37wan01, and 37wan30 stays as is.
		if (id == 10 || id == 23 || id == 24 || id == 27)
			return "37wan10";
		
		if (id == 11 || id == 13 || id == 14 || id == 15 || id == 18)
			return "qtdsxx";
		
		if (id >= 12 && id <= 20)
			return "37wan02";
		
		if (id >= 21 && id <= 29)
			return "37wan01";

		return channelNo;
	}

	/**
	 * Returns true after showing a forum prompt, so the caller must not quit itself. Both buttons
	 * then finish the activity, the first after opening the forum page in a viewer. Two package
	 * prefixes and the isQtldTqPlatform channel are excluded even when needShowQuitDialog is true.
	 */
	public boolean showQtldQuitDialog() {
		if (needShowQuitDialog(this)
				&& !getPackageName().startsWith("cn.kk.xyj.qt_DK")
				&& !getPackageName().startsWith("cn.kk.xyj.qt_oppo.nearme.gamecenter")
				&& !isQtldTqPlatform(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("进入游戏官方论坛？");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String bbsUrl = getQtldBbsUrl(GameActivity.this);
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
			AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}
		return false;
	}

	public static String getQtldBbsUrl(Activity activity) {
		// One forum page for the isQtldHqsPlatform package, another for all other builds.
		return isQtldHqsPlatform(activity) ? "http://bbs.forum-one.example" : "http://bbs.forum-two.example";
	}
	
	/**
	 * These overloads call the framework's Activity handlers directly. The trailing boolean is
	 * ignored and only gives a signature distinct from the overrides above, which forward to the
	 * game rather than the framework.
	 */
	public boolean onCreateOptionsMenu(Menu menu, boolean custom) {
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem menuItem, boolean menu) {
		return super.onOptionsItemSelected(menuItem);
	}

	public void onOptionsMenuClosed(Menu menu, boolean menuButton) {
		super.onOptionsMenuClosed(menu);
	}

	public boolean onTouchEvent(MotionEvent event, boolean touch) {
		return super.onTouchEvent(event);
	}

	public boolean onTrackballEvent(MotionEvent event, boolean trackball) {
		return super.onTrackballEvent(event);
	}

	/**
	 * Every branch calls the same super method, so the key checks do not change the result.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, boolean key) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return super.onKeyDown(keyCode, event);
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return super.onKeyDown(keyCode, event);
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event, boolean key) {
		return super.onKeyUp(keyCode, event);
	}

	public void onConfigurationChanged(Configuration newConfig, boolean config) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
		// Runs after the framework handles the result. Like onWindowFocusChanged, it calls a
		// static method of the loaded class, and failures are logged.
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Class<?>[] parameterTypes = new Class<?>[] { int.class, int.class, Intent.class };
			Method method = Constants.XiYouJiActivity.getDeclaredMethod("onActivityResult", parameterTypes);
			method.invoke(null, requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
