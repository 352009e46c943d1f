package standin;

import standin.Bag.Goods;
import standin.Bag.Items;
import standin.Frames.Reply;
import standin.Frames.Request;
import standin.GameServer.Handler;
import standin.GameServer.Player;
import standin.GameServer.Session;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 替身服务器的强化、宝石和培养部分：强化装备（44）和它的冷却（也在 43 的回复里，47 清除）、打孔和镶嵌（133）、
 * 培养（45）。装备和宝石是 Bag 的物品：每件物品的详情都带 3 个宝石孔（0 未打孔，-1 空，>0 宝石 id），
 * 宝石叠放，id 就是种类。冷却和培养出的属性在这里，按角色。
 */
public class Grow {
	/** 每次强化加的冷却（秒）；冷却超过 COOL_FULL 就满了，要等它走完或花元宝清除 */
	static final int COOL_STEP = 300, COOL_FULL = 600;
	/** 宝石 id 1..14 为一级的 14 类，15..28 为二级的……；种类 = 宝石 id + 359，图标 = 宝石 id + 141 */
	static final String[] STONE_TYPES = { "武力", "绝技", "智力", "生命", "命中", "格挡", "绝防", "暴击", "闪避", "绝攻", "破击",
			"反击", "物攻", "法攻" };
	/** 新角色背包里的宝石：{宝石 id, 数量} */
	static final int[][] START_STONES = { { 1, 3 }, { 2, 2 }, { 15, 1 } };
	/** 培养 2..6（普通、加强、白金、钻石、至尊）的元宝和每项变化的范围 */
	static final int[] FOSTER_GOLD = { 0, 2, 10, 20, 100 };
	static final int[][] FOSTER_RANGE = { { -3, 5 }, { -2, 6 }, { 0, 8 }, { 2, 10 }, { 5, 15 } };
	static {
		for (Goods g : Bag.CATALOG.values())
			g.holes = new byte[3];
		for (int[] s : START_STONES) {
			int level = (s[0] - 1) / 14 + 1;
			String type = STONE_TYPES[(s[0] - 1) % 14];
			Bag.item(s[0] + 359, s[0] + 141, level + "级" + type + "石", 3, 0, Math.max(1, (level - 1) * 10), 50 * level, 0,
					10 * level, "镶嵌在装备上，" + type + "+" + 10 * level);
			Bag.CATALOG.get(s[0] + 359).holes = new byte[3];
		}
	}

	/** 一个角色的强化冷却和培养 */
	public static class State {
		public long coolUntil;
		/** 冷却满了，走完前不能强化 */
		public boolean full;
		int strengthens;
		/** 伙伴id → {培养出的武力、绝技、智力}，{这次培养的变化，保存前} */
		final Map<Integer, int[][]> foster = new HashMap<Integer, int[][]>();
	}

	final GameServer server;
	final Map<Integer, State> states = new ConcurrentHashMap<Integer, State>();

	Grow(GameServer server) {
		this.server = server;
		server.handlers.put(44, this::strengthen);
		server.handlers.put(45, this::foster);
		server.handlers.put(133, this::stone);
		// 47 的 1 是竞技场的
		Handler other = server.handlers.get(47);
		server.handlers.put(47, (s, r, out) -> {
			if (r.num(0) == 0)
				clearCool(s, r, out);
			else if (other != null)
				other.handle(s, r, out);
		});
	}

	public State state(int roleId) {
		return states.computeIfAbsent(roleId, k -> new State());
	}

	/** 新角色的宝石 */
	static void start(Items it) {
		for (int[] s : START_STONES) {
			Goods g = Bag.CATALOG.get(s[0] + 359).copy();
			g.id = g.itemId;
			g.num = (short) s[1];
			for (int i = 0; i < it.bag.length; i++)
				if (it.bag[i] == null) {
					it.bag[i] = g;
					break;
				}
		}
	}

