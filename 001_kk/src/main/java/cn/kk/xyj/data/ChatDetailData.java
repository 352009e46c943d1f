package cn.kk.xyj.data;

import cn.kk.game.core.geom.RectBox;

//聊天里被点中的一段：0 名字，1 物品，3 战报
public class ChatDetailData {
	public byte type;
	public String name;
	public int id;
	public long fightId;
	public RectBox rect;
}
