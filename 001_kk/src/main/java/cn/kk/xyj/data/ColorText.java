/*
 * One run of text with a color, an optional font and an optional link. A StringDraw line is built
 * from these runs.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;

//一段带颜色的文字
public class ColorText {
	public String text;
	public LColor color;
	public LFont font;
	//点得中的一段（聊天里的名字、物品、战报），普通文字为 null
	public ChatDetailData link;

	/**
	 * Font and link stay null here. The link constructor leaves font null, and the font
	 * constructor leaves link null.
	 */
	public ColorText(String text, LColor color) {
		this.text = text;
		this.color = color;
	}

	public ColorText(String text, LColor color, LFont font) {
		this.text = text;
		this.color = color;
		this.font = font;
	}

	public ColorText(String text, LColor color, ChatDetailData link) {
		this.text = text;
		this.color = color;
		this.link = link;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setFont(LFont font) {
		this.font = font;
	}
}
