/*
 * Reward from one battle: money, experience and reputation.
 */
package cn.kk.xyj.data;

//战斗奖励
public class BattlePrise {
	public int money;
	public int exp;
	public int shengWang;
}
