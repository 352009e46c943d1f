package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.LLayer;

/**
 * 对角色的操作菜单。showType：0 陌生人，1 临时，2 好友，3 黑名单
 */
public class RoleOperateLayer extends LLayer {
	public String name;
	public int roleId;
	private int showType;

	public RoleOperateLayer(int w, int h) {
		super(w, h);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getShowType() {
		return showType;
	}

	/**
	 * @return 0 私聊，1 加/删好友，2 (取消)黑名单，3 查看
	 */
	public byte onClick(int x, int y) {
		throw new UnsupportedOperationException("gap");
	}
}
