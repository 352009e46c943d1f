/*
 * Robolectric tests that start the app through Harness in a landscape 800x480 dp configuration.
 * They check which activity is reached, what ends up in the .xyj folder under the app's files
 * directory, and what the loader shows in the unreachable case.
 */
package cn.kk.xyj.vc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import cn.kk.xyj.GameActivity;
import cn.kk.xyj.Harness;
import cn.kk.xyj.XiYouJiLoaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CheckThreadTest {
	/**
	 * Creates the folder when it is missing, so that callers can write into it before the app has
	 * run. The second test copies files here first, and Files.copy throws if the parent folder
	 * does not exist.
	 */
	File root() {
		File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".xyj");
		root.mkdirs();
		return root;
	}

	@Test
	public void splashLoaderAndUpdateEnterTheGameWithTheServedJar() throws Exception {
		StandIn s = Harness.standIn();
		Harness h = new Harness().startAllowed();
		assertTrue(h.waitFor(GameActivity.class, 20000));
		// Compares the served jar with the jar found under root() by checksum, not byte by byte.
		assertEquals(CRC.getCRC(s.jar), CRC.getCRC(new File(root(), Constants.JAR_FILE)));
		assertEquals(s.version, new String(Files.readAllBytes(new File(root(), Constants.VERSION_FILE).toPath())));
	}

	@Test
	public void upToDateFilesAreNotFetchedAgain() throws Exception {
		StandIn s = Harness.standIn();
		Files.copy(s.jar.toPath(), new File(root(), Constants.JAR_FILE).toPath());
		Files.write(new File(root(), Constants.RESOURCE_LIST_FILE_NAME).toPath(), s.resourceList());
		// Clearing here means the isEmpty check at the end sees only entries added after this
		// point.
		s.downloads.clear();
		assertTrue(new Harness().startAllowed().waitFor(GameActivity.class, 20000));
		assertTrue(s.downloads.isEmpty());
	}

	@Test
	public void unreachableServiceIsShownAndTheGameNotEntered() throws Exception {
		Harness.proxy(1);
		Harness h = new Harness().startAllowed();
		assertTrue(h.waitFor(XiYouJiLoaderActivity.class, 20000));
		// The cast assumes the first child of the content view is a ProgressView and throws
		// ClassCastException otherwise.
		ProgressView view = (ProgressView) ((ViewGroup) h.current.findViewById(android.R.id.content)).getChildAt(0);
		// Polls at most 50 times at 200 ms each, about ten seconds, before the assertion below
		// decides.
		for (int i = 0; i < 50 && !view.tips.startsWith("无法连接更新服务器"); i++)
			h.waitMs(200);
		assertTrue(view.tips.startsWith("无法连接更新服务器"));
		assertFalse(h.current instanceof GameActivity);
	}
}
