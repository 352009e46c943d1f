/*
 * Static gang counters for the player: rob attempts left, defence attempts left and contribution,
 * each written through its setter.
 */
package cn.kk.xyj.data;

//帮派
public class GangData {
	private static byte myRobTimesLeft;//剩余打劫次数
	private static byte myDefanceTimesLeft;//剩余防守次数
	private static int myDeed;//帮贡

	/**
	 * The attempt counters are bytes, so they hold at most 127.
	 */
	public static void setMyRobTimesLeft(byte myRobTimesLeft) {
		GangData.myRobTimesLeft = myRobTimesLeft;
	}

	public static void setMyDefenceTimesLeft(byte myDefanceTimesLeft) {
		GangData.myDefanceTimesLeft = myDefanceTimesLeft;
	}

	public static void setMyDeed(int myDeed) {
		GangData.myDeed = myDeed;
	}

	//打劫结束后回到别的帮派
	public static void openInOtherGang() {
		throw new UnsupportedOperationException();
	}
}
