/*
 * Arena state for the player, filled from server data: fee, reward and cooldown numbers (times in
 * seconds), rank and counters, and three lists (battle reports, current opponents, hero board),
 * each starting empty.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;
import java.util.List;

//竞技场数据
public class ArenaData {
	public static boolean init;

	public int fee;//增加挑战次数的元宝
	public int priseTime;//秒
	public int priseMoney;
	public int priseShengWang;
	public int rank;
	public int power;
	public int winCnt;
	public int cooltime;//秒
	public int leftTimes;
	public List<ChallengeData> challengeDatas = new ArrayList<ChallengeData>();
	public List<FightsRoleData> fightsRoleDatas = new ArrayList<FightsRoleData>();
	public List<FightsRoleData> heroDatas = new ArrayList<FightsRoleData>();//英雄榜

	public ArenaData() {
	}
}
