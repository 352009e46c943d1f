/*
 * Immutable task reward: a type code, the reward's name and an amount.
 */
package cn.kk.xyj.data;

//任务奖励：0 经验，1 铜钱，2 声望，3 阅历，4 物品
public class TaskPrise {
	private byte type;
	private String priseName;
	private int num;

	public TaskPrise(byte type, String priseName, int num) {
		this.type = type;
		this.priseName = priseName;
		this.num = num;
	}

	public byte getType() {
		return type;
	}

	public String getPriseName() {
		return priseName;
	}

	public int getNum() {
		return num;
	}
}
