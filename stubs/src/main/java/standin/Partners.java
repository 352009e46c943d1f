package standin;

import standin.Frames.Reply;
import standin.Frames.Request;
import standin.GameServer.Player;
import standin.GameServer.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 替身服务器的伙伴部分：驿站的伙伴（36 列表、37 招募、116 详情）、委派（49）、道术和仙术碎片（71）、阵法和主角的技能（117）。
 * 招募了的伙伴也随角色信息（4）发出。
 */
public class Partners {
	/** 伙伴（或可招募的伙伴）：id、名字、形象、职业、等级、生命、武力、绝技、智力、技能、招募要的声望 */
	static class Mate {
		final int id, icon, profession, level, hp, wuLi, jueJi, zhiLi, skill, needShengWang;
		final String name;

		Mate(int id, String name, int profession, int level, int skill, int needShengWang) {
			this.id = id;
			this.name = name;
			this.icon = profession % 4 + 1;
			this.profession = profession;
			this.level = level;
			this.hp = 300 + 40 * level;
			this.wuLi = 8 + 2 * level;
			this.jueJi = 6 + 2 * level;
			this.zhiLi = 6 + 2 * level;
			this.skill = skill;
			this.needShengWang = needShengWang;
		}
	}

	/** 道术：id、名字、品质、等级、说明，兑换要的碎片 */
	static class Magic {
		final int id, quality, level, price;
		final String name, describe;

		Magic(int id, String name, int quality, int level, String describe, int price) {
			this.id = id;
			this.name = name;
			this.quality = quality;
			this.level = level;
			this.describe = describe;
			this.price = price;
		}
	}

	/** 一个角色的伙伴、道术、阵法和技能 */
	public static class State {
		public final Map<Integer, Mate> own = new TreeMap<Integer, Mate>();
		public int wuXing, pieces = 30, formation, skill = 201;
		final List<Magic> bag = new ArrayList<Magic>(), equipped = new ArrayList<Magic>();
		public final int[][] rows = new int[FORMATIONS][];

		State() {
			equipped.add(STARTER);
			for (int i = 0; i < rows.length; i++) {
				rows[i] = new int[] { -1, -1, -1, -1, 0, -1, -1, -1, -1 };
			}
		}
	}

	static final int FORMATIONS = 3, MAGIC_BAG = 8, ADVANCED_GOLD = 50;
	static final Map<Integer, String[]> SKILLS = new TreeMap<Integer, String[]>();
	static {
		String[][] all = { { "201", "横扫千军", "对前排敌人造成物理伤害" }, { "202", "破釜沉舟", "对单个敌人造成大量物理伤害" },
				{ "203", "天雷诀", "对一列敌人造成法术伤害" }, { "301", "龙吟", "对一列敌人造成法术伤害" },
				{ "302", "降妖杖", "对单个敌人造成物理伤害" }, { "303", "九齿钉耙", "对前排敌人造成物理伤害" },
				{ "304", "三昧真火", "对全体敌人造成火焰伤害" }, { "305", "月华", "恢复全体伙伴的生命" } };
		for (String[] s : all)
			SKILLS.put(Integer.parseInt(s[0]), new String[] { s[1], s[2] });
	}
	/** 主角学会的技能 */
	static final int[] LEAD_SKILLS = { 201, 202, 203 };
	static final Mate[] POOL = { new Mate(1, "白龙", 2, 1, 301, 0), new Mate(2, "卷帘", 3, 5, 302, 100),
			new Mate(3, "天蓬", 7, 10, 303, 300), new Mate(4, "红孩", 5, 15, 304, 600), new Mate(5, "嫦娥", 4, 20, 305, 1000) };
	static final Magic STARTER = new Magic(400, "清心诀", 0, 1, "增加生命上限", 0);
	static final Magic[] MAGICS = { new Magic(401, "金刚诀", 1, 1, "增加物理防御", 10), new Magic(402, "疾风诀", 1, 1, "增加出手速度", 10),
			new Magic(403, "天眼诀", 2, 1, "增加命中", 20), new Magic(404, "破军诀", 3, 1, "增加暴击率", 40) };

	final GameServer server;
	public final Map<Integer, State> states = new ConcurrentHashMap<Integer, State>();

