/*
 * Walks one login through the server list. The list opens from the login layer, and a drag scrolls
 * it so its offset goes negative. A tap on a cell in the second column is then mapped back to an
 * index in the static server list. The test checks that the tapped entry became the selected
 * server, that it shows as the current one when the list reopens, and that reopening puts the
 * scroll back at zero.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.component.KkServersSelectNode;
import cn.kk.game.core.graphics.component.ServersLayer;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.data.ServerData;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ServersLayerTest {

	@Test
	public void dragTheServerListThenTapOneToMakeItTheCurrentServer() throws Exception {
		Harness.standIn();
		Logins.fresh();
		Harness h = new Harness().startAllowed().toLoginLayer();
		h.tap(470, 410);
		ServersLayer servers = Database.screenLogin.layerServers;
		assertTrue(servers.isVisible());
		h.drag(300, 380, 300, 200);
		int offsetY = servers.allServers.offsetY;
		assertTrue(offsetY < 0);
		// 第 1 列，点在 y 400：拖动后是第 (400 - 171 - offsetY) / 35 行
		ServerData chosen = KkServersSelectNode.serverDatas.get((400 - 171 - offsetY) / 35 * 3 + 1);
		// Taps at the same y the index above was computed from, so the asserted row is the tapped
		// row.
		h.tap(180 + 134 + 60, 400);
		assertTrue(Database.screenLogin.layerBaseLogin instanceof LoginLayer);
		assertSame(chosen, Database.selectServerData);
		// 再打开服务器列表，“最近”的也是它
		h.tap(470, 410);
		assertSame(chosen, KkServersSelectNode.currentServerData);
		// The list shows from the top again; the earlier drag's offset is not kept.
		assertEquals(0, Database.screenLogin.layerServers.allServers.offsetY);
	}
}
