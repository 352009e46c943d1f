/*
 * Holds payment fields; UCGameSDK.pay reads the role name, grade, server id and custom text.
 */
package cn.uc.gamesdk.info;

// Stands in for the UC platform's SDK (not the real SDK).
public class PaymentInfo {
	private String roleId;
	private String roleName;
	private String grade;
	private String customInfo;
	private int serverId;
	private float amount;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getGrade() {
		return grade;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public int getServerId() {
		return serverId;
	}
}
