/*
 * One dungeon entry: its target city, its star count and whether it can be entered.
 */
package cn.kk.xyj.data;

//城市副本
public class EctypeShowData {
	public short targetCity;
	public short startNumber;//星数
	public boolean canEnter;
}
