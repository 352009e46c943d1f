/*
 * Builds the loader's splash surface: a progress bar, a game-name image and channel logos, all
 * decoded once in the constructor from PNG resources picked by package name and platform checks.
 * The view registers itself as its own surface callback, so surfaceCreated starts one shared
 * static DrawThread, and surfaceDestroyed clears its run flag. The draw methods only paint onto a
 * canvas passed in, using the current progress (0 to 100) and the fixed bar geometry. At
 * construction it also checks connectivity and may open a dialog that links to the wireless
 * settings.
 */
package cn.kk.xyj.vc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.kk.xyj.GameActivity;
import cn.kk.xyj.XiYouJiLoaderActivity;
import cn.kk.xyj.loadutils.FileUtils;

import java.io.InputStream;

public class ProgressView extends SurfaceView implements SurfaceHolder.Callback {
	public static final byte STATUS_CHECK_RES = 8;// 检查资源
	public static final byte STATUS_CHECK_APK = 7;// 检查apk
	public static final byte STATUS_DONE = 6;// 检查完成
	public static final byte STATUS_ENTER = 5;// 进游戏
	public static final byte STATUS_UPDATE_RESOURCE = 4;// 更新资源
	public static final byte STATUS_LOAD_JAR = 3;// 加载jar
	public static final byte STATUS_UPDATE_PACKAGE = 2;// 更新包
	public static final byte STATUS_CHECK_VERSION = 1;// 检查版本
	public static final byte STATUS_INIT = 0;// 初始化

	XiYouJiLoaderActivity activity;
	int progress;
	private Paint paint = new Paint();

	private SurfaceHolder holder;

	// 进度条坐标：
	public static final int progressX = 138;
	public static final int progressY = 320;

	public static final int progressW = 524;
	private Bitmap center;
	private Bitmap left;
	private Bitmap right;
	private Bitmap front;
	Bitmap gameNameBmp;
	Bitmap gameLogo;
	public static DrawThread drawThread;

	String tips = "检查游戏版本";// 提示文字

	private Bitmap[] gameLogos;

	byte status = STATUS_CHECK_APK;// 默认校验apk

	/**
	 * Each resource block has its own try, so a missing image leaves only that bitmap null and the
	 * others still load.
	 */
	public ProgressView(final XiYouJiLoaderActivity activity) {
		super(activity);

		tipString = Constants.getRandomTip();
		this.activity = activity;

		try {
			Bitmap img = null;
			InputStream is = null;
			if(GameActivity.needMoveResource(activity)){
				is = FileUtils.openPngResource("/assets/res/loading.png");
			}else{
				is = FileUtils.openPngResource("/res/loading.png");
			}
			img = BitmapFactory.decodeStream(is);
			is.close();

			// Slices the sprite sheet into full-height pieces: left cap at x 0 to 11, right cap at
			// 13 to 24, a 20-wide center tile at 26 to 45, and the fill tile at 47 to 58.
			left = Bitmap.createBitmap(img, 0, 0, 12, img.getHeight());
			center = Bitmap.createBitmap(img, 26, 0, 20, img.getHeight());
			right = Bitmap.createBitmap(img, 13, 0, 12, img.getHeight());
			front = Bitmap.createBitmap(img, 47, 0, 12, img.getHeight());

		} catch (Exception e) {
		}

		try {
			InputStream is = null;
			if(GameActivity.needShowQuitDialog(activity)){ //棋通落地联运平台的启动界面取 qtld_login 里的 game_name
				String pkgName = activity.getPackageName();
				String path = "/res/qtld_login/";
				if(pkgName.startsWith("cn.kk.xyj.p44755_0")){
					// Uses the last two characters of the package name to pick the login folder.
					path = "/res/"+"qtld"+pkgName.substring(pkgName.length()-2) + "_login/";
				}else if(GameActivity.isQtldTypeExPlatform(activity)){
					path = "/res/"+"qtld"+pkgName.substring(17) + "_login/";
				} else if (GameActivity.isQtldHqsPlatform(activity)) {
					path = "/res/"+"qtld06_login/";
				}
				is = FileUtils.openPngResource(path + "game_name.png");

			}else if(GameActivity.isQtdsTypePlatform(activity)){
				is = FileUtils.openPngResource("/res/"+activity.getPackageName().substring(activity.getPackageName().lastIndexOf(".") + 1) + "_sysbg/" + "game_name.png");
			}else if (GameActivity.isDzsfTypePlatform(activity)) {
				is = FileUtils.openPngResource("/res/"+"dzsf_sysbg/"+"game_name.png");
			}else if(GameActivity.is8849gTypePlatform(activity)||GameActivity.is37WanPlatform(activity)){
				String channelName = XiYouJiLoaderActivity.getChannelMetaData(activity);
				// Keeps the text after the last 'p'; if there is no 'p', lastIndexOf gives -1 and
				// the whole name is kept.
				channelName=channelName.substring(channelName.lastIndexOf("p")+1);
				String path = GameActivity.getResourcePath(channelName);
				if(GameActivity.needMoveResource(activity)){
					is = FileUtils.openPngResource("/assets/res/"+path+"_sysbg/" + "game_name.png");
				}else{
					is = FileUtils.openPngResource("/res/"+path+"_sysbg/" + "game_name.png");
				}
			}else if (GameActivity.isYywanExTypePlatform(activity)) {
				is = FileUtils.openPngResource("/res/"+XiYouJiLoaderActivity.getChannelResource(activity)+"_sysbg/" + "game_name.png");
			}else if (GameActivity.isKudongExTypePlatform(activity)) { //酷动的启动界面
				//获取/res/下对应的酷动文件夹
				is = FileUtils.openPngResource("/res/"+XiYouJiLoaderActivity.getChannelResource(activity)+"_sysbg/" + "game_name.png");
			}else if(GameActivity.needMoveResource(activity)){
				is = FileUtils.openPngResource("/assets/res/sysbg/" + "game_name.png");
			}else{
				is = FileUtils.openPngResource("/res/sysbg/" + "game_name.png");
			}

			gameNameBmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
		}

		try {  //渠道商logo
			final String pkgName = activity.getPackageName();
			if ("cn.kk.xyj.dl".equalsIgnoreCase(pkgName)) {
				InputStream is = FileUtils.openPngResource("/res/channel_logo/downjoy_logo.png");
				gameLogo = BitmapFactory.decodeStream(is);
				is.close();
			} else if ("cn.kk.xyj.cmge".equalsIgnoreCase(pkgName)) {
				InputStream is = FileUtils
						.openPngResource("/res/channel_logo/cmge_logo.png");
				gameLogo = BitmapFactory.decodeStream(is);
				is.close();
			} else if ("cn.kk.xyj.qt_DK".equalsIgnoreCase(pkgName)) {
				// Loads the three images 0.png to 2.png into gameLogos; drawDuokuLogo indexes all
				// three.
				gameLogos = new Bitmap[3];
				for (int i = 0; i < gameLogos.length; i++) {
					InputStream is = FileUtils
							.openPngResource("/res/channel_logo/duoku/" + i
									+ ".png");
					gameLogos[i] = BitmapFactory.decodeStream(is);
					is.close();
				}
			}
		} catch (Exception e) {
		}

		setKeepScreenOn(true);
		holder = getHolder();
		// The callback is added after the bitmaps are loaded, so the draw thread started in
		// surfaceCreated finds them ready.
		holder.addCallback(this);
		
		checkInternet();
		
	}
	
