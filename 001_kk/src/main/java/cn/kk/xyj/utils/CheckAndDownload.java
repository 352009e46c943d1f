package cn.kk.xyj.utils;

import java.util.Map;

//检查并下载单个资源文件
public class CheckAndDownload {

	//建资源目录
	public static void checkFloderExist() {
		throw new UnsupportedOperationException("gap");
	}

	//写 CRC 表 root+path+postfix：short n，n×(short id，UTF crc)
	public static void write(Map<Short, String> crcs, String path, String postfix) {
		throw new UnsupportedOperationException("gap");
	}

	//下载 path+id+"."+postfix
	public static void download(String path, String postfix, short id, String version) {
		throw new UnsupportedOperationException("gap");
	}
}
