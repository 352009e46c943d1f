/*
 * A request is read as a short command, a long session id, a byte count and tagged parameters;
 * Reply buffers a frame that begins with its command.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 替身服务器的一部分，不是真正的服务器：客户端协议的帧（见 cn.kk.xyj.net.Client），读请求，写回复
 */
public class Frames {
	/** 一个请求：命令、会话id和参数 */
	public static class Request {
		public final int cmd;
		public final long sessionId;
		public final Object[] params;

		Request(DataInputStream in) throws IOException {
			cmd = in.readShort();
			sessionId = in.readLong();
			params = new Object[in.readByte()];
			for (int i = 0; i < params.length; i++) {
				switch (in.readByte()) {
				case 1: params[i] = in.readByte(); break;
				case 2: params[i] = in.readShort(); break;
				case 3: params[i] = in.readInt(); break;
				case 4: params[i] = in.readLong(); break;
				case 5: params[i] = in.readBoolean(); break;
				default: params[i] = in.readUTF();
				}
			}
		}

		public int num(int i) {
			return ((Number) params[i]).intValue();
		}

		public long lng(int i) {
			return ((Number) params[i]).longValue();
		}

		public String str(int i) {
			return String.valueOf(params[i]);
		}

		public boolean bool(int i) {
			return (Boolean) params[i];
		}
	}

	/** 一个回复或推送帧：命令之后写内容 */
	public static class Reply extends DataOutputStream {
		public Reply(int cmd) throws IOException {
			super(new ByteArrayOutputStream());
			writeShort(cmd);
		}

		public byte[] frame() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}

	/** 带长度写出 */
	public static void write(DataOutputStream out, byte[] frame) throws IOException {
		out.writeInt(frame.length);
		out.write(frame);
	}
}
