package cn.kk.xyj.layer;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkGoodsNode;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ColorText;
import cn.kk.xyj.data.GoodsPropertyNode;
import cn.kk.xyj.utils.Database;


import java.lang.reflect.Field;

import standin.Bag;
import standin.GameServer;
import standin.StandIn;

/**
 * 背包和商店的测试共用：替身服务器上的角色和它的物品，登录进主场景打开背包，点、拖格子。
 * 新角色身上有青铜剑，背包里依次是布衣、皮帽、金刚杖（20 级）、玉女扇（妖姬用）、玄铁 5、回春丹 3
 */
public abstract class BagTestBase {
	StandIn s;
	Harness h;
	XYJScreen screen;
	GameServer.Player p;
	Bag.Items items;
	PacksackLayer bag;

	/** 替身服务器上的账号和角色；登录前可以改它的物品和数值 */
	void account(String user) throws Exception {
		s = Harness.standIn();
		Logins.fresh();
		// 背包记着上次看的页，像新进程一样从第一页开始
		PacksackLayer.pageIndex = 1;
		// The nickname uses the last two characters of user; for example, "bag01" gives "背包01".
		Logins.account(s, user, "123456", "背包" + user.substring(user.length() - 2));
		p = s.game.players.get(s.game.accounts.get(user).roleId);
		items = s.game.bag.items(p.roleId);
	}

	/** 登录进主场景，关掉公告，从功能菜单打开背包 */
	void openBag(String user) throws Exception {
		h = new Harness().startAllowed().toLoginLayer();
		// Taps the username field (370, 290), then the password field (370, 342), then login (600,
		// 315).
		h.tap(370, 290);
		h.text(user);
		h.tap(370, 342);
		h.text("123456");
		h.tap(600, 315);
		assertTrue(h.waitUntil(() -> Database.screenXYJ != null, 8000));
		screen = Database.screenXYJ;
		assertTrue(h.waitUntil(() -> screen.layerSystemNotice != null && screen.layerSystemNotice.isVisible(), 15000));
		// buttonClose is not visible to the test, so it is read by reflection.
		tap(field(screen.layerSystemNotice, "buttonClose"));
		h.waitMs(400);
		// buttonHor[1] opens the bag, which must then take the full-screen slot.
		tap(screen.layerHor.buttonHor[1]);
		bag = screen.layerPacksack;
		assertSame(bag, screen.getFullComponent());
		h.waitMs(400);
	}

	void enter(String user) throws Exception {
		account(user);
		openBag(user);
	}

	void tap(LComponent c) {
		RectBox r = c.getCollisionBox();
		h.tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	/** 当前页第 i 格（0..19）的中心 */
	static float[] slot(int i) {
		// Slots are laid out in five columns 85 wide and rows 80 high, each centre offset by (35,
		// 32) from (353, 81). For i = 7: column 2 and row 1 give (353 + 2 + 170 + 33, 81 + 2 + 80
		// + 30) = (558, 193).
		return new float[] { 353 + 2 + i % 5 * 85 + 33, 81 + 2 + i / 5 * 80 + 30 };
	}

	void tapSlot(int i) {
		h.tap(slot(i)[0], slot(i)[1]);
		h.waitMs(400);
	}

	void drag(float[] from, float[] to) {
		h.drag(from[0], from[1], to[0], to[1]);
		h.waitMs(400);
	}

	float[] center(LComponent c) {
		RectBox r = c.getCollisionBox();
		return new float[] { r.x + r.width / 2, r.y + r.height / 2 };
	}

	/** 背包的形象：装备拖到这里就穿上 */
	static final float[] FIGURE = { 173, 187 };

	/** 私有字段的值（也找父类的） */
	static Object get(Object o, String name) {
		// Walks up from the object's class. The first class that declares the field wins. A
		// missing or unreadable field moves on to the superclass, and an IllegalArgumentException
		// names the field when no class has it.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (ReflectiveOperationException e) {
			}
		}
		throw new IllegalArgumentException(name);
	}

	static LComponent field(Object o, String name) {
		return (LComponent) get(o, name);
	}

	/** 属性栏第 i 项（生命、武力、职业、绝技、技能、智力）的值 */
	String stat(int i) {
		// Reads the private value string of the label button.
		return (String) get(bag.labelButton[i], "value");
	}

	String tips() {
		StringBuilder b = new StringBuilder();
		// Returns text only while a tip is showing, that is before tipsEnd; otherwise it returns
		// an empty string.
		if (screen.tips != null && System.currentTimeMillis() < screen.tipsEnd)
			for (ColorText t : screen.tips.textList)
				b.append(t.text);
		return b.toString();
	}

	static GoodsPropertyNode goods(int i) {
		return KkGoodsNode.goodsInfo[i];
	}
}
