/*
 * Data behind one clickable run of chat text. OneDetailString sets id only for types 0 and 1, and
 * fightId only for type 3.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.geom.RectBox;

//聊天里被点中的一段：0 名字，1 物品，3 战报
public class ChatDetailData {
	public byte type;
	public String name;
	public int id;
	public long fightId;
	//上一次画出的位置（屏幕坐标），没画出来时为 null
	public RectBox rect;

	public ChatDetailData(byte type, String name, int id, long fightId) {
		this.type = type;
		this.name = name;
		this.id = id;
		this.fightId = fightId;
	}
}