	/**
	 * Probes only while no connection has been seen yet, and shows the prompt only if still
	 * offline and openWarn is false.
	 */
	private void checkInternet() {
		if(!internetOpen){
			internetOpen =isConnectingToInternet();
			if(!internetOpen && !openWarn){
				popOpenInternetTips();
			}
		}
	}
	
	boolean internetOpen =false;
	
	void popOpenInternetTips() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("请检查网络是否已打开！");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 跳转到设置界面
					Intent intent = new Intent(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					activity.startActivity(intent);
					if (activity.alertDialog != null) {
						activity.alertDialog.dismiss();
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (activity.alertDialog != null) {
						activity.alertDialog.dismiss();
					}
				}
			});
			// The dialog is kept on the activity so both buttons can dismiss it through that
			// reference.
			activity.alertDialog = builder.create();
			activity.alertDialog.show();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {

		// drawThread is static, so only one thread runs across instances; nulling it on destroy
		// lets the next surfaceCreated start a fresh one.
		if (drawThread == null) {
			drawThread = new DrawThread(this, holder);
			drawThread.isRun = true;
			drawThread.start();
		}

	}

	
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (drawThread != null) {
			drawThread.isRun = false;
			drawThread = null;
		}
	}

	/**
	 * Fills the inner track in proportion to progress. With left width 12 and progress 50: x =
	 * 12+138-2 = 148, w = (524-20)*50/100 = 252, and the tile count is 251/11+1 = 23. At progress
	 * 0, w is 0 and one tile is still counted, but the zero-width clip hides it.
	 */
	void drawFront(Canvas canvas) {
		int x = left.getWidth() + progressX - 2;
		int w = (progressW - (left.getWidth() - 2) * 2) * progress / 100;
		int frontCount = ((w - 1) / (front.getWidth() - 1) + 1);
		canvas.save();
		canvas.clipRect(x, progressY, x + w, progressY + front.getHeight());
		for (int i = 0; i < frontCount; i++) {
			canvas.drawBitmap(front, x, progressY, paint);
			// Tiles step by width minus one, so neighbours overlap by a pixel; the clip trims the
			// last tile to w.
			x += front.getWidth() - 1;
		}
		canvas.restore();
	}

	
	/**
	 * Draws the caps and tiles the middle. With 12-wide caps: the middle starts at 150 and is 500
	 * wide, which takes 499/20+1 = 25 center tiles; the right cap goes at 138+524-12 = 650.
	 */
	void drawBg(Canvas canvas) {
		try {
			canvas.drawBitmap(left, progressX, progressY, paint);
			int x = progressX + left.getWidth();
			int w = progressW - left.getWidth() - right.getWidth();
			canvas.save();
			canvas.clipRect(x, progressY, x + w, progressY + center.getHeight());
			int centerCount = ((w - 1) / center.getWidth() + 1);
			for (int i = 0; i < centerCount; i++) {
				canvas.drawBitmap(center, x, progressY, paint);
				x += center.getWidth();
			}
			canvas.restore();
			x = progressX + progressW - right.getWidth();
			canvas.drawBitmap(right, x, progressY, paint);
		} catch (Exception e) {
		}
	}
	

	void drawGameName(Canvas canvas) {
		if (gameNameBmp != null) {
			// Centers the name horizontally and places it 24 pixels above the bar.
			int x = (Constants.SCREEN_WIDTH - gameNameBmp.getWidth()) / 2;
			int y = progressY - gameNameBmp.getHeight() - 24;
			if(GameActivity.is8849g07Platform(activity)){ //8849g07平台 的游戏名称靠屏幕顶部
				y =24;
			}
			canvas.drawBitmap(gameNameBmp, x, y, paint);
		}
	}

	public String tipString;

	/**
	 * Order sets priority: the Duoku layout, then the UC layout, then the single centered logo.
	 * The first that draws returns early.
	 */
	public void drawGameLogo(Canvas canvas) {
		if(drawDuokuLogo(canvas)){
			return;
		}
		
		if(drawUcLogo(canvas)){
			return;
		}
		
		drawDownjoyLogo(canvas);
	}

	/**
	 * Returns false when the package or the loaded images do not match, so the caller falls
	 * through to the next layout.
	 */
	private boolean drawDuokuLogo(Canvas canvas) {
		if(!activity.getPackageName().startsWith("cn.kk.xyj.qt_DK")){
			return false;
		}
		
		if (gameLogos == null) {
			return false;
		}

		canvas.drawColor(Color.WHITE);

		// Centers each logo on x = 400 at fixed heights of 80, 320 and 430.
		int x = 400 - gameLogos[0].getWidth() / 2;
		canvas.drawBitmap(gameLogos[0], x, 80, paint);
		
		x = 400 - gameLogos[1].getWidth() / 2;
		canvas.drawBitmap(gameLogos[1], x, 320, paint);
		
		x = 400 - gameLogos[2].getWidth() / 2;
		canvas.drawBitmap(gameLogos[2], x, 430, paint);

		return true;
	}

	private boolean drawUcLogo(Canvas canvas) {
		//还有个酷动针对uc的单独处理cn.kk.xyj.ttl.yxd8849.aft189.uc
		if (!(activity.getPackageName().startsWith("cn.kk.xyj.uc") || activity.getPackageName().startsWith("cn.kk.xyj.ttl.yxd8849.aft189.uc"))) {
			return false;
		}

		if (gameLogos == null) {
			return false;
		}

		canvas.drawColor(Color.BLACK);

		// Subtraction binds tighter than the shift, so this is (SCREEN_HEIGHT - height) / 2, the
		// vertical center.
		int y = Constants.SCREEN_HEIGHT - gameLogos[0].getHeight() >> 1;
		int x = 400 - gameLogos[0].getWidth() / 2;
		canvas.drawBitmap(gameLogos[0], x, y, paint);

		x = 400 - gameLogos[1].getWidth() / 2;
		canvas.drawBitmap(gameLogos[1], x, 430, paint);

		return true;
	}
	
	private void drawDownjoyLogo(Canvas canvas) {
		// Paints only when a single logo was loaded, over a white background.
		if (gameLogo != null) {
			int x = (Constants.SCREEN_WIDTH - gameLogo.getWidth()) / 2;
			int y = (Constants.SCREEN_HEIGHT - gameLogo.getHeight()) / 2;
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(gameLogo, x, y, paint);
		}
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	
	 /**
	  * Reports true once any network entry is CONNECTED, and it also sets internetOpen as a side
	  * effect. It returns false when the service or the info array is null.
	  */
	 boolean isConnectingToInternet(){
		 ConnectivityManager connectivityManager = (ConnectivityManager)activity
                 .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);   
		 if (connectivityManager != null) {   
			 NetworkInfo[] networkinfos = connectivityManager.getAllNetworkInfo();   
			 if(networkinfos == null)
				 return false;
			 for (int i = 0; i < networkinfos.length; i++) {   
				 if (networkinfos[i].getState() == NetworkInfo.State.CONNECTED) {   
					 internetOpen = true;
					 return true;   
				 }   
			 }   
		 }   
		 return false;
	 }
	 
	 boolean updateURIReturn = false;
	 
	 boolean openWarn =false; //是否弹出了打开网络的提示
	 boolean validWarn = false;
}
