/*
 * Checks that FileDownload's percentage stays proportional for sizes whose byte count times 100 no
 * longer fits in an int.
 */
package cn.kk.xyj.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 资源包下载的进度（自成一类：FileDownload 的存放地址在类加载时定下）
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {

	/** 下载过了 21M，进度仍按比例 */
	@Test
	public void progressPastTwentyOneMegabytes() {
		Database.shareOperate = new ShareOperateUtils(RuntimeEnvironment.getApplication());
		// 30 << 20 is 31,457,280 bytes and 25 << 20 is 26,214,400; 25/30 is 83.3 percent,
		// truncated to 83, while 26,214,400 * 100 = 2,621,440,000 is beyond Integer.MAX_VALUE.
		FileDownload.resetRemoteFileInfo(30 << 20);
		FileDownload.resetCurrentInfo(25 << 20);
		assertEquals(83, FileDownload.getProcess());
	}
}
