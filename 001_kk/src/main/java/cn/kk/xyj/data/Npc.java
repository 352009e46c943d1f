package cn.kk.xyj.data;

import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.XYJScreen;

import java.io.DataInputStream;
import java.io.IOException;

//NPC，站在地图上，随地图载入
public class Npc extends ActionUnit {
	public String name;

	//short id, UTF 名字, short 动作文件, short x, short y
	public Npc(DataInputStream in) throws IOException {
		id = in.readShort();
		name = in.readUTF();
		ra.actionFileId = in.readShort();
		x = targetX = in.readShort();
		y = targetY = in.readShort();
	}

	//当前地图上的 NPC，没有时为 null
	public static Npc getNpc(short id) {
		MapFile mapFile = XYJScreen.mapFile;
		if (mapFile != null) {
			for (Npc npc : mapFile.npcs) {
				if (npc.id == id) {
					return npc;
				}
			}
		}
		return null;
	}
}
