/*
 * Round-trips Chinese text through FileUtils. A file is written, copied by path and read back, and
 * it must match exactly. Appending must add the text right after the last character, with no
 * separator. Reading goes through the helper read, which drains FileUtils' reader one char at a
 * time so that newlines are compared as written.
 */
package cn.kk.xyj.loadutils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;

/** 文本文件的拷贝和追加：读回来和写进去的一样（默认字符集同 Android，UTF-8，见 pom 的 argLine） */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void copyKeepsTheLinesAndAppendKeepsChineseText() throws Exception {
		File src = dir.newFile("src.txt");
		FileUtils.writeStringToFile(src, "第一行\n第二行\n", null);
		File copy = new File(dir.getRoot(), "copy.txt");
		FileUtils.copyFile(src.getPath(), copy.getPath());
		assertEquals("第一行\n第二行\n", read(copy));

		FileUtils.appendMethodA(copy, "第三行");
		// The appended text follows the final newline directly; appendMethodA adds no newline of
		// its own.
		assertEquals("第一行\n第二行\n第三行", read(copy));
	}

	/**
	 * Reads char by char rather than by line so that newlines stay in the string; the reader is
	 * closed afterwards.
	 */
	static String read(File file) throws Exception {
		BufferedReader in = FileUtils.readBufferFromFile(file);
		StringBuilder sb = new StringBuilder();
		for (int c; (c = in.read()) != -1;)
			sb.append((char) c);
		in.close();
		return sb.toString();
	}
}
