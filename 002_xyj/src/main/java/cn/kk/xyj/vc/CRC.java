/*
 * Computes a CRC-32 as lowercase hex for a file or for the rest of a caller's stream, yielding
 * null if reading fails.
 */
package cn.kk.xyj.vc;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class CRC {
	public static String getCRC(File file) {
		DataInputStream is = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			is = new DataInputStream(fis);
			CRC32 crc32 = new CRC32();
			int i;
			byte buf[] = new byte[1024 * 4];
			while ((i = is.read(buf)) != -1) {
				// Only the first i bytes are valid, because the final read is usually short.
				crc32.update(buf, 0, i);
			}
			// toHexString drops leading zeros, so a CRC of 0x0000abcd comes back as "abcd".
			return Long.toHexString(crc32.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Reads the stream to its end but leaves closing it to the caller.
	 */
	public static String getCRC(DataInputStream is) {
		try {
			CRC32 crc32 = new CRC32();
			int i;
			byte buf[] = new byte[1024 * 4];
			while ((i = is.read(buf)) != -1) {
				crc32.update(buf, 0, i);
			}
			return Long.toHexString(crc32.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
