/*
 * Maintains local resource files under FileUtils.getFileRoot(). It creates the six resource
 * folders, writes CRC table files, and downloads single files from Database.download_res. Each
 * step logs its IOException and returns, so callers get no failure signal.
 */
package cn.kk.xyj.utils;

import cn.kk.xyj.loadutils.FileUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

//检查并下载单个资源文件
public class CheckAndDownload {
	/** 资源目录，与 LogoLayer 的 directory 相同 */
	private static final String[] FOLDERS = { "actionres/", "actionfile/", "mapres/", "mapfile/", "icon/", "story/" };

	//建资源目录
	public static void checkFolderExist() {
		for (String folder : FOLDERS) {
			File file = new File(FileUtils.getFileRoot() + folder);
			if (!file.isDirectory()) {
				// A plain file standing where the folder should be is deleted first so mkdirs can
				// create the directory.
				file.delete();
				file.mkdirs();
			}
		}
	}

	//写 CRC 表 root+path+postfix：short n，n×(short id，UTF crc)；没有文件的 id 不写
	public static void write(Map<Short, String> crcs, String path, String postfix) {
		try {
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(FileUtils.getFileRoot() + path + postfix));
			try {
				int n = 0;
				// Non-null entries are counted first because the count is written before them.
				// Both passes skip null CRCs, so {1:"a", 2:null, 3:"b"} writes short 2, then
				// 1,"a",3,"b".
				for (String crc : crcs.values()) {
					if (crc != null) n++;
				}
				dos.writeShort(n);
				for (Map.Entry<Short, String> e : crcs.entrySet()) {
					if (e.getValue() == null) continue;
					dos.writeShort(e.getKey());
					dos.writeUTF(e.getValue());
				}
			} finally {
				dos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//下载 path+id+"."+postfix；失败时留着旧文件，下次启动再下
	public static void download(String path, String postfix, short id, String version) {
		try {
			// The folder and postfix are URL-encoded and the id is sent as a decimal number.
			DataInputStream dis = ResourceLoader.getInstance().conMessage(Database.download_res + "?folder=" + URLEncoder.encode(path, "UTF-8")
					+ "&post=" + URLEncoder.encode(postfix, "UTF-8") + "&id=" + id);
			// Example: path "icon/", id 12 and postfix "png" give root + "icon/12.png".
			File file = new File(FileUtils.getFileRoot() + path + id + "." + postfix);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			// Copies in 4 KB chunks until read returns -1.
			while ((len = dis.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
