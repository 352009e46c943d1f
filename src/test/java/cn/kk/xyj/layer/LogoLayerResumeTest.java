/*
 * Checks that an interrupted zip download resumes. The test writes res.zip at full length, holding
 * the first half of the real bytes plus zero padding, and records that half and the full length in
 * the "xyj" preferences. It then starts the game and expects exactly one ranged request for the
 * rest, followed by every file unpacked.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;

import cn.kk.xyj.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LogoLayerResumeTest {

	/** 上次下到一半（文件已是全长，进度记在设置里）：这次只请求剩下的部分，解压出全部文件 */
	@Test
	public void anInterruptedZipDownloadGoesOnFromWhereItStopped() throws Exception {
		StandIn s = Harness.standIn();
		byte[] zip = s.res.zip();
		int half = zip.length / 2;
		File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".xyj");
		root.mkdirs();
		// The inner copyOf keeps the first half; the outer one pads with zero bytes back up to
		// zip.length.
		Files.write(new File(root, "res.zip").toPath(), Arrays.copyOf(Arrays.copyOf(zip, half), zip.length));
		RuntimeEnvironment.getApplication().getSharedPreferences("xyj", 0).edit().putInt("DOWNLOAD_LENGTH", half)
				.putInt("FILE_LENGTH", zip.length).commit();
		new Harness().startAllowed().toLoginLayer();
		// Both ends of the range are inclusive: for a 1000-byte zip, half is 500 and the served
		// entry reads "resources.zip 500-999".
		assertEquals(Arrays.asList("resources.zip " + half + "-" + (zip.length - 1)), s.res.served);
		LogoLayerTest.assertLanded(s.res.home);
	}
}
