/*
 * Mutable holder for one enhancement's state: cooldown, level, stat type and value, next gain,
 * copper fee and crit flag.
 */
package cn.kk.xyj.data;

//强化数据
public class StrengthenData {
	public int coolTime;//秒
	public int coolTimeMin;
	public int coolTimeMax;
	public boolean cooling;
	public short enLevel;
	public int enType;//Content.initEnType 的下标
	public int enValue;
	public int nextAdd;
	public int fee;//铜钱
	public boolean isBaoJi;//暴击

	public StrengthenData() {
	}

	public short getEnLevel() {
		return enLevel;
	}
}
