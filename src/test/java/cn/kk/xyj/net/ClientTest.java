package cn.kk.xyj.net;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.Game;
import cn.kk.xyj.Harness;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 登录游戏：socket 端口不通时经 HTTP 对进程内的替身服务器；没有服务器列表时不发请求
 */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {
	@Test
	public void closedSocketPortFallsBackToHttp() throws Exception {
		Harness.standIn();
		Game.getServerList();
		// Varies the name between runs so that repeated runs rarely register the same account.
		Database.username = "player" + System.nanoTime() % 1000;
		Database.passwd = "pw";
		Game.reg(Database.username, "pw", "13888888888");
		// Both addresses use a port that is not open, so every socket attempt fails.
		Database.ServerSocketURLs = new String[] { "127.0.0.1:1", "127.0.0.1:1" };
		CommandUtils.operate1CMD((byte) 0);
		assertTrue(Game.client instanceof HttpClient);
		assertTrue(Game.hasLoginGame);
		// A session id other than 1 shows that a login actually happened.
		assertNotEquals(1, Database.sessionId);
	}

	/** 通行证不通、没有服务器列表时登录游戏：没有客户端，请求不发出，也不抛出 */
	@Test
	public void noServerListSendsNothing() {
		Harness.proxy(1);
		// Drops any client left from earlier tests, so the null check below means none was
		// created.
		Game.closeCurrentClient();
		Database.ServerSocketURLs = new String[0];
		CommandUtils.operate1CMD((byte) 0);
		assertNull(Game.client);
	}
}