	/** 角色（伙伴）身上的这件装备，没有时为 null */
	Goods worn(Player p, int partnerId, int goodsId) {
		for (Goods g : server.bag.items(p.roleId).worn(partnerId))
			if (g != null && g.id == goodsId)
				return g;
		return null;
	}

	int coolLeft(State st) {
		return (int) Math.max(0, (st.coolUntil - System.currentTimeMillis() + 999) / 1000);
	}

	/** 强化冷却（43、44 的回复）：int 剩余秒数, int 超过它冷却就满, int 最多, boolean 冷却满 */
	public void writeCool(int roleId, Reply out) throws IOException {
		State st = state(roleId);
		int left = coolLeft(st);
		out.writeInt(left);
		out.writeInt(COOL_FULL);
		out.writeInt(COOL_FULL + COOL_STEP);
		out.writeBoolean(st.full && left > 0);
	}

	/** 强化到下一级的铜钱 */
	static int fee(Goods g) {
		return g.enLevel * g.enLevel * 500;
	}

	/**
	 * {short 伙伴id, int 装备id, byte 0 看 | 1 强化}：强化等级不超过角色等级，每第三次暴击多升一级。
	 * 回复 boolean 成功, UTF 提示, short 强化等级, int 属性, int 属性值, int 下一级加的, int 铜钱, 冷却, boolean 暴击
	 */
	void strengthen(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		int partnerId = r.num(0);
		Goods g = worn(p, partnerId, r.num(1));
		State st = state(p.roleId);
		String tip = g == null ? "没有这件装备" : null;
		boolean crit = false;
		if (g != null && r.num(2) == 1) {
			if (st.full && coolLeft(st) > 0)
				tip = "强化冷却中";
			else if (g.enLevel >= p.level)
				tip = "已达当前强化等级上限";
			else if (p.money < fee(g))
				tip = "铜钱不足";
			else {
				p.money -= fee(g);
				crit = ++st.strengthens % 3 == 0;
				Bag.wear(p, partnerId, g, -1);
				g.enLevel = (short) Math.min(p.level, g.enLevel + (crit ? 2 : 1));
				Bag.wear(p, partnerId, g, 1);
				st.coolUntil = Math.max(System.currentTimeMillis(), st.coolUntil) + COOL_STEP * 1000L;
				st.full = coolLeft(st) > COOL_FULL;
				MainCity.pushInfo(s, 14, p.money, 0);
				server.bag.pushStats(s, partnerId);
			}
		}
		out.writeBoolean(tip == null);
		out.writeUTF(tip == null ? "" : tip);
		out.writeShort(g == null ? 0 : g.enLevel);
		// 武器武力，法宝绝技，戒指智力，其他生命（Content.initEnType 的下标），同 Bag.stats
		out.writeInt(g == null ? 0 : g.position == 0 ? 1 : g.position == 1 ? 2 : g.position == 4 ? 3 : 4);
		out.writeInt(g == null ? 0 : g.value * g.enLevel);
		out.writeInt(g == null ? 0 : g.value);
		out.writeInt(g == null ? 0 : fee(g));
		writeCool(p.roleId, out);
		out.writeBoolean(crit);
	}

	/** {byte 0}：清除强化冷却，剩下的分钟数加 1 个元宝。回复 byte 0, boolean 成功, UTF 提示 */
	void clearCool(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		State st = state(p.roleId);
		long left = st.coolUntil - System.currentTimeMillis();
		int cost = (int) (left / 60000) + 1;
		String tip = left <= 0 ? "没有强化冷却" : p.gold < cost ? "元宝不足" : null;
		if (tip == null) {
			p.gold -= cost;
			st.coolUntil = 0;
			st.full = false;
			MainCity.pushInfo(s, 15, p.gold, 0);
		}
		out.writeByte(0);
		out.writeBoolean(tip == null);
		out.writeUTF(tip == null ? "" : tip);
	}

