/*
 * A long-lived TCP connection. start connects with a 3-second timeout, opens the output stream and
 * starts a daemon reader thread that runs run. Every frame in both directions is prefixed by an
 * int length. The reader passes each frame to receive, and when the stream ends or fails it calls
 * release so a blocked synReq stops waiting.
 */
package cn.kk.xyj.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 游戏服务器的长连接：一个线程读回复和推送帧
 */
public class SocketClient extends Client implements Runnable {
	private String host;
	private int port;
	private Socket socket;
	private DataOutputStream out;

	public SocketClient(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public boolean start() {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), 3000);
			out = new DataOutputStream(socket.getOutputStream());
			Thread reader = new Thread(this, "SocketClient");
			reader.setDaemon(true);
			reader.start();
			return true;
		} catch (IOException e) {
			System.out.println("连接游戏服务器失败：" + host + ":" + port);
			// A failed connect closes the half-open socket and reports false.
			close();
			return false;
		}
	}

	public void close() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
	}

	protected void send(byte[] frame) throws IOException {
		// Locking on out keeps frames from several threads from interleaving between the length
		// and the body.
		synchronized (out) {
			out.writeInt(frame.length);
			out.write(frame);
			out.flush();
		}
	}

	public void run() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				// readFully blocks until the whole frame, as long as its length prefix, has
				// arrived.
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				try {
					receive(frame);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			// 连接关闭
		} finally {
			release();
		}
	}
}
