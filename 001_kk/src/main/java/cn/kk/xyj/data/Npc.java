package cn.kk.xyj.data;

//NPC
public class Npc {

	public static Npc getNpc(short id) {
		throw new UnsupportedOperationException("gap");
	}
}
