/*
 * Immutable task requirement: its name, the current progress num and the target maxNum, in the
 * order TaskData's constructor reads them.
 */
package cn.kk.xyj.data;

//任务需求
public class TaskRequire {
	private String requireName;
	private int num;
	private int maxNum;

	public TaskRequire(String requireName, int num, int maxNum) {
		this.requireName = requireName;
		this.num = num;
		this.maxNum = maxNum;
	}

	public String getRequireName() {
		return requireName;
	}

	public int getNum() {
		return num;
	}

	public int getMaxNum() {
		return maxNum;
	}
}
