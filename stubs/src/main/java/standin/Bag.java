/*
 * Registers the item commands on the shared GameServer and keeps each role's Items, created on the
 * first items() call with item 1 worn and six bag entries. New goods are copies of CATALOG entries
 * given fresh ids from lastId, and find searches every role's bag, worn gear and sold list for
 * that id. add, firstEmpty and the slot checks in commands 23 and 24 stop at the player's bagSize,
 * which unlock raises for gold. Money and bag changes go back through MainCity.pushInfo and
 * pushBag. Stats add level, worn value times enLevel and the fostered bonus from server.grow.
 */
package standin;

import standin.Frames.Reply;
import standin.Frames.Request;
import standin.GameServer.Player;
import standin.GameServer.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 替身服务器的物品部分：每个角色的背包（100 格）、身上和伙伴的装备、卖掉的物品、神秘商店。
 * 命令 15 背包、16 物品详情、23 装备/卸下/买卖、24 移动、27 看别人、34 整理、57 商店、58 神秘商店、
 * 60 装备升级、80 属性、84 开格子。强化、宝石、物品链接也用这里的物品（items、find、add、writeDetail）。
 */
public class Bag {
	/** 一件物品；商店里卖的是种类（itemId），背包里的是一件（id） */
	public static class Goods implements Cloneable {
		public int id, itemId;
		public short icon;
		public String name, describe;
		/** 0 丹药 1 材料 2 装备 3 宝石 4 礼包 5 任务 6 其他 */
		public byte type;
		/** 装备部位：0 武器 1 法宝 2 帽子 3 衣服 4 戒指 5 鞋子 */
		public byte position;
		public short level = 1, enLevel = 1, num = 1;
		/** 卖出的价格，买的价格是它的四倍 */
		public int price;
		public int enType, enValue;
		/** 0 全职业，否则按位 */
		public int profession;
		/** 装备加的属性：武器武力，法宝绝技，戒指智力，其他生命 */
		public int value;
		/** 宝石孔：0 未打孔，-1 空，>0 宝石 */
		public byte[] holes = new byte[0];

		public boolean stackable() {
			return type != 2 && type != 5;
		}

