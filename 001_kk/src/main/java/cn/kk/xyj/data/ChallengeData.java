package cn.kk.xyj.data;

//竞技场战报
public class ChallengeData {
	public long fightId;
}
