/*
 * A printable message with a type. chat() builds a colored, clickable StringDraw line from channel
 * tag, speaker name, separator and content. Link tags in the content become colored runs carrying
 * ChatDetailData, and all runs are joined to form message.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//一条要打印的消息
public class OneDetailString {
	public static int mainScreenMessgeLength = 24;//主界面聊天行的长度限制（每行的字数）

	//聊天频道：全部、帮派、私聊、喇叭
	public static final String[] CHANNELS = { "[全部]", "[帮派]", "[私聊]", "[喇叭]" };
	static final LColor[] CHANNEL_COLORS = { LColor.white, LColor.green, new LColor(255, 130, 230), LColor.yellow };
	static final LColor GOODS_COLOR = new LColor(80, 200, 255), FIGHT_COLOR = new LColor(255, 90, 60);
	//内容里的链接：<g物品id:名字/>，<f战报id:文字/>
	static final Pattern LINK = Pattern.compile("<([gf])(\\d+):(.*?)/>");

	public String message;
	public int type;
	//带颜色和链接的内容，为 null 时按一种颜色打印 message
	public StringDraw line;

	public OneDetailString(String message, int type) {
		this.message = message;
		this.type = type;
	}

	/**
	 * 一条聊天：频道 + 名字（可点）+ 内容，内容里的链接换成可点的一段；type 为频道。
	 * 私聊是自己说的时显示“你对X说:”，否则“X对你说:”；自己的名字不可点
	 */
	public static OneDetailString chat(int channel, int fromId, String fromName, int toId, String toName,
			String content, int myId) {
		// channel indexes CHANNELS and CHANNEL_COLORS, so it must be 0 to 3.
		StringDraw line = new StringDraw(CHANNELS[channel], CHANNEL_COLORS[channel]);
		// On your own private message the recipient's name is shown; in every other case the
		// sender's name is shown.
		if (channel == 2 && fromId == myId) {
			line.add(new ColorText("你对", LColor.white));
			addName(line, toId, toName, myId);
			line.add(new ColorText("说:", LColor.white));
		} else {
			addName(line, fromId, fromName, myId);
			line.add(new ColorText(channel == 2 ? "对你说:" : ":", LColor.white));
		}
		// LINK is non-greedy, so "a<g12:X/>b" yields the runs "a", "[X]" linked to id 12, and "b".
		Matcher m = LINK.matcher(content);
		int last = 0;
		while (m.find()) {
			// An empty run is added when a tag starts the content or two tags touch.
			line.add(new ColorText(content.substring(last, m.start()), LColor.white));
			String name = m.group(3);
			if (m.group(1).equals("g"))
				line.add(new ColorText("[" + name + "]", GOODS_COLOR, new ChatDetailData((byte) 1, name,
						Integer.parseInt(m.group(2)), 0)));
			else
				line.add(new ColorText("[" + name + "]", FIGHT_COLOR, new ChatDetailData((byte) 3, name, 0,
						Long.parseLong(m.group(2)))));
			last = m.end();
		}
		// The tail after the last tag, or the whole content when there are no tags.
		line.add(new ColorText(content.substring(last), LColor.white));
		StringBuilder text = new StringBuilder();
		// message joins every run, channel tag and brackets included, so it holds the same text
		// the line draws.
		for (ColorText t : line.textList)
			text.append(t.text);
		OneDetailString data = new OneDetailString(text.toString(), channel);
		data.line = line;
		return data;
	}

	static void addName(StringDraw line, int id, String name, int myId) {
		// Your own name gets no ChatDetailData, so it cannot be clicked.
		line.add(id == myId ? new ColorText(name, LColor.nameColor) : new ColorText(name, LColor.nameColor,
				new ChatDetailData((byte) 0, name, id, 0)));
	}
}
