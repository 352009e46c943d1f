package cn.kk.xyj.fight;

import cn.kk.xyj.ActionUnit;
import cn.kk.xyj.Role;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 战斗中的一个武将。x, y 为屏幕上脚下的点，homeX, homeY 为站位
 */
public class Fighter extends ActionUnit {
	public String name;
	public short level;
	public int hp, maxHp, attack, defence;
	public int homeX, homeY;

	// UTF 名字, short 动作文件, short 等级, int 生命, int 攻击, int 防御
	public Fighter(DataInputStream in) throws IOException {
		name = in.readUTF();
		ra.actionFileId = in.readShort();
		level = in.readShort();
		hp = maxHp = in.readInt();
		attack = in.readInt();
		defence = in.readInt();
		ra.actionId = Role.ACTION_STAND;
	}

	public boolean isAlive() {
		return hp > 0;
	}

	/** 站到站位上，朝向对方 */
	public void setHome(int x, int y, boolean aimRight) {
		this.x = homeX = x;
		this.y = homeY = y;
		this.aimRight = aimRight;
	}
}
