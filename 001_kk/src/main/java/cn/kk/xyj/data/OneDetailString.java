package cn.kk.xyj.data;

//一条要打印的消息
public class OneDetailString {
	public static int mainScreenMessgeLength;//主界面聊天行的长度限制

	public String message;
	public int type;

	public OneDetailString(String message, int type) {
		this.message = message;
		this.type = type;
	}
}
