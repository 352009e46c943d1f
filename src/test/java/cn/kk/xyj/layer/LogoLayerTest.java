/*
 * Covers a first start with nothing local: the game asks, the test accepts, and the whole zip
 * comes in one request and is unpacked. assertLanded is shared with the other logo tests. It walks
 * a resource home and requires each regular file to exist, byte for byte, under
 * FileUtils.getFileRoot().
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.GameActivity;
import cn.kk.xyj.Harness;
import cn.kk.xyj.loadutils.FileUtils;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LogoLayerTest {

	@Test
	public void firstStartAsksThenDownloadsAndUnpacksTheResources() throws Exception {
		StandIn s = Harness.standIn();
		Harness h = new Harness().startAllowed();
		assertTrue(h.waitFor(GameActivity.class, 20000));
		assertTrue(h.waitUntil(Harness::confirmShown, 20000));
		h.tap(334, 287);
		// The wait is up to 60000 ms because the download and unpacking finish before the login
		// panel shows.
		assertTrue(h.waitUntil(Harness::loginShown, 60000));
		// A single request covers the whole file, from byte 0 to length − 1.
		assertEquals(Arrays.asList("resources.zip 0-" + (s.res.zip().length - 1)), s.res.served);
		assertLanded(s.res.home);
		// 第一次下载的列表读回来没有出错（出错时清空）
		assertEquals(new File(s.res.home, "actionfile").list().length, Database.actionNew.size());
	}

	/** 资源主机上的每个文件都在资源根目录下，内容相同 */
	static void assertLanded(File home) throws Exception {
		try (Stream<Path> files = Files.walk(home.toPath())) {
			// Casting the method reference to Iterable lets the filtered stream drive a for-each
			// loop; the try block closes the walk stream.
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// The relative path is appended to getFileRoot() by plain string concatenation,
				// with no separator added.
				File local = new File(FileUtils.getFileRoot() + home.toPath().relativize(p));
				// The path is the assertion message, so a failure names the missing file.
				assertTrue(local.getPath(), local.isFile());
				assertArrayEquals(Files.readAllBytes(p), Files.readAllBytes(local.toPath()));
			}
		}
	}
}
