package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;

//修炼的道术
public class TrainMagicData {
	public short id;
	public String name;
	private short level;
	private String describe;

	public LColor getColorByQuality() {
		throw new UnsupportedOperationException("gap");
	}

	public short getLevel() {
		return level;
	}

	//经验文字
	public String getExpDetail() {
		throw new UnsupportedOperationException("gap");
	}

	public String getDescribe() {
		return describe;
	}
}
