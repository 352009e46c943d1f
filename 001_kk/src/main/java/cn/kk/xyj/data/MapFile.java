package cn.kk.xyj.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

//地图文件 mapfile/<cityId>.map
public class MapFile {
	public short[] jinJings;//近景，每块宽 300，mapres/<id>.png
	public ArrayList<EctypeShowData> mainEctypes;
	public ArrayList<EctypeShowData> heroEctypes;
	public byte ectype;//0 普通城市地图
	public short cityId;
	public String name;
	public short top, bottom;//可以行走的 y 范围
	public ArrayList<Npc> npcs = new ArrayList<Npc>();

	public MapFile() {
	}

	//short 城市id, UTF 名字, byte 副本, short 可走的上沿, short 下沿, byte n, n × short 近景, byte m, m × Npc
	public void read(DataInputStream in) throws IOException {
		cityId = in.readShort();
		name = in.readUTF();
		ectype = in.readByte();
		top = in.readShort();
		bottom = in.readShort();
		jinJings = new short[in.readByte()];
		for (int i = 0; i < jinJings.length; i++) {
			jinJings[i] = in.readShort();
		}
		npcs.clear();
		for (int i = in.readByte(); i > 0; i--) {
			npcs.add(new Npc(in));
		}
	}
}