	Partners(GameServer server) {
		this.server = server;
		server.handlers.put(36, this::list);
		server.handlers.put(37, this::invite);
		server.handlers.put(49, this::appoint);
		server.handlers.put(71, this::magic);
		server.handlers.put(116, this::details);
		server.handlers.put(117, this::formation);
	}

	public State state(int roleId) {
		return states.computeIfAbsent(roleId, k -> new State());
	}

	/** 角色信息（4）的最后：byte n, n × 招募了的伙伴 */
	void writeOwn(int roleId, Reply out) throws IOException {
		State st = state(roleId);
		out.writeByte(st.own.size());
		for (Mate m : st.own.values())
			writeMate(m, out);
	}

	/**
	 * 伙伴：short id, UTF 名字, short 形象, byte 职业, short 等级, int 生命, short 武力, short 绝技, short 智力, 13 × int（命中、格挡、
	 * 绝防、暴击、闪避、绝攻、破击、反击、物攻、物防、法攻、法防、出手速度，按等级和武力、绝技、智力算）, 技能, byte 0 个道术
	 */
	static void writeMate(Mate m, Reply out) throws IOException {
		out.writeShort(m.id);
		out.writeUTF(m.name);
		out.writeShort(m.icon);
		out.writeByte(m.profession);
		out.writeShort(m.level);
		out.writeInt(m.hp);
		out.writeShort(m.wuLi);
		out.writeShort(m.jueJi);
		out.writeShort(m.zhiLi);
		int[] all = { 90 + m.level, 5 + m.level / 2, m.jueJi / 2, 5, 5, m.jueJi * 2, 5, 5, m.wuLi * 2, m.hp / 20, m.zhiLi * 2,
				m.zhiLi + m.level, 100 + m.level };
		for (int x : all)
			out.writeInt(x);
		writeSkill(m.skill, out);
		out.writeByte(0);
	}

	/** short 技能id, UTF 名字, UTF 说明 */
	static void writeSkill(int id, Reply out) throws IOException {
		String[] s = SKILLS.get(id);
		out.writeShort(id);
		out.writeUTF(s[0]);
		out.writeUTF(s[1]);
	}

	/** short id, UTF 名字, byte 品质, short 等级, int 经验, int 升级经验, UTF 说明 */
	static void writeMagic(Magic m, Reply out) throws IOException {
		out.writeShort(m.id);
		out.writeUTF(m.name);
		out.writeByte(m.quality);
		out.writeShort(m.level);
		out.writeInt(0);
		out.writeInt(100 * m.level);
		out.writeUTF(m.describe);
	}

	static Mate pool(int id) {
		for (Mate m : POOL)
			if (m.id == id)
				return m;
		return null;
	}

	/** 推送一个属性变化（Role.changePartnerInfo） */
	static void push(Session s, int type, int value) throws IOException {
		Reply r = new Reply(90);
		r.writeByte(type);
		r.writeInt(value);
		r.writeShort(0);
		s.push(r);
	}

	/** 驿站：还没招募的伙伴，byte n, n × (伙伴, int 要的声望) */
	void list(Session s, Request r, Reply out) throws IOException {
		State st = state(s.player.roleId);
		List<Mate> left = new ArrayList<Mate>();
		for (Mate m : POOL)
			if (!st.own.containsKey(m.id))
				left.add(m);
		out.writeByte(left.size());
		for (Mate m : left) {
			writeMate(m, out);
			out.writeInt(m.needShengWang);
		}
	}

	/** 招募 {short 伙伴, byte 0}：声望够时加入；回复 boolean 成功, UTF 提示, 成功时伙伴 */
	void invite(Session s, Request r, Reply out) throws IOException {
		State st = state(s.player.roleId);
		Mate m = pool(r.num(0));
		String tip = m == null || st.own.containsKey(m.id) ? "没有这个伙伴" : s.player.shengWang < m.needShengWang ? "声望不足" : null;
		out.writeBoolean(tip == null);
		if (tip != null) {
			out.writeUTF(tip);
			return;
		}
		st.own.put(m.id, m);
		out.writeUTF(m.name + "加入了队伍");
		writeMate(m, out);
	}

