package cn.kk.xyj.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

//任务
public class TaskData {
	public static List<TaskData> tasks = new ArrayList<TaskData>();

	//任务列表的排序
	public static final Comparator<TaskData> DEFAULT_COMPARATOR = new Comparator<TaskData>() {
		public int compare(TaskData t1, TaskData t2) {
			throw new UnsupportedOperationException("gap");
		}
	};

	public String targetCityName;//对话任务为 "地点|人物"
	public String snpcName;//接任务的 NPC
	private String enpcName;//交任务的 NPC
	private byte status;//0 可接，1 已接，2 可领奖
	private short level;
	private int pattern;//0..5
	private short sicon;
	private short eicon;
	private ArrayList<TaskRequire> requires;
	private ArrayList<TaskPrise> prises;

	public byte getStatus() {
		return status;
	}

	public short getLevel() {
		return level;
	}

	//带等级的任务全名
	public String getLevelFullName() {
		throw new UnsupportedOperationException("gap");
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
