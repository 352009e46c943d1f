/*
 * Fetches data from an HTTP server. The one-argument conMessage performs a GET, reads the whole
 * body into memory and returns it as a DataInputStream. The four-argument form builds a query
 * string from URL-encoded parameters, and any IOException makes it return null.
 */
package cn.kk.xyj.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

//向资源服务器请求，回复为 DataInputStream
public class ResourceLoader {
	private static final ResourceLoader instance = new ResourceLoader();

	public static ResourceLoader getInstance() {
		return instance;
	}

	//GET url，整个回复体读入内存
	public DataInputStream conMessage(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(20 * 1000);
		try {
			// Any status other than 200 throws an IOException that carries the url and the status
			// code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + " " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// The body is read completely before the finally block disconnects, so the returned
			// stream stays readable after the connection closes.
			return new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
		} finally {
			conn.disconnect();
		}
	}

	//失败时为 null；参数放在查询串里
	public DataInputStream conMessage(String url, String folder, String post, String version) {
		try {
			// Each value is UTF-8 percent-encoded, and '?' is appended directly to url.
			return conMessage(url + "?folder=" + URLEncoder.encode(folder, "UTF-8") + "&post=" + URLEncoder.encode(post, "UTF-8")
					+ "&version=" + URLEncoder.encode(version, "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
