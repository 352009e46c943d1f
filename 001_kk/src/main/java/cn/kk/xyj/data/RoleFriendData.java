package cn.kk.xyj.data;

//好友列表里的角色
public class RoleFriendData {
	public String roleName;
	public int roleId;
}
