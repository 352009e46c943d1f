/*
 * Reads trained spells from a server stream and keeps two shared static lists, one for spells in
 * the bag and one for spells that can be exchanged. readList reads a byte count and then that many
 * records, each parsed by the constructor in stream order. The quality value picks the display
 * color.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

//修炼的道术
public class TrainMagicData {
	//品质的颜色：0 白，1 绿，2 蓝，3 紫
	private static final LColor[] QUALITY_COLORS = { LColor.white, LColor.green, new LColor(80, 160, 255), new LColor(200, 90, 255) };

	public short id;
	public String name;
	private short level;
	private String describe;
	public byte quality;
	public int exp, maxExp;
	/**
	 * The constructor does not read this field, so it starts at 0.
	 */
	public int price;//兑换要的仙术碎片

	//道术背包里的，和可以兑换的（命令 71）
	public static ArrayList<TrainMagicData> bagMagics = new ArrayList<TrainMagicData>();
	public static ArrayList<TrainMagicData> exchangeMagics = new ArrayList<TrainMagicData>();

	//short id, UTF 名字, byte 品质, short 等级, int 经验, int 升级经验, UTF 说明
	public TrainMagicData(DataInputStream in) throws IOException {
		// The read order must match the stream layout; reading any field out of order misparses
		// every field after it.
		id = in.readShort();
		name = in.readUTF();
		quality = in.readByte();
		level = in.readShort();
		exp = in.readInt();
		maxExp = in.readInt();
		describe = in.readUTF();
	}

	//byte n, n × 道术
	public static ArrayList<TrainMagicData> readList(DataInputStream in) throws IOException {
		ArrayList<TrainMagicData> list = new ArrayList<TrainMagicData>();
		// A count of zero or less yields an empty list.
		for (int i = in.readByte(); i > 0; i--) {
			list.add(new TrainMagicData(in));
		}
		return list;
	}

	public LColor getColorByQuality() {
		// Quality is clamped to 0..3, so quality 7 shows purple and quality -1 shows white.
		return QUALITY_COLORS[Math.max(0, Math.min(quality, QUALITY_COLORS.length - 1))];
	}

	public short getLevel() {
		return level;
	}

	//经验文字
	public String getExpDetail() {
		return exp + "/" + maxExp;
	}

	public String getDescribe() {
		return describe;
	}
}
