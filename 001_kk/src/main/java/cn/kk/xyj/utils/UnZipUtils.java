package cn.kk.xyj.utils;

import java.io.File;
import java.io.IOException;

//解压
public class UnZipUtils {

	public static void upZipFile(File zipFile, String folderPath) throws IOException {
		throw new UnsupportedOperationException("gap");
	}
}
