package cn.kk.xyj;

import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.utils.Database;

import standin.GameServer;
import standin.StandIn;

/**
 * 登入一侧的测试共用：在替身服务器上放好账号，读当前的提示，像新进程一样清掉上个测试留下的登录状态
 */
public class Logins {
	/**
	 * Static, so ids keep rising across tests in one JVM; the first role made here gets 90001.
	 */
	private static int lastRole = 90000;

	/** 替身服务器上的账号；nickname 不为 null 时带一个角色 */
	public static void account(StandIn s, String user, String passwd, String nickname) {
		GameServer.Account a = new GameServer.Account();
		a.username = user;
		a.passwd = passwd;
		if (nickname != null) {
			GameServer.Player p = new GameServer.Player();
			p.roleId = ++lastRole;
			p.nickname = nickname;
			s.game.players.put(p.roleId, p);
			a.roleId = p.roleId;
		}
		s.game.accounts.put(user, a);
	}

	/** 登入界面上正在显示的提示 */
	public static String tips() {
		StringBuilder b = new StringBuilder();
		// An expired tip (now past tipsEnd) gives "" even though the tips object is still set.
		if (Database.screenLogin.tips != null && System.currentTimeMillis() < Database.screenLogin.tipsEnd)
			for (ColorText t : Database.screenLogin.tips.textList)
				b.append(t.text);
		return b.toString();
	}

	/** 上个测试登录过：停掉它的帧线程（不让它在这个测试里接着走旧画面），清掉，和新进程一样 */
	public static void fresh() {
		if (Database.activity != null)
			Database.activity.onDestroy();
		Database.screenXYJ = null;
		Database.username = "";
		Database.passwd = "";
		Database.selectServerData = null;
		if (Database.heartbeatThread != null) {
			Database.heartbeatThread.kill();
			Database.heartbeatThread = null;
		}
	}
}
