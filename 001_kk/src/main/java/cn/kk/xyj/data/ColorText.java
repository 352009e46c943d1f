package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;

//一段带颜色的文字
public class ColorText {
	public String text;
	public LColor color;
	public LFont font;

	public ColorText(String text, LColor color) {
		this.text = text;
		this.color = color;
	}

	public ColorText(String text, LColor color, LFont font) {
		this.text = text;
		this.color = color;
		this.font = font;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setFont(LFont font) {
		this.font = font;
	}
}
