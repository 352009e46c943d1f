/*
 * Base class for the server link. It frames requests, passes them to the subclass's send, and
 * hands each reply frame to CommandUtils.read. synReq blocks on this object's monitor until
 * receive sees a reply with the same command, release is called, or TIMEOUT passes. waitCmd is the
 * state shared between the sending thread and the thread that delivers replies. Subclasses must
 * call receive for each reply frame and release when the link ends.
 */
package cn.kk.xyj.net;

import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 与服务器通讯的客户端。
 * 请求帧：命令(short)、Database.sessionId(long)、参数个数(byte)，然后每个参数为类型(byte)和值：
 * 1 Byte、2 Short、3 Integer、4 Long、5 Boolean、6 String(UTF)，值按 DataOutputStream 写出。
 * 回复帧：命令(short)，然后是 CommandUtils 中该命令的读取方法读的内容。
 * Socket 上每帧前有 int 长度，双向都是；服务器可以随时推送帧。HTTP 上 POST 一个请求帧，
 * 回复体里是若干个带长度的回复帧（含推送）。
 */
public abstract class Client {
	/** 同步请求等待回复的最长时间 */
	static final int TIMEOUT = 15000;
	/** 正在等待回复的命令 */
	private int waitCmd = -1;

	public abstract boolean start();

	public abstract void close();

	/** 发出一个请求帧，不等待 */
	protected abstract void send(byte[] frame) throws IOException;

	/**
	 * With null parameters, frame fills in CommandUtils.implicitParams.
	 */
	public void asynReq(int cmd) {
		asynReq(cmd, null);
	}

	public void synReq(int cmd) {
		synReq(cmd, null, true);
	}

	public void synReq(int cmd, Object[] paramz) {
		synReq(cmd, paramz, true);
	}

	public void asynReq(int cmd, Object[] paramz) {
		try {
			send(frame(cmd, paramz));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 发出请求，等到它的回复读完并处理后才返回；showWait 时显示等待标志 */
	public void synReq(int cmd, Object[] paramz, boolean showWait) {
		// The wait marker is shown only when asked for and when the node exists; the finally block
		// hides it again.
		if (showWait && Database.waitSynNode != null)
			Database.waitSynNode.setVisible(true);
		try {
			synchronized (this) {
				// waitCmd is set before sending so a fast reply is not missed. If send delivers
				// the reply on this same thread, the monitor is re-entrant and receive has already
				// cleared waitCmd before the loop.
				waitCmd = cmd;
				send(frame(cmd, paramz));
				long end = System.currentTimeMillis() + TIMEOUT;
				// The loop guards against spurious wakeups and recomputes the time left.
				// Math.max(1, …) avoids wait(0), which would block with no time limit when the
				// remaining time is exactly 0.
				while (waitCmd == cmd && System.currentTimeMillis() < end)
					wait(Math.max(1, end - System.currentTimeMillis()));
				// Reset after a timeout too, so a late reply to this command wakes nobody.
				waitCmd = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (showWait && Database.waitSynNode != null)
				Database.waitSynNode.setVisible(false);
		}
	}

	/** 处理一个回复帧（不含长度） */
	protected void receive(byte[] frame) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
		// The first short is the command; everything after it is parsed by CommandUtils.read.
		int cmd = in.readShort();
		try {
			CommandUtils.read(cmd, in);
		} finally {
			// In finally, so the waiter is woken even when parsing throws. Pushed frames with a
			// different command leave it waiting.
			synchronized (this) {
				if (cmd == waitCmd) {
					waitCmd = -1;
					notifyAll();
				}
			}
		}
	}

	/** 连接断开时不再等待 */
	protected synchronized void release() {
		// Wakes any synReq at once instead of letting it sit until TIMEOUT.
		waitCmd = -1;
		notifyAll();
	}

	static byte[] frame(int cmd, Object[] paramz) throws IOException {
		if (paramz == null)
			paramz = CommandUtils.implicitParams(cmd);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(cmd);
		// Example: cmd 18 with {(byte) 3, 42} writes short 18, long session, byte 2, then 1,3 and
		// 3,42, which is 2+8+1+2+5 = 18 bytes.
		out.writeLong(Database.sessionId);
		out.writeByte(paramz.length);
		for (Object p : paramz) {
			if (p instanceof Byte) {
				out.writeByte(1);
				out.writeByte((Byte) p);
			} else if (p instanceof Short) {
				out.writeByte(2);
				out.writeShort((Short) p);
			} else if (p instanceof Integer) {
				out.writeByte(3);
				out.writeInt((Integer) p);
			} else if (p instanceof Long) {
				out.writeByte(4);
				out.writeLong((Long) p);
			} else if (p instanceof Boolean) {
				out.writeByte(5);
				out.writeBoolean((Boolean) p);
			} else {
				out.writeByte(6);
				out.writeUTF(String.valueOf(p));
			}
		}
		return bytes.toByteArray();
	}
}
