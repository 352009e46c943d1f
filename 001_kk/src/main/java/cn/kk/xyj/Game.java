/*
 * Static gateway to the game server: one shared Client, created lazily on first use, receives all
 * command requests. getClient reads a host and port from Database.getServerSocket, fetches the
 * server list first if none is known, and starts a SocketClient; if that fails to start it falls
 * back to an HttpClient at Database.getServerHTTP. Registration, passport login and the
 * server-list fetch each use their own short-lived HttpClient instead of the shared one. Command 1
 * in three of the request methods closes the shared client first, so the next getClient call
 * builds a fresh connection.
 */
package cn.kk.xyj;

import cn.kk.xyj.net.Client;
import cn.kk.xyj.net.HttpClient;
import cn.kk.xyj.net.SocketClient;
import cn.kk.xyj.utils.Database;

public class Game {

	public static Client client;
	public static boolean hasLoginPassport = false;
	public static boolean hasLoginGame = false;

	public static void asynReq(int cmd) {
		if (cmd == 1) {
			closeCurrentClient();
		}

		// This local shadows the static field; getClient assigns the field and returns it, and it
		// is null if creation threw.
		Client client = getClient();
		if (client != null)
			client.asynReq(cmd);
	}

	public static void synReq(int cmd) {
		if (cmd == 1) {
			closeCurrentClient();
		}

		Client client = getClient();
		if (client != null)
			client.synReq(cmd);
	}

	public static void asynReq(int cmd, Object[] paramz) {
		if (cmd == 1) {
			closeCurrentClient();
		}

		Client client = getClient();
		if (client != null)
			client.asynReq(cmd, paramz);
	}

	/**
	 * Defaults to showing the wait indicator; neither this overload nor the three-argument one
	 * closes the client for command 1.
	 */
	public static void synReq(int cmd, Object[] paramz) {
		synReq(cmd, paramz, true);
	}

	public static void synReq(int cmd, Object[] paramz, boolean showWait) {
		Client client = getClient();
		if (client != null)
			client.synReq(cmd, paramz, showWait);
	}

	/**
	 * Each passport call restarts its own HttpClient, sends one synchronous command (here with
	 * username, password and phone, in that order) and closes it, leaving the shared client
	 * untouched.
	 */
	public static void reg(String username, String passwd, String phone) {
		// http
		HttpClient client = new HttpClient(
				"http://203.0.113.10:8888/passport/GameComm", false);
		client.restart();
		client.synReq(10, new Object[] { username, passwd,
				phone });
		client.close();
	}

	public static void login() {
		// http
		HttpClient client = new HttpClient(
				"http://203.0.113.10:8888/passport/GameComm", false);
		client.restart();
		client.synReq(9);
		client.close();
	}

	public static void getServerList() {
		// http
		HttpClient client = new HttpClient(
				"http://203.0.113.10:8888/passport/GameComm", false);
		client.restart();
		client.synReq(150);
		client.close();
	}

	public static Client getClient() {
		if (client == null) {
			try {

				// Index 0 is read as the host string and index 1 as the port Integer; a wrong
				// type, or a list that is still empty after the refetch, throws and is caught
				// below.
				Object[] serverSocketURL = Database.getServerSocket();

				// With no known socket address, the blocking server-list fetch runs first and the
				// address is read again.
				if (serverSocketURL == null || serverSocketURL.length == 0) {
					getServerList();
					serverSocketURL = Database.getServerSocket();
				}

				client = new SocketClient((String) serverSocketURL[0],
						(Integer) serverSocketURL[1]);
				// If the socket cannot start, the field is replaced by an HTTP client, so later
				// requests go over HTTP until closeCurrentClient resets it.
				if (!client.start()) {
					client = new HttpClient(Database.getServerHTTP(), true);
					client.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return client;
	}

	public static void closeCurrentClient() {
		if (client != null) {
			// Clearing the field makes the next getClient call reconnect from scratch.
			client.close();
			client = null;
		}
	}
}
