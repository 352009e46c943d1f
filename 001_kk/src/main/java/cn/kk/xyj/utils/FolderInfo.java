package cn.kk.xyj.utils;

import java.io.File;
import java.io.IOException;

//资源目录列表（list 文件）：byte n，n×(UTF 目录，UTF 后缀，UTF 版本)
public class FolderInfo {
	public byte number;

	public FolderInfo(byte number) {
		this.number = number;
	}

	public void addData(String name, String post, String version) {
		throw new UnsupportedOperationException("gap");
	}

	public void saveToFile(File file) throws IOException {
		throw new UnsupportedOperationException("gap");
	}
}
