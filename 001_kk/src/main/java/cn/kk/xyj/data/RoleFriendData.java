/*
 * Holds one friend-list entry: the role's id and its name.
 */
package cn.kk.xyj.data;

//好友列表里的角色
public class RoleFriendData {
	public String roleName;
	public int roleId;

	public RoleFriendData(int roleId, String roleName) {
		this.roleId = roleId;
		this.roleName = roleName;
	}
}
