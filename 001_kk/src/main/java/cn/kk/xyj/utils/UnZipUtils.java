/*
 * Extracts every entry of a zip file under folderPath, creating directories as needed and copying
 * file contents in 4 KB chunks. The zip is closed in the finally block even when extraction
 * throws.
 */
package cn.kk.xyj.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

//解压
public class UnZipUtils {

	//解压到 folderPath 下，保持包内的目录结构
	public static void upZipFile(File zipFile, String folderPath) throws IOException {
		String root = new File(folderPath).getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipFile);
		try {
			byte[] buf = new byte[4096];
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File file = new File(folderPath, entry.getName());
				// Canonical paths resolve '..', so an entry such as ../x that would land outside
				// folderPath is skipped.
				if (!file.getCanonicalPath().startsWith(root)) {
					continue;//不在资源根目录下
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent directories are created here because a file entry may appear without a
				// separate directory entry for its folder.
				file.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(file);
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}
}
