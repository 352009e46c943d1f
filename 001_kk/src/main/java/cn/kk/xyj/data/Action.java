package cn.kk.xyj.data;

import java.io.DataInputStream;
import java.io.IOException;

//动作文件里的一个动作
public class Action {
	public short minY;
	public byte fightType;
	public byte delayFrame;//前几帧为延迟
	public byte stepBackCount;
	public byte effectCount;
	public byte frameSum;
	public short imageId;//actionres/<imageId>.png，frameSum 帧横排

	//short 图片id, byte 帧数, byte 延迟帧, byte 播放次数, byte 后退, byte 战斗类型, short 最高点（相对脚下）
	public Action(DataInputStream in) throws IOException {
		imageId = in.readShort();
		frameSum = in.readByte();
		delayFrame = in.readByte();
		effectCount = in.readByte();
		stepBackCount = in.readByte();
		fightType = in.readByte();
		minY = in.readShort();
	}
}