	/**
	 * {short 伙伴id, int 装备id, byte 孔, byte 0 打孔 | 1 镶嵌, int 宝石种类}：打孔按顺序，第 n 个（从 0 数）花 n*10+10 元宝；
	 * 镶嵌用掉背包里的一颗，换下的宝石没了。回复 boolean 成功, UTF 提示
	 */
	void stone(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		Goods g = worn(p, r.num(0), r.num(1));
		int hole = r.num(2), itemId = r.num(4), cost = hole * 10 + 10;
		String tip = null;
		if (g == null || hole < 0 || hole >= g.holes.length)
			tip = "没有这个宝石孔";
		else if (r.num(3) == 0) {
			if (g.holes[hole] != 0 || hole > 0 && g.holes[hole - 1] == 0)
				tip = "不能打这个孔";
			else if (p.gold < cost)
				tip = "元宝不足";
			else {
				p.gold -= cost;
				g.holes[hole] = -1;
				MainCity.pushInfo(s, 15, p.gold, 0);
			}
		} else if (g.holes[hole] == 0)
			tip = "此宝石槽未打孔";
		else if (server.bag.count(p, itemId) == 0)
			tip = "没有这颗宝石";
		else {
			server.bag.take(p, itemId, 1);
			g.holes[hole] = (byte) (itemId - 359);
			server.bag.pushBag(s);
		}
		out.writeBoolean(tip == null);
		out.writeUTF(tip == null ? "" : tip);
	}

	/** 培养出的武力、绝技、智力（加在 Bag.stats 上） */
	public int[] fostered(int roleId, int partnerId) {
		return foster(roleId, partnerId)[0];
	}

	int[][] foster(int roleId, int partnerId) {
		return state(roleId).foster.computeIfAbsent(partnerId, k -> new int[2][3]);
	}

	/** 普通培养的铜钱，随等级涨（同 FosterLayer） */
	static int fosterMoney(int level) {
		return level <= 10 ? 1000 : ((level - 1) / 20 + 1) * 2000;
	}

	/**
	 * {short 伙伴id, byte 操作}：0 看，1 保存，2..6 培养（没保存的变化每次都不要了）（普通花铜钱，其余花元宝），每项培养出的最多为
	 * 等级*10+20。回复 boolean 成功, UTF 提示, short 武力, short 绝技, short 智力, short ×3 这次的变化, boolean ×3 已满
	 */
	void foster(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		int partnerId = r.num(0), op = r.num(1), max = p.level * 10 + 20;
		int[][] f = foster(p.roleId, partnerId);
		String tip = null;
		if (op == 1) {
			for (int i = 0; i < 3; i++)
				f[0][i] += f[1][i];
			server.bag.pushStats(s, partnerId);
		}
		Arrays.fill(f[1], 0);
		if (op >= 2 && op <= 6) {
			int money = op == 2 ? fosterMoney(p.level) : 0, gold = FOSTER_GOLD[op - 2];
			if (f[0][0] >= max && f[0][1] >= max && f[0][2] >= max)
				tip = "所有属性值已达满值";
			else if (p.money < money)
				tip = "铜钱不足";
			else if (p.gold < gold)
				tip = "元宝不足";
			else {
				p.money -= money;
				p.gold -= gold;
				MainCity.pushInfo(s, op == 2 ? 14 : 15, op == 2 ? p.money : p.gold, 0);
				int[] range = FOSTER_RANGE[op - 2];
				for (int i = 0; i < 3; i++) {
					int add = range[0] + server.random.nextInt(range[1] - range[0] + 1);
					f[1][i] = Math.max(0, Math.min(max, f[0][i] + add)) - f[0][i];
				}
			}
		}
		int[] stats = server.bag.stats(p, partnerId);
		out.writeBoolean(tip == null);
		out.writeUTF(tip == null ? "" : tip);
		for (int i = 1; i < 4; i++)
			out.writeShort(stats[i]);
		for (int add : f[1])
			out.writeShort(add);
		for (int v : f[0])
			out.writeBoolean(v >= max);
	}
}