		public Goods copy() {
			try {
				Goods g = (Goods) super.clone();
				g.holes = holes.clone();
				return g;
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** 一个角色的物品 */
	public static class Items {
		public final Goods[] bag = new Goods[100];
		/** 伙伴id（0 为角色自己）→ 6 个部位的装备 */
		public final Map<Integer, Goods[]> worn = new HashMap<Integer, Goods[]>();
		/** 卖掉的物品，可回购 */
		public final List<Goods> sold = new ArrayList<Goods>();
		/** 神秘商店的物品，各自是否已买，下次自动刷新的时刻 */
		public final List<Goods> mystical = new ArrayList<Goods>();
		public final List<Boolean> mysticalBought = new ArrayList<Boolean>();
		public long mysticalEnd;

		public Goods[] worn(int partnerId) {
			return worn.computeIfAbsent(partnerId, k -> new Goods[6]);
		}
	}

	/** 别人在神秘商店买的 */
	static class OtherBuy {
		String nickname, goodsName;
		int goodsId;
	}

	/** 物品的种类 */
	public static final Map<Integer, Goods> CATALOG = new HashMap<Integer, Goods>();
	/** 装备升级：原种类 → {目标种类, 材料种类, 材料数, 铜钱} */
	static final Map<Integer, int[]> COMBINE = new HashMap<Integer, int[]>();
	/** 商店卖的种类 */
	static final int[] SHOP = { 1, 3, 4, 5, 6, 7, 10, 11, 12 };
	/** 神秘商店可能卖的种类 */
	static final int[] MYSTICAL = { 2, 8, 12, 13, 14, 15, 16 };
	/** 神秘商店自动刷新的间隔，花元宝刷新的价格 */
	static final long MYSTICAL_TIME = 6 * 3600 * 1000L;
	public static final int REFRESH_GOLD = 10;
	static final String[] PARTS = { "武器", "法宝", "帽子", "衣服", "戒指", "鞋子" };
	static {
		item(1, 101, "青铜剑", 2, 0, 1, 25, 0, 10, "初入江湖者常用的剑");
		item(2, 102, "精钢剑", 2, 0, 10, 100, 0, 30, "精钢打造，锋利无比");
		item(3, 103, "布衣", 2, 3, 1, 20, 0, 80, "粗布缝制的衣服");
		item(4, 104, "皮帽", 2, 2, 1, 15, 0, 50, "兽皮做的帽子");
		item(5, 105, "草鞋", 2, 5, 1, 15, 0, 40, "草编的鞋子");
		item(6, 106, "铜戒", 2, 4, 1, 30, 0, 6, "普通的铜戒指");
		item(7, 107, "护身符", 2, 1, 1, 40, 0, 8, "道观求来的护身符");
		item(8, 108, "金刚杖", 2, 0, 20, 200, 0, 50, "二十级才拿得动的铁杖");
		item(9, 109, "玉女扇", 2, 0, 1, 60, 1 << 4, 20, "妖姬专用的扇子");
		item(10, 110, "玄铁", 1, 0, 1, 5, 0, 0, "升级装备的材料");
		item(11, 111, "回春丹", 0, 0, 1, 10, 0, 0, "服用后恢复生命");
		item(12, 112, "大力丹", 0, 0, 1, 30, 0, 0, "服用后力气大增");
		item(13, 113, "锁子甲", 2, 3, 10, 120, 0, 200, "铁环相扣的铠甲");
		item(14, 114, "紫金冠", 2, 2, 10, 150, 0, 150, "紫金打造的头冠");
		item(15, 115, "如意戒", 2, 4, 10, 150, 0, 20, "戴上后心想事成");
		item(16, 116, "九转金丹", 0, 0, 1, 80, 0, 0, "太上老君炼的仙丹");
		// 附魔：Content.initEnType 的下标和数值
		CATALOG.get(9).enType = 3;
		CATALOG.get(9).enValue = 10;
		CATALOG.get(15).enType = 1;
		CATALOG.get(15).enValue = 15;
		COMBINE.put(1, new int[] { 2, 10, 3, 200 });
		COMBINE.put(3, new int[] { 13, 10, 3, 200 });
	}

	static void item(int itemId, int icon, String name, int type, int position, int level, int price,
			int profession, int value, String describe) {
		Goods g = new Goods();
		g.itemId = itemId;
		g.icon = (short) icon;
		g.name = name;
		g.type = (byte) type;
		g.position = (byte) position;
		g.level = (short) level;
		g.price = price;
		g.profession = profession;
		g.value = value;
		g.describe = describe;
		CATALOG.put(itemId, g);
	}

	final GameServer server;
	final Random random = new Random();
	public final Map<Integer, Items> items = new ConcurrentHashMap<Integer, Items>();
	final List<OtherBuy> otherBuys = new ArrayList<OtherBuy>();
	private int lastId = 1000000;

	Bag(GameServer server) {
		this.server = server;
		server.handlers.put(15, (s, r, out) -> {
			pushStats(s, 0);
			writeBag(s.player.roleId, out);
		});
		server.handlers.put(16, this::detail);
		server.handlers.put(23, this::operate);
		server.handlers.put(24, (s, r, out) -> {
			Goods[] bag = items(s.player.roleId).bag;
			int from = r.num(0), to = r.num(1);
			if (from >= 0 && to >= 0 && from < s.player.bagSize && to < s.player.bagSize) {
				Goods g = bag[from];
				bag[from] = bag[to];
				bag[to] = g;
			}
		});
		server.handlers.put(27, this::sheet);
		server.handlers.put(34, (s, r, out) -> {
			tidy(s.player);
			writeBag(s.player.roleId, out);
		});
		server.handlers.put(57, this::shop);
		server.handlers.put(58, this::mystical);
		server.handlers.put(60, this::combine);
		server.handlers.put(80, this::lookup);
		server.handlers.put(84, this::unlock);
	}

	/** 角色的物品；新角色身上有一把剑，背包里有几件东西 */
	public synchronized Items items(int roleId) {
		Items it = items.get(roleId);
		if (it == null) {
			it = new Items();
			items.put(roleId, it);
			it.worn(0)[0] = create(1, 1);
			int[][] start = { { 3, 1 }, { 4, 1 }, { 8, 1 }, { 9, 1 }, { 10, 5 }, { 11, 3 } };
			for (int i = 0; i < start.length; i++)
				it.bag[i] = create(start[i][0], start[i][1]);
			Grow.start(it);
		}
		return it;
	}

	/** 新的一件（一堆）物品 */
	public synchronized Goods create(int itemId, int num) {
		Goods g = CATALOG.get(itemId).copy();
		g.id = ++lastId;
		g.num = (short) num;
		return g;
	}

	/** 按id找一件物品（任何角色的背包、身上或卖掉的），没有时为 null */
	public Goods find(int goodsId) {
		for (Items it : items.values()) {
			for (Goods g : it.bag)
				if (g != null && g.id == goodsId)
					return g;
			for (Goods[] w : it.worn.values())
				for (Goods g : w)
					if (g != null && g.id == goodsId)
						return g;
			for (Goods g : it.sold)
				if (g.id == goodsId)
					return g;
		}
		return null;
	}

	/** 放进背包：能叠的先叠；放不下时为 false */
	public boolean add(Player p, Goods g) {
		Goods[] bag = items(p.roleId).bag;
		for (int i = 0; g.stackable() && i < p.bagSize; i++) {
			if (bag[i] != null && bag[i].itemId == g.itemId) {
				bag[i].num += g.num;
				return true;
			}
		}
		int i = firstEmpty(p);
		if (i < 0)
			return false;
		bag[i] = g;
		return true;
	}

	int firstEmpty(Player p) {
		Goods[] bag = items(p.roleId).bag;
		for (int i = 0; i < p.bagSize; i++)
			if (bag[i] == null)
				return i;
		return -1;
	}

	/** 背包里某种物品的数量 */
	int count(Player p, int itemId) {
		int n = 0;
		for (Goods g : items(p.roleId).bag)
			if (g != null && g.itemId == itemId)
				n += g.num;
		return n;
	}

	/** 从背包拿走 n 个某种物品 */
	void take(Player p, int itemId, int n) {
		Goods[] bag = items(p.roleId).bag;
		for (int i = 0; i < bag.length && n > 0; i++) {
			if (bag[i] != null && bag[i].itemId == itemId) {
				int k = Math.min(n, bag[i].num);
				bag[i].num -= k;
				n -= k;
				if (bag[i].num == 0)
					bag[i] = null;
			}
		}
	}

	/** 整理：按种类、名字排好，从第一格放起 */
	void tidy(Player p) {
		Goods[] bag = items(p.roleId).bag;
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : bag)
			if (g != null)
				list.add(g);
		list.sort(Comparator.comparingInt((Goods g) -> g.type).thenComparingInt(g -> g.itemId).thenComparingInt(g -> g.id));
		Arrays.fill(bag, null);
		for (int i = 0; i < list.size(); i++)
			bag[i] = list.get(i);
	}

	/**
	 * 背包列表（命令 15、34，买卖之后也推送它）：物品、身上的装备、能升级的装备名
	 */
	void writeBag(int roleId, Reply out) throws IOException {
		Items it = items(roleId);
		List<Integer> slots = new ArrayList<Integer>();
		for (int i = 0; i < it.bag.length; i++)
			if (it.bag[i] != null)
				slots.add(i);
		out.writeByte(slots.size());
		for (int i : slots) {
			Goods g = it.bag[i];
			out.writeByte(i);
			out.writeInt(g.id);
			out.writeShort(g.num);
			out.writeByte(g.type);
			out.writeShort(g.icon);
			out.writeByte(g.position);
		}
		out.writeByte(it.worn.size());
		for (Map.Entry<Integer, Goods[]> e : it.worn.entrySet()) {
			out.writeShort(e.getKey());
			writeWorn(e.getValue(), out);
		}
		out.writeByte(COMBINE.size());
		for (int itemId : COMBINE.keySet())
			out.writeUTF(CATALOG.get(itemId).name);
	}

	static void writeWorn(Goods[] worn, Reply out) throws IOException {
		for (Goods g : worn) {
			out.writeInt(g == null ? 0 : g.id);
			out.writeShort(g == null ? 0 : g.icon);
			out.writeUTF(g == null ? "" : g.name);
			out.writeShort(g == null ? 1 : g.enLevel);
		}
	}

	/** 推送整个背包（买卖、升级、开格子之后） */
	void pushBag(Session s) throws IOException {
		Reply r = new Reply(15);
		writeBag(s.player.roleId, r);
		s.push(r);
	}

	/** 物品详情的内容（命令 16） */
	public static void writeDetail(Goods g, Reply out) throws IOException {
		out.writeInt(g.id);
		out.writeByte(g.type);
		out.writeShort(g.icon);
		out.writeByte(g.position);
		out.writeUTF(g.name);
		out.writeUTF(g.describe);
		out.writeInt(g.price);
		out.writeShort(g.level);
		out.writeShort(g.enLevel);
		out.writeInt(g.enType);
		out.writeInt(g.enValue);
		out.writeInt(g.profession);
		out.writeShort(g.num);
		out.writeByte(g.holes.length);
		out.write(g.holes);
	}

	/** {int id}：一件物品，或商店里的一种 */
	void detail(Session s, Request r, Reply out) throws IOException {
		int id = r.num(0);
		Goods g = find(id);
		if (g == null && CATALOG.containsKey(id)) {
			g = CATALOG.get(id).copy();
			g.id = id;
		}
		if (g == null) {
			g = new Goods();
			g.id = id;
			g.name = "";
			g.describe = "";
		}
		writeDetail(g, out);
	}

	/** 属性：生命随装备变化存在角色上，武力、绝技、智力按等级和装备算 */
	int[] stats(Player p, int partnerId) {
		int[] s = { p.hp, 10 + 2 * p.level, 8 + 2 * p.level, 8 + 2 * p.level };
		for (Goods g : items(p.roleId).worn(partnerId)) {
			if (g != null && g.position != 2 && g.position != 3 && g.position != 5)
				s[g.position == 0 ? 1 : g.position == 1 ? 2 : 3] += g.value * g.enLevel;
		}
		int[] f = server.grow.fostered(p.roleId, partnerId);
		for (int i = 0; i < 3; i++)
			s[i + 1] += f[i];
		return s;
	}

	/** 推送属性（Role.changePartnerInfo 12 生命、24 武力、25 绝技、26 智力） */
	void pushStats(Session s, int partnerId) throws IOException {
		int[] v = stats(s.player, partnerId);
		int[] types = { 12, 24, 25, 26 };
		for (int i = partnerId == 0 ? 0 : 1; i < types.length; i++)
			MainCity.pushInfo(s, types[i], v[i], partnerId);
	}

	/** 穿上或脱下的装备加减生命 */
	static void wear(Player p, int partnerId, Goods g, int sign) {
		if (g != null && partnerId == 0 && (g.position == 2 || g.position == 3 || g.position == 5))
			p.hp += sign * g.value * g.enLevel;
	}

	/**
	 * {short 伙伴id, int 物品id, byte 格子, byte 操作}：0 装备，1 卸下，2 商店买，3 卖，5 神秘商店买，6 回购。
	 * 回复 boolean 成功, UTF 提示；钱的变化推送 90，背包的变化推送 15
	 */
	void operate(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		Items it = items(p.roleId);
		int partnerId = r.num(0), id = r.num(1), pos = r.num(2), op = r.num(3);
		String tip = null;
		switch (op) {
		case 0: {
			Goods g = pos >= 0 && pos < p.bagSize ? it.bag[pos] : null;
			if (g == null || g.id != id || g.type != 2)
				tip = "没有这件装备";
			else if (g.level > p.level)
				tip = "该角色等级不够";
			else if (partnerId == 0 && g.profession != 0 && (g.profession & 1 << p.head) == 0)
				tip = "该角色职业不符";
			else {
				Goods[] w = it.worn(partnerId);
				it.bag[pos] = w[g.position];
				w[g.position] = g;
				wear(p, partnerId, it.bag[pos], -1);
				wear(p, partnerId, g, 1);
				pushStats(s, partnerId);
			}
			break;
		}
		case 1: {
			Goods[] w = it.worn(partnerId);
			int part = -1;
			for (int i = 0; i < w.length; i++)
				if (w[i] != null && w[i].id == id)
					part = i;
			int empty = firstEmpty(p);
			if (part < 0)
				tip = "没有这件装备";
			else if (empty < 0)
				tip = "背包已满";
			else {
				it.bag[empty] = w[part];
				w[part] = null;
				wear(p, partnerId, it.bag[empty], -1);
				pushStats(s, partnerId);
			}
			break;
		}
		case 2:
		case 5:
		case 6: {
			Goods g;
			int cost;
			if (op == 2) {
				g = Arrays.stream(SHOP).anyMatch(i -> i == id) ? create(id, 1) : null;
				cost = g == null ? 0 : g.price * 4;
			} else if (op == 6) {
				g = it.sold.stream().filter(x -> x.id == id).findFirst().orElse(null);
				cost = g == null ? 0 : g.price * 4 * g.num;
			} else {
				mysticalList(p);
				boolean can = pos >= 0 && pos < it.mystical.size() && it.mystical.get(pos).itemId == id
						&& !it.mysticalBought.get(pos);
				g = can ? create(id, 1) : null;
				cost = g == null ? 0 : mysticalPrice(g);
			}
			if (g == null)
				tip = "没有这件物品";
			else if (op == 5 ? p.gold < cost : p.money < cost)
				tip = op == 5 ? "元宝不足" : "铜钱不足";
			else if (!add(p, g))
				tip = "背包已满";
			else {
				if (op == 5) {
					p.gold -= cost;
					MainCity.pushInfo(s, 15, p.gold, 0);
					it.mysticalBought.set(pos, true);
					OtherBuy b = new OtherBuy();
					b.nickname = p.nickname;
					b.goodsName = g.name;
					b.goodsId = g.itemId;
					synchronized (otherBuys) {
						otherBuys.add(0, b);
						while (otherBuys.size() > 10)
							otherBuys.remove(otherBuys.size() - 1);
					}
				} else {
					p.money -= cost;
					MainCity.pushInfo(s, 14, p.money, 0);
					it.sold.remove(g);
				}
				pushBag(s);
			}
			break;
		}
		case 3: {
			Goods g = pos >= 0 && pos < p.bagSize ? it.bag[pos] : null;
			if (g == null || g.id != id)
				tip = "没有这件物品";
			else {
				it.bag[pos] = null;
				it.sold.add(0, g);
				while (it.sold.size() > 12)
					it.sold.remove(it.sold.size() - 1);
				p.money += g.price * g.num;
				MainCity.pushInfo(s, 14, p.money, 0);
				pushBag(s);
			}
			break;
		}
		default:
			tip = "不能这样做";
		}
		out.writeBoolean(tip == null);
		out.writeUTF(tip == null ? "" : tip);
	}

	/** 商品：int id, UTF 名字, short 图标, short 数量, int 价格, boolean 元宝, boolean 能买 */
	static void writeSale(Goods g, int price, boolean gold, boolean canBuy, Reply out) throws IOException {
		out.writeInt(g.id);
		out.writeUTF(g.name);
		out.writeShort(g.icon);
		out.writeShort(g.num);
		out.writeInt(price);
		out.writeBoolean(gold);
		out.writeBoolean(canBuy);
	}

	/** {byte 0 商店 | 1 回购} */
	void shop(Session s, Request r, Reply out) throws IOException {
		int kind = r.num(0);
		out.writeByte(kind);
		if (kind == 0) {
			out.writeByte(SHOP.length);
			for (int id : SHOP) {
				Goods g = CATALOG.get(id).copy();
				g.id = id;
				writeSale(g, g.price * 4, false, true, out);
			}
		} else {
			List<Goods> sold = items(s.player.roleId).sold;
			out.writeByte(sold.size());
			for (Goods g : sold)
				writeSale(g, g.price * 4 * g.num, false, true, out);
		}
	}

	static int mysticalPrice(Goods g) {
		return Math.max(5, g.price / 10);
	}

	/** 神秘商店的物品，到时自动换一批 */
	void mysticalList(Player p) {
		Items it = items(p.roleId);
		if (System.currentTimeMillis() >= it.mysticalEnd) {
			it.mystical.clear();
			it.mysticalBought.clear();
			List<Integer> ids = new ArrayList<Integer>();
			for (int id : MYSTICAL)
				ids.add(id);
			java.util.Collections.shuffle(ids, random);
			for (int i = 0; i < 6; i++) {
				Goods g = CATALOG.get(ids.get(i)).copy();
				g.id = g.itemId;
				it.mystical.add(g);
				it.mysticalBought.add(false);
			}
			it.mysticalEnd = System.currentTimeMillis() + MYSTICAL_TIME;
		}
	}

	/**
	 * {byte 0 看 | 1 花元宝刷新}：回复 boolean 成功, UTF 提示, int 刷新的元宝, int 离自动刷新的毫秒,
	 * byte n, n × 商品, byte m, m × (UTF 名字, UTF 物品名, int 物品种类)
	 */
	void mystical(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		Items it = items(p.roleId);
		String tip = null;
		if (r.num(0) == 1) {
			if (p.gold < REFRESH_GOLD) {
				tip = "元宝不足";
			} else {
				p.gold -= REFRESH_GOLD;
				MainCity.pushInfo(s, 15, p.gold, 0);
				it.mysticalEnd = 0;
			}
		}
		mysticalList(p);
		out.writeBoolean(tip == null);
		out.writeUTF(tip == null ? "" : tip);
		out.writeInt(REFRESH_GOLD);
		out.writeInt((int) (it.mysticalEnd - System.currentTimeMillis()));
		out.writeByte(it.mystical.size());
		for (int i = 0; i < it.mystical.size(); i++)
			writeSale(it.mystical.get(i), mysticalPrice(it.mystical.get(i)), true, !it.mysticalBought.get(i), out);
		synchronized (otherBuys) {
			out.writeByte(otherBuys.size());
			for (OtherBuy b : otherBuys) {
				out.writeUTF(b.nickname);
				out.writeUTF(b.goodsName);
				out.writeInt(b.goodsId);
			}
		}
	}

	/**
	 * {int 装备id} 看升级要什么，{int 装备id, byte 1} 升级：回复 int 装备id, boolean 成功, UTF 提示,
	 * boolean 能升级, 能时 UTF 目标名, short 目标图标, short 目标等级, int 铜钱, UTF 材料名, short 材料图标, short 有, short 要
	 */
	void combine(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		int id = r.num(0);
		boolean doIt = r.params.length > 1 && r.num(1) == 1;
		Goods g = null;
		int partnerId = 0;
		for (Map.Entry<Integer, Goods[]> e : items(p.roleId).worn.entrySet())
			for (Goods x : e.getValue())
				if (x != null && x.id == id) {
					g = x;
					partnerId = e.getKey();
				}
		int[] c = g == null ? null : COMBINE.get(g.itemId);
		String tip = null;
		if (doIt) {
			if (c == null)
				tip = "这件装备不能升级";
			else if (count(p, c[1]) < c[2])
				tip = CATALOG.get(c[1]).name + "不够";
			else if (p.money < c[3])
				tip = "铜钱不足";
			else {
				take(p, c[1], c[2]);
				p.money -= c[3];
				MainCity.pushInfo(s, 14, p.money, 0);
				Goods to = CATALOG.get(c[0]);
				g.itemId = to.itemId;
				g.icon = to.icon;
				g.name = to.name;
				g.level = to.level;
				g.price = to.price;
				g.value = to.value;
				g.describe = to.describe;
				pushStats(s, partnerId);
				pushBag(s);
				tip = "升级成功";
				c = COMBINE.get(g.itemId);
			}
		}
		out.writeInt(id);
		out.writeBoolean(doIt && "升级成功".equals(tip));
		out.writeUTF(tip == null ? "" : tip);
		out.writeBoolean(c != null);
		if (c != null) {
			Goods to = CATALOG.get(c[0]), m = CATALOG.get(c[1]);
			out.writeUTF(to.name);
			out.writeShort(to.icon);
			out.writeShort(to.level);
			out.writeInt(c[3]);
			out.writeUTF(m.name);
			out.writeShort(m.icon);
			out.writeShort(count(p, c[1]));
			out.writeShort(c[2]);
		}
	}

	/** {int 角色id}（守擂的 NPC 由 Arena.keeperSheet 回答）：回复 boolean 有这个人, 有时 int id, UTF 名字, short 头像, byte 职业, short 等级, int 经验, int 升级经验, 生命, 武力, 绝技, 智力, 6 件装备 */
	void sheet(Session s, Request r, Reply out) throws IOException {
		Player o = server.players.get(r.num(0));
		if (o == null && server.arena.keeperSheet(r.num(0), out))
			return;
		out.writeBoolean(o != null);
		if (o == null)
			return;
		int[] v = stats(o, 0);
		out.writeInt(o.roleId);
		out.writeUTF(o.nickname);
		out.writeShort(o.head + 1);
		out.writeByte(o.head);
		out.writeShort(o.level);
		out.writeInt(o.exp);
		out.writeInt(o.maxExp);
		out.writeInt(v[0]);
		out.writeShort(v[1]);
		out.writeShort(v[2]);
		out.writeShort(v[3]);
		writeWorn(items(o.roleId).worn(0), out);
	}

	/** {int 角色id, short 伙伴id}：回复 int 角色id, short 伙伴id, 13 × int（命中、格挡、绝防、暴击、闪避、绝攻、破击、反击、物攻、物防、法攻、法防、出手速度） */
	void lookup(Session s, Request r, Reply out) throws IOException {
		Player o = server.players.get(r.num(0));
		int partnerId = r.num(1);
		out.writeInt(r.num(0));
		out.writeShort(partnerId);
		int[] v = o == null ? new int[4] : stats(o, partnerId);
		int level = o == null ? 0 : o.level;
		int[] all = { 90 + level, 5 + level / 2, v[2] / 2, 5, 5, v[2] * 2, 5, 5, v[1] * 2, v[0] / 20, v[3] * 2, v[3] + level,
				100 + level };
		for (int x : all)
			out.writeInt(x);
	}

	/** 开第 j 个格子（从 0 数）的元宝 */
	public static int unlockCost(int j) {
		return Math.min((j - 29) * 2, 20);
	}

	/** {byte 0, byte n}：开 n 个格子，回复 boolean 成功, UTF 提示 */
	void unlock(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		int n = r.num(1), cost = 0;
		for (int j = p.bagSize; j < p.bagSize + n; j++)
			cost += unlockCost(j);
		String tip = null;
		if (n <= 0 || p.bagSize + n > 100)
			tip = "不能开这么多格子";
		else if (p.gold < cost)
			tip = "元宝不足";
		else {
			p.gold -= cost;
			p.bagSize += n;
			MainCity.pushInfo(s, 15, p.gold, 0);
			MainCity.pushInfo(s, 29, p.bagSize, 0);
			pushBag(s);
		}
		out.writeBoolean(tip == null);
		out.writeUTF(tip == null ? "开启了" + n + "个格子" : tip);
	}
}
