/*
 * A client that sends each request as a separate HTTP POST and passes every length-prefixed frame
 * in the response body to receive. Game requests run on a single-thread executor, so they are
 * posted one at a time in call order. Passport requests run on the caller's thread and call
 * release when done. close stops the executor and wakes any waiter; start recreates the executor.
 */
package cn.kk.xyj.net;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP 客户端：每个请求 POST 一次，回复体中的帧按顺序处理。
 * game 为 true 时是游戏服务器的备用连接（带会话），否则是一次性的通行证请求。
 */
public class HttpClient extends Client {
	private String url;
	private boolean game;
	private ExecutorService sender;

	public HttpClient(String url, boolean game) {
		this.url = url;
		this.game = game;
	}

	public boolean start() {
		// Created lazily; send also calls start, so a closed client recovers on its next request.
		if (sender == null)
			sender = Executors.newSingleThreadExecutor();
		return true;
	}

	/** 重新开始：丢掉还没发出的请求 */
	public void restart() {
		close();
		start();
	}

	public void close() {
		if (sender != null)
			sender.shutdownNow();
		sender = null;
		// Wakes a blocked synReq so it does not wait out the full timeout.
		release();
	}

	/** 请求依次发出；通行证请求在调用的线程里直接完成 */
	protected void send(final byte[] frame) throws IOException {
		if (!game) {
			try {
				post(frame);
			} finally {
				// release runs even if post throws, so a synchronous passport call always returns.
				release();
			}
			return;
		}
		start();
		sender.execute(new Runnable() {
			public void run() {
				try {
					post(frame);
				} catch (IOException e) {
					e.printStackTrace();
					// A failed post wakes the waiter; a successful one wakes it through receive.
					release();
				}
			}
		});
	}

	private void post(byte[] frame) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// Connect timeout is 5 seconds; the read timeout matches the synchronous wait.
		con.setConnectTimeout(5000);
		con.setReadTimeout(TIMEOUT);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		OutputStream out = con.getOutputStream();
		out.write(frame);
		out.close();
		DataInputStream in = new DataInputStream(con.getInputStream());
		try {
			while (true) {
				int length;
				try {
					// EOF at a length field is the normal end of the body; EOF inside readFully is
					// thrown as an error.
					length = in.readInt();
				} catch (EOFException e) {
					break;
				}
				byte[] reply = new byte[length];
				in.readFully(reply);
				receive(reply);
			}
		} finally {
			in.close();
		}
	}
}
