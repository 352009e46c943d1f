/*
 * Training state: for each of the three stats, a current value, a pending add and a full flag.
 */
package cn.kk.xyj.data;

//培养数据
public class FosterData {
	public static boolean init;

	public int wuLi;
	public int jueJi;
	public int zhiLi;
	public int wuLiAdd;
	public int jueJiAdd;
	public int zhiLiAdd;
	public boolean wuLiPyFull;
	public boolean jueJiPyFull;
	public boolean zhiLiPyFull;

	public FosterData() {
	}
}
