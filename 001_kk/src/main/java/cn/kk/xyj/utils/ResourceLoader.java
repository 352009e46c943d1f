package cn.kk.xyj.utils;

import java.io.DataInputStream;
import java.io.IOException;

//向资源服务器请求，回复为 DataInputStream
public class ResourceLoader {
	private static final ResourceLoader instance = new ResourceLoader();

	public static ResourceLoader getInstanse() {
		return instance;
	}

	public DataInputStream conMessage(String url) throws IOException {
		throw new UnsupportedOperationException("gap");
	}

	//失败时可能为 null
	public DataInputStream conMessage(String url, String folder, String post, String version) throws IOException {
		throw new UnsupportedOperationException("gap");
	}
}
