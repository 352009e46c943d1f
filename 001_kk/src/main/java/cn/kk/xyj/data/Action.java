package cn.kk.xyj.data;

//动作文件里的一个动作
public class Action {
	public short minY;
	public byte fightType;
	public byte delayFrame;//前几帧为延迟
	public byte stepBackCount;
	public byte effectCount;
	public byte frameSum;
}