	/** 伙伴详情 {short 伙伴}：short id, boolean 有, 有时伙伴 */
	void details(Session s, Request r, Reply out) throws IOException {
		Mate m = pool(r.num(0));
		out.writeShort(r.num(0));
		out.writeBoolean(m != null);
		if (m != null)
			writeMate(m, out);
	}

	/**
	 * 委派 {byte 0 铜钱 1 悟性 2 声望, boolean 高级}：收益按主角和伙伴的等级，高级委派花元宝、收益加倍。回复 boolean 成功, UTF 提示
	 */
	void appoint(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		State st = state(p.roleId);
		boolean advanced = r.bool(1);
		if (advanced && p.gold < ADVANCED_GOLD) {
			out.writeBoolean(false);
			out.writeUTF("元宝不足");
			return;
		}
		int levels = p.level;
		for (Mate m : st.own.values())
			levels += m.level;
		int times = advanced ? 2 : 1;
		if (advanced) {
			p.gold -= ADVANCED_GOLD;
			push(s, 15, p.gold);
		}
		String got;
		switch (r.num(0)) {
		case 0:
			p.money += levels * 100 * times;
			push(s, 14, p.money);
			got = "铜钱+" + levels * 100 * times;
			break;
		case 1:
			st.wuXing += levels * 2 * times;
			push(s, 17, st.wuXing);
			got = "悟性+" + levels * 2 * times;
			break;
		default:
			p.shengWang += levels * 10 * times;
			push(s, 16, p.shengWang);
			got = "声望+" + levels * 10 * times;
		}
		out.writeBoolean(true);
		out.writeUTF("委派完成，" + got);
	}

	/**
	 * 道术 {byte -1 兑换 0 查看, short 道术}：兑换用仙术碎片换一个道术放进道术背包。回复 boolean 成功, UTF 提示, int 碎片,
	 * byte n × 背包里的道术, byte m × (道术, int 要的碎片), byte k × 主角的道术
	 */
	void magic(Session s, Request r, Reply out) throws IOException {
		State st = state(s.player.roleId);
		String tip = "";
		boolean ok = true;
		if (r.num(0) == -1) {
			Magic m = null;
			for (Magic x : MAGICS)
				if (x.id == r.num(1))
					m = x;
			tip = m == null ? "没有这个道术" : st.bag.size() >= MAGIC_BAG ? "道术背包已满" : st.pieces < m.price ? "仙术碎片不足" : null;
			ok = tip == null;
			if (ok) {
				st.pieces -= m.price;
				st.bag.add(m);
				tip = "兑换了" + m.name;
			}
		}
		out.writeBoolean(ok);
		out.writeUTF(tip);
		out.writeInt(st.pieces);
		out.writeByte(st.bag.size());
		for (Magic m : st.bag)
			writeMagic(m, out);
		out.writeByte(MAGICS.length);
		for (Magic m : MAGICS) {
			writeMagic(m, out);
			out.writeInt(m.price);
		}
		out.writeByte(st.equipped.size());
		for (Magic m : st.equipped)
			writeMagic(m, out);
	}

	/**
	 * 阵法和技能：无参数查看；{byte 1, byte 阵法, byte 位置, int 伙伴（-1 空）} 布阵；{byte 2, byte 阵法} 换阵法；{byte 3, short 技能}
	 * 换主角的技能。回复 byte 当前阵法, byte n × (byte 9 × int), short 主角的技能, byte m × 学会的技能
	 */
	void formation(Session s, Request r, Reply out) throws IOException {
		State st = state(s.player.roleId);
		int op = r.params.length == 0 ? 0 : r.num(0);
		if (op == 1) {
			int[] row = st.rows[r.num(1)];
			int cell = r.num(2), id = r.num(3);
			for (int i = 0; i < row.length; i++)
				if (row[i] == id)
					row[i] = -1;
			row[cell] = id;
		} else if (op == 2) {
			st.formation = r.num(1);
		} else if (op == 3) {
			st.skill = r.num(1);
		}
		out.writeByte(st.formation);
		out.writeByte(st.rows.length);
		for (int[] row : st.rows) {
			out.writeByte(row.length);
			for (int id : row)
				out.writeInt(id);
		}
		out.writeShort(st.skill);
		out.writeByte(LEAD_SKILLS.length);
		for (int id : LEAD_SKILLS)
			writeSkill(id, out);
	}
}
