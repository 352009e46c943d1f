package cn.kk.xyj.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.Game;
import cn.kk.xyj.Harness;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 通行证和登录游戏：经 Game 和 CommandUtils 对进程内的替身服务器
 */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {
	static int accounts;
	String name;

	@Before
	public void serverList() throws Exception {
		Harness.standIn();
		Game.closeCurrentClient();
		Database.selectServerData = null;
		Game.getServerList();
		name = "player" + (++accounts) + System.nanoTime() % 1000;
	}

	void register(String username, String passwd) {
		Database.username = username;
		Database.passwd = passwd;
		Game.reg(username, passwd, "13888888888");
	}

	void loginGame() {
		Game.login();
		assertTrue(Game.hasLoginPassport);
		CommandUtils.operate1CMD((byte) 0);
		assertTrue(Game.hasLoginGame);
	}

	@Test
	public void registerLogsInAndGivesAGameSessionWithoutRole() {
		register(name, "pw");
		assertTrue(Game.hasLoginPassport);
		assertNotNull(Database.ticket);
		CommandUtils.operate1CMD((byte) 0);
		assertTrue(Game.hasLoginGame);
		assertNotEquals(1, Database.sessionId);
		assertEquals(0, Database.me.roleId);
		assertTrue(Game.client instanceof SocketClient);
	}

	@Test
	public void createdRoleIsThereAtTheNextLogin() {
		register(name, "pw");
		CommandUtils.operate1CMD((byte) 0);
		Game.synReq(5, new Object[] { "英雄" + name, (byte) 1 });
		assertTrue(Game.hasLoginGame);
		int roleId = Database.me.roleId;
		assertNotEquals(0, roleId);

		Game.closeCurrentClient();
		Database.me.roleId = 0;
		loginGame();
		assertEquals(roleId, Database.me.roleId);
		Game.synReq(4, new Object[] { roleId });
		assertEquals("英雄" + name, Database.me.nickname);
	}

	@Test
	public void refusalsSetTheFlagsFalse() {
		register(name, "pw");
		register(name, "other");
		assertFalse("a taken name is refused", Game.hasLoginPassport);

		Database.passwd = "pw";
		Game.login();
		assertTrue(Game.hasLoginPassport);
		Database.passwd = "wrong";
		Game.login();
		assertFalse("a wrong password is refused", Game.hasLoginPassport);

		Database.passwd = "pw";
		loginGame();
		Game.synReq(5, new Object[] { "", (byte) 0 });
		assertFalse("an empty role name is refused", Game.hasLoginGame);
	}

	@Test
	public void closedSocketPortFallsBackToHttp() {
		register(name, "pw");
		Database.ServerSocketURLs = new String[] { "127.0.0.1:1", "127.0.0.1:1" };
		CommandUtils.operate1CMD((byte) 0);
		assertTrue(Game.client instanceof HttpClient);
		assertTrue(Game.hasLoginGame);
		assertNotEquals(1, Database.sessionId);
	}
}
