package cn.kk.xyj.data;

import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;

import java.util.ArrayList;
import java.util.List;

//多段彩色文字，"\n" 换行
public class StringDraw {
	public List<ColorText> textList = new ArrayList<ColorText>();

	//默认颜色，成为 textList.get(0)
	public StringDraw(String text) {
		throw new UnsupportedOperationException("gap");
	}

	public StringDraw(String text, LColor color) {
		textList.add(new ColorText(text, color));
	}

	public StringDraw(String text, LColor color, LFont font) {
		textList.add(new ColorText(text, color, font));
	}

	public void add(ColorText colorText) {
		textList.add(colorText);
	}

	public void add(String text, LColor color, LFont font) {
		textList.add(new ColorText(text, color, font));
	}

	//整段文字所占的区域
	public Rect getStrDrawRect() {
		throw new UnsupportedOperationException("gap");
	}
}
