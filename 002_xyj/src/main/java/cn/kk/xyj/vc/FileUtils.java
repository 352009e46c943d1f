/*
 * Static helpers that read a whole file into memory or copy a file or a directory tree, both
 * moving data in 4096-byte chunks. Neither throws: getBytes returns null on error, and copyFile
 * logs a warning and stops copying that file.
 */
package cn.kk.xyj.vc;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {
	/**
	 * 获取文件的内容（字节数组）
	 */
	public static byte[] getBytes(File file) {
		DataInputStream dis = null;
		try {

			dis = new DataInputStream(new FileInputStream(file));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] buf = new byte[BLOCK_SIZE];
			int c;
			// read returns -1 at end of stream, and only the first c bytes of buf are valid, so
			// exactly that count is written.
			while ((c = dis.read(buf)) != -1) {
				baos.write(buf, 0, c);
			}

			dis.close();

			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (dis != null)
					dis.close();
			} catch (Exception e2) {
			}

			// Callers must check for null, which marks a read failure rather than an empty file.
			return null;
		}
	}

	/**
	 * 拷贝单个文件或者整个目录
	 */
	public static void copyFile(File src, File des) {
		// A missing source copies nothing and reports nothing.
		if (!src.exists()) {
			return;
		}
		if (!des.getParentFile().exists()) {
			des.getParentFile().mkdirs();
		}
		if (src.isDirectory()) {
			// A directory whose name ends in .svn is skipped together with everything inside it.
			if (src.getName().endsWith(".svn")) {
				return;
			}
			File[] list = src.listFiles();
			for (int n = 0; n < list.length; n++) {
				File next = list[n];
				String path1 = src.getAbsolutePath() + File.separator + next.getName();
				String path2 = des.getAbsolutePath() + File.separator + next.getName();
				// Each child is copied by recursion to the same name under the destination, so the
				// tree layout is mirrored; each call creates its destination's parent first.
				copyFile(new File(path1), new File(path2));
			}
		} else {
			DataInputStream dis = null;
			DataOutputStream dos = null;
			try {
				dis = new DataInputStream(new FileInputStream(
						src));
				dos = new DataOutputStream(
						new FileOutputStream(des));

				byte[] buf = new byte[BLOCK_SIZE];
				int c;
				while ((c = dis.read(buf)) != -1) {
					dos.write(buf, 0, c);
				}

				dis.close();
				dos.flush();
				dos.close();
			} catch (Exception e) {
				Log.w("斗神诀启动器", "拷贝文件出错：" + e.getMessage());
				try {
					if (dis != null)
						dis.close();
					if (dos != null)
						dos.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	private static final int BLOCK_SIZE = 4096;
}
