/*
 * Downloads the resource zip to storePath and can resume after an interruption. The byte count
 * written so far and the expected total live in two static fields and are mirrored into shared
 * config through Database.shareOperate under DOWNLOAD_LENGTH and FILE_LENGTH. download(String)
 * sizes the local file to the server's content length and resets progress when the sizes disagree.
 * It then calls the ranged download, which seeks to the saved offset and requests the remaining
 * bytes with a Range header. The progress getters all compute from the same two fields.
 */
package cn.kk.xyj.utils;

import cn.kk.xyj.loadutils.FileUtils;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点续传下载文件
 *
 */
public class FileDownload {

	/**
	 * Starts at 100, and resetDownloadInfo sets it back to 100. getProcess divides by this value.
	 */
	private static int remoteFileLength = 100; // 远程文件大小
	
	private static int currentFileLength = 0; // 当前文件大小

	public static final String DOWNLOAD_LENGTH = "DOWNLOAD_LENGTH";
	public static final String FILE_LENGTH = "FILE_LENGTH";
	
	/**
	 * 下载地址
	 */
	public static final String downloadPath = "http://"+Database.RES_HOST_IP+":8080/reshome/resources.zip";
	/**
	 * 文件存放地址
	 */
	public static final String storePath = FileUtils.getFileRoot() + "res.zip";

	public static int getNeedDownloadSize() {
		return remoteFileLength - currentFileLength;
	}

	public static int getProcess() {
		if(remoteFileLength == 0){
			return 0;
		}else{
			// The multiplication is done in long because 30,000,000 bytes times 100 exceeds the
			// int maximum of 2,147,483,647. The result is capped at 99, so 50 of 100 gives 50,
			// while a finished file also reports 99.
			int process = (int) (currentFileLength * 100L / remoteFileLength);
			return process >= 100 ? 99 : process;
		}
	}

	public static String getDownloadDetail() {
		// Uses integer division, so 1536 bytes is shown as 1K.
		return currentFileLength / 1024 + "K/" + remoteFileLength / 1024 + "K";
	}

	public static String getNeedDownloadInfo() {
		// For 3,145,728 remaining bytes this yields "3.0M". The decimal separator follows the
		// default locale.
		return String.format("%.1f", getNeedDownloadSize() / 1024f / 1024f) + "M";
	}

	public static void main(String[] args) throws Exception {
		download(downloadPath);
	}

	public static void setFileInfo(String path) {
		// Loads the saved values first, defaulting to 0 and 100, so they stay in effect if the
		// request below fails.
		currentFileLength = Database.shareOperate.getIntFromShare(DOWNLOAD_LENGTH, 0);
		remoteFileLength = Database.shareOperate.getIntFromShare(FILE_LENGTH, 100);

		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);

			// Returns -1 when the server sends no length. In that case it differs from the saved
			// total, so saved progress is discarded.
			int length = conn.getContentLength();
			
			// 如果远程文件大小跟本地的不一样，则完全重下
			if (length != remoteFileLength) {
				currentFileLength = 0;
				remoteFileLength = length;
				
				Database.shareOperate.submitIntToShare(DOWNLOAD_LENGTH, 0);
				Database.shareOperate.submitIntToShare(FILE_LENGTH, remoteFileLength);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 重置本地的保存进度
	 */
	public static void resetDownloadInfo(){
		currentFileLength = 0;
		remoteFileLength = 100;
		
		Database.shareOperate.submitIntToShare(DOWNLOAD_LENGTH, 0);
		Database.shareOperate.submitIntToShare(FILE_LENGTH, 100);
	}
	/**
	 * 重置当前的长度
	 * @param position
	 */
	public static void resetCurrentInfo(int position){
		currentFileLength = position;
		Database.shareOperate.submitIntToShare(DOWNLOAD_LENGTH, position);
	}
	/**
	 * 设置远程文件长度(保存到共享配置中)
	 */
	public static void resetRemoteFileInfo(int fileLength){
		remoteFileLength = fileLength;
		Database.shareOperate.submitIntToShare(FILE_LENGTH, fileLength);
	}
	public static String getFilename(String path) {
		// For ".../reshome/resources.zip" this returns "resources.zip". A path with no slash is
		// returned whole, because -1 + 1 is 0.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static void download(String path) throws Exception {
		File saveFile = new File(storePath);
		// 如果文件不存在
		// 则重置下载进度
		if (!saveFile.exists()) {
			// Without the file, any saved offset refers to bytes that no longer exist.
			resetDownloadInfo();
		}
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5 * 1000);

		remoteFileLength = conn.getContentLength();
		// Mode "rwd" writes file content through to storage synchronously.
		RandomAccessFile rndFile = new RandomAccessFile(saveFile, "rwd");
		// 如果本地文件长度与远程文件长度不同
		// 则从头下载
		if(rndFile.length() != remoteFileLength){
			resetCurrentInfo(0);
		}
		// 设置文件的总长度
		rndFile.setLength(remoteFileLength);
		rndFile.close();
		
		// Reloads the offset after any reset above, so the ranged download starts at 0 or at the
		// last saved checkpoint.
		currentFileLength = Database.shareOperate.getIntFromShare(DOWNLOAD_LENGTH, 0);

		download(url, saveFile, currentFileLength, remoteFileLength);
	}

	public static void download(URL url, final File saveFile, int startPosition, int endPosition) throws Exception {

		RandomAccessFile rndFile = new RandomAccessFile(saveFile, "rwd");
		// Seeking first makes the ranged response bytes land at their own offsets in the file.
		rndFile.seek(startPosition);

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5 * 1000);

		conn.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);

		InputStream inStream = null;
		try {
			inStream = conn.getInputStream();
			byte[] buffer = new byte[4 * 1024];

			int curPosition = startPosition;
			int len = 0;
			// 计算下载次数
			int count = 0;
			while ((len = inStream.read(buffer)) != -1) {
				rndFile.write(buffer, 0, len);
				curPosition = curPosition + len;
				currentFileLength = curPosition;
				// The first checkpoint is written on the 101st read, and one every 100 reads after
				// that. With 4 KB reads, an interruption loses at most about 400 KB of saved
				// progress, which is fetched again on resume.
				if (++count > 100) {
					count %= 100;
					System.out.println("curPosition = " + currentFileLength + " 已下载 " + currentFileLength / 1024 + "K");

					// 每读取100次保存一次进度
					Database.shareOperate.submitIntToShare(DOWNLOAD_LENGTH, currentFileLength);
				}
			}
			// 下载完成，最后提交一次
			Database.shareOperate.submitIntToShare(DOWNLOAD_LENGTH, currentFileLength);
			System.out.println("文件已下载完成");
		} finally {
			if (inStream != null)
				inStream.close();
			// Both the stream and the file are closed even if a read throws. The last checkpoint
			// written stays saved for the next attempt.
			rndFile.close();
		}
	}
}
