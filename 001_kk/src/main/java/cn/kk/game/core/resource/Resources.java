/*
 * Opens a resource by path. A plain file under the resource root directory wins; otherwise the
 * classpath is used.
 */
package cn.kk.game.core.resource;

import cn.kk.xyj.loadutils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Resources {
	/**
	 * 资源根目录下的文件优先，否则找类路径；都没有则返回 null（需要下载）。
	 */
	public static InputStream getInputStream(String path) {
		File file = new File(FileUtils.getFileRoot() + path);
		if (file.isFile()) {
			try {
				return new FileInputStream(file);
			} catch (IOException e) {
				// A file that exists but cannot be opened returns null without trying the
				// classpath.
				return null;
			}
		}
		return Resources.class.getClassLoader().getResourceAsStream(path);
	}
}
