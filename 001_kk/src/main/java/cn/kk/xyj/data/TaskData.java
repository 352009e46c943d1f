package cn.kk.xyj.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

//任务
public class TaskData {
	public static List<TaskData> tasks = new ArrayList<TaskData>();

	//任务列表的排序：可领奖的在前，再按等级、id
	public static final Comparator<TaskData> DEFAULT_COMPARATOR = new Comparator<TaskData>() {
		public int compare(TaskData t1, TaskData t2) {
			if (t1.status != t2.status) {
				return t2.status - t1.status;
			}
			return t1.level != t2.level ? t1.level - t2.level : t1.id - t2.id;
		}
	};

	public short id;
	public String name;
	public String targetCityName;//对话任务为 "地点|人物"
	public String snpcName;//接任务的 NPC
	private String enpcName;//交任务的 NPC
	private byte status;//0 可接，1 已接，2 可领奖
	private short level;
	private int pattern;//0..5
	private short sicon;
	private short eicon;
	public short snpcId, scityId;//接任务的 NPC 和它所在的城市
	public short enpcId, ecityId;//交任务的 NPC 和它所在的城市
	private ArrayList<TaskRequire> requires;
	private ArrayList<TaskPrise> prises;

	/**
	 * short id, UTF 名字, byte 状态, short 等级, byte 类型, UTF 目标, short 接任务 NPC, UTF 名字, short 头像, short 城市,
	 * short 交任务 NPC, UTF 名字, short 头像, short 城市, byte n × TaskRequire, byte m × TaskPrise
	 */
	public TaskData(DataInputStream in) throws IOException {
		id = in.readShort();
		name = in.readUTF();
		status = in.readByte();
		level = in.readShort();
		pattern = in.readByte();
		targetCityName = in.readUTF();
		snpcId = in.readShort();
		snpcName = in.readUTF();
		sicon = in.readShort();
		scityId = in.readShort();
		enpcId = in.readShort();
		enpcName = in.readUTF();
		eicon = in.readShort();
		ecityId = in.readShort();
		requires = new ArrayList<TaskRequire>();
		for (int i = in.readByte(); i > 0; i--) {
			requires.add(new TaskRequire(in.readUTF(), in.readInt(), in.readInt()));
		}
		prises = new ArrayList<TaskPrise>();
		for (int i = in.readByte(); i > 0; i--) {
			prises.add(new TaskPrise(in.readByte(), in.readUTF(), in.readInt()));
		}
	}

	public byte getStatus() {
		return status;
	}

	public short getLevel() {
		return level;
	}

	//带等级的任务全名
	public String getLevelFullName() {
		return "[" + level + "级]" + name;
	}

	//要去找的 NPC：可接时是接任务的，之后是交任务的
	public short getNpcId() {
		return status == 0 ? snpcId : enpcId;
	}

	public short getNpcCityId() {
		return status == 0 ? scityId : ecityId;
	}

	public int getPattern() {
		return pattern;
	}

	public ArrayList<TaskRequire> getRequires() {
		return requires;
	}

	public ArrayList<TaskPrise> getPrises() {
		return prises;
	}

	public String getSnpcName() {
		return snpcName;
	}

	public String getEnpcName() {
		return enpcName;
	}

	public short getSicon() {
		return sicon;
	}

	public short getEicon() {
		return eicon;
	}
}
