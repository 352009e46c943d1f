/*
 * Reports the total external storage size in bytes as block count times block size, and returns 0
 * when storage isn't mounted or the query throws.
 */
package cn.kk.xyj.loadutils;

import android.os.Environment;
import android.os.StatFs;

public class MemorySpaceCheck {
	/**
	 * 获取SD卡总空间
	 *
	 * @return 总大小，单位为B；不可用时为0
	 */
	public static long getSDTotalSize() {
		try {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
				return 0;
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return (long) stat.getBlockCount() * stat.getBlockSize();
		} catch (Exception e) {
			return 0;
		}
	}
}
