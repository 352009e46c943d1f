package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.CRC32;

/**
 * 替身服务器（stand-in）：代替游戏外部的服务，不是真正的服务器。
 * 它作为 HTTP 代理运行（-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=端口），按请求路径回答：
 * 更新服务 /update/apk.jsp、/update/update.jsp 和 /update/files/文件名；通行证 /passport/GameComm；
 * 游戏服务器 /game（另有 socket 端口，见 GameServer）；资源主机 /reshome/（见 ResHome）。
 * 启动：java -cp target/classes standin.StandIn [HTTP端口] [socket端口]
 */
public class StandIn {
	/** 当前启动器版本号，低于它的安装包需要更新 */
	public static final int APK_VERSION = 1;
	public static final String UPDATE_FILES = "http://203.0.113.10:8888/update/files/";

	public final HttpServer http;
	public final GameServer game;
	public final ResHome res = new ResHome();
	/** 发布的游戏 jar */
	public File jar = new File(System.getProperty("standin.jar", "target/XiYouJi.jar"));
	public String version = "1.0";
	/** 每个文件被下载的次数 */
	public final java.util.Map<String, Integer> downloads = new java.util.concurrent.ConcurrentHashMap<String, Integer>();

	public StandIn(int port, int socketPort) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		game = new GameServer(socketPort, http.getAddress().getPort());
		http.createContext("/passport/", ex -> post(ex));
		http.createContext("/game", ex -> post(ex));
		http.createContext("/reshome/", res);
		http.createContext("/update/", ex -> {
			try {
				update(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, new byte[0]);
			}
		});
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** 通行证和游戏服务器的 HTTP 请求：POST 一个请求帧 */
	void post(HttpExchange ex) throws IOException {
		try {
			send(ex, 200, game.http(ex.getRequestBody().readAllBytes()));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, new byte[0]);
		}
	}

	void update(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getQuery();
		if (path.endsWith("/apk.jsp")) {
			int client = Integer.parseInt(param(query, "version", "0"));
			send(ex, 200, (client < APK_VERSION ? UPDATE_FILES + "dsj.apk" : "").getBytes("UTF-8"));
		} else if (path.endsWith("/update.jsp")) {
			String answer = version + "\n" + crc(Files.readAllBytes(jar.toPath())) + "\n" + crc(resourceList()) + "\n" + UPDATE_FILES;
			send(ex, 200, answer.getBytes("UTF-8"));
		} else if (path.startsWith("/update/files/")) {
			String name = path.substring("/update/files/".length());
			byte[] body = name.equals("resources.crc") ? resourceList() : name.equals(jar.getName()) ? Files.readAllBytes(jar.toPath()) : null;
			if (body == null) {
				send(ex, 404, new byte[0]);
				return;
			}
			downloads.merge(name, 1, Integer::sum);
			send(ex, 200, body);
		} else {
			send(ex, 404, new byte[0]);
		}
	}

	/** 资源列表：每行一个文件名和它的CRC */
	public byte[] resourceList() throws IOException {
		return (jar.getName() + " " + crc(Files.readAllBytes(jar.toPath())) + "\n").getBytes("UTF-8");
	}

	static String crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return Long.toHexString(crc.getValue());
	}

	static String param(String query, String name, String def) {
		if (query != null)
			for (String p : query.split("&"))
				if (p.startsWith(name + "="))
					return p.substring(name.length() + 1);
		return def;
	}

	static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		StandIn s = new StandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8888, args.length > 1 ? Integer.parseInt(args[1]) : 8889);
		System.out.println("stand-in listening on 127.0.0.1:" + s.port() + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + "), game socket on " + s.game.port());
	}
}
