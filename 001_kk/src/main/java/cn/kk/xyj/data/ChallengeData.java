package cn.kk.xyj.data;

//竞技场战报
public class ChallengeData {
	public long fightId;
	public String name;//对手的名字
	public boolean attack;//是自己发起的挑战
	public boolean win;//自己胜了
	public int rank;//战后自己的排名
	public long time;//战斗的时刻（毫秒）
}
