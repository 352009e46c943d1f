/*
 * Runs the startup update sequence on a worker thread and reports through the shared ProgressView
 * fields status, tips and progress, which the view reads from another thread. It first asks about
 * a new installer; a non-empty answer switches to the installer download and the thread ends
 * there. Otherwise it fetches the version info, then brings the game jar and then the resource
 * list up to date through update(), which downloads only when the local CRC differs. running must
 * be true before start: download reads nothing while it is false, so update returns false. isPause
 * holds the thread between 4 KB chunks and before entering the game, and any exception becomes a
 * network tip.
 */
package cn.kk.xyj.vc;

import android.content.Intent;
import android.net.Uri;

import cn.kk.xyj.loadutils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新的线程：检查安装包，向更新服务询问当前版本，按CRC下载游戏jar和资源列表，然后进入游戏。
 * update.jsp 的回答有四行：版本号、jar的CRC、资源列表的CRC、下载地址（文件名接在后面）；
 * apk.jsp 的回答为空表示不需要新安装包，否则是新安装包的地址。
 */
public class CheckThread extends Thread {
	private ProgressView view;
	public volatile boolean running;
	public volatile boolean isPause;

	public CheckThread(ProgressView view) {
		this.view = view;
	}

	public void run() {
		try {
			setStatus(ProgressView.STATUS_CHECK_APK, "检查安装包", 0);
			// The installed versionCode goes to the server; request() trims the body, so a blank
			// answer gives length 0.
			int versionCode = view.activity.getPackageManager().getPackageInfo(view.activity.getPackageName(), 0).versionCode;
			String apkUri = request(Constants.UPDATE_APK_URI + "?version=" + versionCode);
			// With a new installer the game files are not checked in this run.
			if (apkUri.length() > 0) {
				updateApk(apkUri);
				return;
			}

			setStatus(ProgressView.STATUS_CHECK_VERSION, "检查游戏版本", 10);
			File versionFile = new File(FileUtils.getFileRoot() + Constants.VERSION_FILE);
			BufferedReader local = FileUtils.readBufferFromFile(versionFile);
			// With no local version file, the version parameter is sent empty.
			String version = local == null ? "" : local.readLine();
			if (local != null)
				local.close();
			// An answer with fewer than four lines throws on indexing and ends in the catch below
			// with the network tip.
			String[] info = request(Constants.UPDATE_URI + "?version=" + version).split("\n");
			Constants.LAST_VERSION = info[0].trim();
			Constants.FULL_CRC = info[1].trim();
			Constants.LAST_CRC = info[2].trim();
			Constants.LAST_URI = info[3].trim();
			view.updateURIReturn = true;

			setStatus(ProgressView.STATUS_UPDATE_PACKAGE, "检查游戏数据", 20);
			// Jar download fills progress 20 to 70, and the resource list fills 70 to 95; false
			// means stopped or failed check.
			if (!update(Constants.JAR_FILE, Constants.FULL_CRC, 20, 70))
				return;
			setStatus(ProgressView.STATUS_CHECK_RES, "检查资源列表", 70);
			// Overwrites the status set just above, so the view sees STATUS_CHECK_RES only
			// briefly.
			view.status = ProgressView.STATUS_UPDATE_RESOURCE;
			if (!update(Constants.RESOURCE_LIST_FILE_NAME, Constants.LAST_CRC, 70, 95))
				return;
			// The version is saved only after both files pass the CRC check, so a run cut short
			// asks again with the old version next time.
			FileUtils.writeStringToFile(versionFile, Constants.LAST_VERSION, "UTF-8");

			setStatus(ProgressView.STATUS_LOAD_JAR, "加载游戏", 100);
			// Waits while isPause is set; clearing running meanwhile ends the thread without
			// entering the game.
			pause();
			if (!running)
				return;
			setStatus(ProgressView.STATUS_ENTER, "进入游戏", 100);
			view.activity.runOnUiThread(new Runnable() {
				public void run() {
					view.activity.enterGame();
				}
			});
			view.status = ProgressView.STATUS_DONE;
		} catch (Exception e) {
			e.printStackTrace();
			view.tips = "无法连接更新服务器，请检查网络后重新进入游戏";
			// openWarn makes the open-network prompt appear at most once per view, and only when
			// there is no connection.
			if (!view.openWarn && !view.isConnectingToInternet()) {
				view.openWarn = true;
				view.activity.runOnUiThread(new Runnable() {
					public void run() {
						view.popOpenInternetTips();
					}
				});
			}
		}
	}

	private void setStatus(byte status, String tips, int progress) {
		view.status = status;
		view.tips = tips;
		view.progress = progress;
	}

	private void pause() {
		// Polls every 300 ms and returns at once when not paused or no longer running.
		while (isPause && running) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 本地文件的CRC与服务器给出的不同时重新下载，下载后再次校验
	 */
	private boolean update(String name, String crc, int from, int to) throws IOException {
		File file = new File(FileUtils.getFileRoot() + name);
		// A matching file is kept and progress jumps straight to the end of its band.
		if (file.exists() && crc.equals(CRC.getCRC(file))) {
			view.progress = to;
			return true;
		}
		view.tips = "下载" + name;
		download(Constants.LAST_URI + name, file, from, to);
		// A stop mid-download leaves a partial file; on the next run its CRC differs, so it is
		// downloaded again.
		if (!running)
			return false;
		if (!crc.equals(CRC.getCRC(file))) {
			view.validWarn = true;
			view.tips = "文件校验失败，请重新进入游戏";
			file.delete();
			return false;
		}
		return true;
	}

	private void updateApk(String uri) throws IOException {
		setStatus(ProgressView.STATUS_UPDATE_PACKAGE, "下载新版本安装包", 0);
		File apk = new File(FileUtils.getFileRoot() + Constants.APK_FILE);
		download(uri, apk, 0, 100);
		if (!running)
			return;
		view.tips = "请安装新版本";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		view.activity.startActivity(intent);
	}

	private String request(String uri) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(uri).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null)
			sb.append(line).append('\n');
		in.close();
		// The trim drops the trailing newline added per line, so a body of blank lines becomes
		// empty.
		return sb.toString().trim();
	}

	private void download(String uri, File file, int from, int to) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(uri).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		// The length is -1 when the server sends none, and then progress stays where it was during
		// the download.
		int length = con.getContentLength();
		FileUtils.createDestFolder(file.getParent());
		InputStream in = con.getInputStream();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[4096];
		int total = 0;
		int c;
		// running is checked before every read, so a stop takes effect between chunks.
		while (running && (c = in.read(buf)) != -1) {
			out.write(buf, 0, c);
			total += c;
			if (length > 0)
				view.progress = from + (to - from) * total / length;
			pause();
		}
		out.close();
		in.close();
	}
}
