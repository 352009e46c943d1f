package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 替身服务器的资源主机 /reshome/（两个地址 203.0.113.1 和 203.0.113.20 经代理都到这里）。
 * 资源就是文件夹 home（默认 stubs/reshome）里的文件，按 目录/编号.后缀 放；每次请求都从文件夹现算：
 * getDirectoryVersionList 每种资源一行（目录、后缀、CRC 表的 CRC），getResourceVersionList 一种资源的 CRC 表，
 * getResource 一个文件，resources.zip 整个文件夹（支持 Range 续传）。
 */
public class ResHome implements HttpHandler {
	/** 检查的资源种类（目录，后缀），与 LogoLayer 的 directory、fix 一致；其余文件（如 mapfile/）只在 zip 里 */
	static final String[][] KINDS = { { "actionres/", "cut" }, { "actionres/", "png" }, { "actionres/", "tz" },
			{ "actionfile/", "action" }, { "mapres/", "png" }, { "icon/", "png" }, { "story/", "png" } };

	public File home = new File(System.getProperty("standin.reshome", "stubs/reshome"));
	/** 每 4K 的 zip 内容之间停的毫秒数，让下载看得见（-Dstandin.zipPace） */
	public int zipPace = Integer.getInteger("standin.zipPace", 0);
	/** 发出过的文件：“目录编号.后缀”，或续传请求的 “resources.zip 起-止” */
	public final List<String> served = new CopyOnWriteArrayList<String>();

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getQuery();
			String folder = StandIn.param(query, "folder", ""), post = StandIn.param(query, "post", "");
			if (path.endsWith("/getDirectoryVersionList")) {
				// byte n，n×(UTF 目录，UTF 后缀，UTF 表的CRC)
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				out.writeByte(KINDS.length);
				for (String[] kind : KINDS) {
					out.writeUTF(kind[0]);
					out.writeUTF(kind[1]);
					out.writeUTF(StandIn.crc(table(kind[0], kind[1])));
				}
				StandIn.send(ex, 200, bytes.toByteArray());
			} else if (path.endsWith("/getResourceVersionList") && kind(folder, post)) {
				// boolean 有更新；有则 short n，n×(short 编号，UTF crc)
				byte[] table = table(folder, post);
				boolean changed = !StandIn.crc(table).equals(StandIn.param(query, "version", ""));
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bytes.write(changed ? 1 : 0);
				if (changed)
					bytes.write(table);
				StandIn.send(ex, 200, bytes.toByteArray());
			} else if (path.endsWith("/getResource") && kind(folder, post)) {
				File file = new File(new File(home, folder), Short.parseShort(StandIn.param(query, "id", "")) + "." + post);
				if (!file.isFile()) {
					StandIn.send(ex, 404, new byte[0]);
					return;
				}
				served.add(folder + file.getName());
				StandIn.send(ex, 200, Files.readAllBytes(file.toPath()));
			} else if (path.endsWith("/resources.zip")) {
				zip(ex);
			} else {
				StandIn.send(ex, 404, new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StandIn.send(ex, 500, new byte[0]);
		}
	}

	static boolean kind(String folder, String post) {
		for (String[] kind : KINDS)
			if (kind[0].equals(folder) && kind[1].equals(post))
				return true;
		return false;
	}

	/** 一种资源的 CRC 表：short n，n×(short 编号，UTF crc)，按编号排 */
	byte[] table(String folder, String post) throws IOException {
		TreeMap<Short, String> crcs = new TreeMap<Short, String>();
		File[] files = new File(home, folder).listFiles();
		for (File file : files == null ? new File[0] : files)
			if (file.getName().matches("\\d+\\." + post))
				crcs.put(Short.valueOf(file.getName().substring(0, file.getName().indexOf('.'))), StandIn.crc(Files.readAllBytes(file.toPath())));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(crcs.size());
		for (Short id : crcs.keySet()) {
			out.writeShort(id);
			out.writeUTF(crcs.get(id));
		}
		return bytes.toByteArray();
	}

	/** 整个文件夹打成 zip；文件不变时每次的字节都相同，续传才对得上 */
	public byte[] zip() throws IOException {
		List<File> files = new ArrayList<File>();
		list(home, files);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		String root = home.getPath() + File.separator;
		for (File file : files) {
			ZipEntry entry = new ZipEntry(file.getPath().substring(root.length()).replace(File.separatorChar, '/'));
			entry.setTime(file.lastModified());
			zip.putNextEntry(entry);
			zip.write(Files.readAllBytes(file.toPath()));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	static void list(File dir, List<File> files) {
		File[] children = dir.listFiles();
		if (children == null)
			return;
		Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory())
				list(child, files);
			else
				files.add(child);
		}
	}

	/** Range: bytes=起-止，止超过末尾时截到末尾，回 206 */
	void zip(HttpExchange ex) throws Exception {
		byte[] zip = zip();
		int start = 0, end = zip.length - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-");
			start = Integer.parseInt(r[0]);
			if (r.length > 1 && !r[1].isEmpty())
				end = Math.min(end, Integer.parseInt(r[1]));
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + zip.length);
		}
		if (range != null)
			served.add("resources.zip " + start + "-" + end);
		ex.sendResponseHeaders(range != null ? 206 : 200, end + 1 - start);
		java.io.OutputStream out = ex.getResponseBody();
		for (int i = start; i <= end; i += 4096) {
			out.write(zip, i, Math.min(4096, end + 1 - i));
			if (zipPace > 0)
				Thread.sleep(zipPace);
		}
		out.close();
	}
}
