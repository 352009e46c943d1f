/*
 * Drives a new account through login into role creation against the in-process StandIn server. It
 * checks that the random names offered match the sex of each chosen head, then types a name and
 * starts the game. Finally it confirms both the client's role and the head recorded on the server.
 * nickname() and given() read the name box by reflection and are polled from waitUntil, so each
 * call reflects whatever the layer shows at that moment.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.component.KkAccountNode;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

import standin.GameServer;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CreateRoleLayerTest {

	/** 名字框里的文字 */
	static String nickname() {
		try {
			// inputNickname is private, so it is read reflectively from the layer held by
			// Database.screenLogin; any reflection failure becomes an IllegalStateException so the
			// calling test fails outright.
			Field f = CreateRoleLayer.class.getDeclaredField("inputNickname");
			f.setAccessible(true);
			return ((KkAccountNode) f.get(Database.screenLogin.layerCreateRole)).getDrawText();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 名字（姓加名）的名在 names 里 */
	static boolean given(String[] names) {
		// substring(1) drops the first character as the surname, so a three-character name is
		// matched by its last two; an empty name would throw here.
		return Arrays.asList(names).contains(nickname().substring(1));
	}

	@Test
	public void chooseAHeadTakeARandomNameThenTypeOneAndStartTheGame() throws Exception {
		StandIn s = Harness.standIn();
		Logins.fresh();
		// The account is registered with a null role name, unlike the accounts in the other tests,
		// and the login below is expected to open the create-role layer.
		Logins.account(s, "chuangjue01", "abc123", null);
		Harness h = new Harness().startAllowed().toLoginLayer();
		h.tap(370, 290);
		h.text("chuangjue01");
		h.tap(370, 342);
		h.text("abc123");
		h.tap(600, 315);
		assertTrue(h.waitUntil(() -> Database.screenLogin.layerCreateRole != null, 5000));
		CreateRoleLayer layer = Database.screenLogin.layerCreateRole;
		// 进来时按选中职业的性别（0、3 号男，1、2 号女）要了一个随机名字
		assertTrue(h.waitUntil(() -> !"请输入角色名称".equals(nickname()), 3000));
		int head = layer.getSelectRole();
		assertTrue(given(head == 0 || head == 3 ? GameServer.MALE : GameServer.FEMALE));
		// 剑宗（0 号）要男名，仙灵（2 号）要女名
		h.tap(134 + 50, 99 + 48);
		assertEquals(0, layer.getSelectRole());
		h.tap(358, 351);
		assertTrue(h.waitUntil(() -> given(GameServer.MALE), 3000));
		h.tap(21 + 50, 149 + 48);
		assertEquals(2, layer.getSelectRole());
		h.tap(358, 351);
		assertTrue(h.waitUntil(() -> given(GameServer.FEMALE), 3000));
		h.tap(330, 285);
		h.text("唐三藏");
		h.tap(369, 413);
		assertTrue(h.waitUntil(() -> Database.screenXYJ != null, 5000));
		assertEquals("唐三藏", Database.me.nickname);
		// Reads the player straight from the server through the account's roleId; head 2 shows
		// that the last head chosen, not the first, was saved.
		GameServer.Player p = s.game.players.get(s.game.accounts.get("chuangjue01").roleId);
		assertEquals(2, p.head);
		assertNotEquals(0, Database.me.roleId);
	}
}
