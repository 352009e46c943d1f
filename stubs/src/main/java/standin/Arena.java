/*
 * Registers handlers for commands 46, 47, 48, 77, 110 and 139 on the shared GameServer, and wraps
 * any existing command-0 handler so that pushEvents runs after it. fight() computes a battle and
 * stores it by id for replay (77), and writeFight records that id in watching for tower
 * sub-command 3. The ranks list starts with the 20 KEEPERS, and rankOf appends a player at the end
 * the first time it sees them. A won challenge against a higher rank swaps the two entries.
 * Per-role state in arenas, towers and escorts is created on first use.
 */
package standin;

import standin.Frames.Reply;
import standin.Frames.Request;
import standin.GameServer.Handler;
import standin.GameServer.Player;
import standin.GameServer.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 替身服务器的擂台部分，不是真正的游戏服务器：竞技场（46 信息、挑战、领奖，47 清除冷却，48 增加挑战次数，
 * 27 守擂的 NPC 的资料）、战斗的记录和回放（77）、四方城和两个试用（110）、运送（139，推送 61）、世界BOSS的开放（心跳时推送 48～51）。
 * 每场战斗按双方的数值算出：挑战的一方先出手，轮流打，伤害为攻击减防御（至少 1），直到一方倒下。
 */
public class Arena {
	/** 守擂的 NPC，排在所有玩家前面：第 r 名的等级为 (21-r)*3-2 */
	static final String[] KEEPERS = { "镇元大仙", "牛魔王", "红孩儿", "铁扇公主", "黄眉大王", "九头虫", "金角大王", "银角大王",
			"黄袍怪", "白骨精", "蜘蛛精", "白鹿精", "狮驼王", "青牛精", "黑熊精", "虎力大仙", "鹿力大仙", "羊力大仙", "灵感大王", "独角兕" };
	/** 守擂的 NPC 的 roleId 为它加最初的名次，不是哪个玩家的 */
	static final int KEEPER_ID = 8000;
	static final int MAX_FLOOR = 50, GOD_STEP = 5, GOD_MAX = 30, CHALLENGES = 15;
	static final long COOL_TIME = 5 * 60000L, PRISE_TIME = 2 * 3600000L;
	/** 占卜结果（1 起）对四方城奖励的百分比，与客户端 TowerCst 的签同序 */
	static final int[] DIVINE_RATE = { 200, 150, 120, 120, 100, 100, 80, 50 };
	/** 世界BOSS的开放时间（分钟，从零点算），与客户端 KkActivityNode 同序 */
	static final int[][] EVENT_TIMES = { { 750, 780 }, { 1200, 1230 } };

	/** 出战的一方中的一人：名字、形象、等级和数值 */
	static class Fighter {
		String name;
		int icon, level, hp, attack, defence;

		Fighter(String name, int icon, int level, int hp, int attack, int defence) {
			this.name = name;
			this.icon = icon;
			this.level = level;
			this.hp = hp;
			this.attack = attack;
			this.defence = defence;
		}
	}

	/** 一场战斗：双方、每回合（出手方、出手者、目标、伤害）和胜负；left 为挑战的一方 */
	static class Fight {
		long id;
		Fighter[] left, right;
		int leftRole, rightRole;
		final List<int[]> turns = new ArrayList<int[]>();
		boolean leftWin;
	}

	/** 竞技场的一个名次；roleId 不是玩家的为守擂的 NPC */
	static class Entry {
		int roleId, icon, level;
		String name;
	}

	/** 一条竞技场战报，从这个角色看 */
	static class Record {
		long fightId, time;
		String name;
		boolean attack, win;
		int rank;
	}

	public static class ArenaState {
		public long coolUntil, priseAt;
		public int leftTimes = CHALLENGES, bought, winCnt;
		final List<Record> records = new ArrayList<Record>();
	}

	public static class TowerState {
		public int floor = 1, resets, divine, god;
	}

	public static class EscortState {
		public int teamId;
		final List<Object[]> reports = new ArrayList<Object[]>();
	}

	final GameServer server;
	final Random random = new Random();
	final Map<Long, Fight> fights = new ConcurrentHashMap<Long, Fight>();
	final List<Entry> ranks = new ArrayList<Entry>();
	public final Map<Integer, ArenaState> arenas = new ConcurrentHashMap<Integer, ArenaState>();
	public final Map<Integer, TowerState> towers = new ConcurrentHashMap<Integer, TowerState>();
	public final Map<Integer, EscortState> escorts = new ConcurrentHashMap<Integer, EscortState>();
	/** 每个角色正在看的战斗（立即查看结果时用） */
	final Map<Integer, Long> watching = new ConcurrentHashMap<Integer, Long>();
	/** 四方城的幸运信息：玩家、层、物品、颜色 */
	final List<Object[]> lucks = new ArrayList<Object[]>();
	/** 不按时间、一直开放的世界BOSS（-Dstandin.events=0,1） */
	public final boolean[] eventsOpen = new boolean[EVENT_TIMES.length];
	/** 是否也按开放时间开放（测试关掉它，只开 eventsOpen 里的） */
	public boolean byClock = true;
	/** 每个会话已知的世界BOSS开放状态 */
	final Map<Long, boolean[]> eventsSeen = new ConcurrentHashMap<Long, boolean[]>();
	private long lastFight = 1000, lastTeam;

	Arena(GameServer server) {
		this.server = server;
		for (int r = 1; r <= KEEPERS.length; r++) {
			Entry e = new Entry();
			e.roleId = KEEPER_ID + r;
			e.name = KEEPERS[r - 1];
			e.level = (KEEPERS.length + 1 - r) * 3 - 2;
			e.icon = r % 4 + 1;
			ranks.add(e);
		}
		for (String i : System.getProperty("standin.events", "").split(","))
			if (i.matches("\\d+") && Integer.parseInt(i) < eventsOpen.length)
				eventsOpen[Integer.parseInt(i)] = true;
		server.handlers.put(46, this::arena);
		server.handlers.put(47, this::clearCool);
		server.handlers.put(48, this::buyChallenge);
		server.handlers.put(77, this::replay);
		server.handlers.put(110, this::tower);
		server.handlers.put(139, this::escort);
		Handler heartbeat = server.handlers.get(0);
		server.handlers.put(0, (s, r, out) -> {
			if (heartbeat != null)
				heartbeat.handle(s, r, out);
			pushEvents(s);
		});
	}

	/** 按等级算的数值 */
	static Fighter ofLevel(String name, int icon, int level) {
		return new Fighter(name, icon, level, 100 + level * 20, 20 + level * 10, level * 5);
	}

	/** 玩家出战，攻击加 attackRate% */
	static Fighter ofPlayer(Player p, int attackRate) {
		Fighter f = ofLevel(p.nickname, p.head + 1, p.level);
		f.attack = f.attack * (100 + attackRate) / 100;
		return f;
	}

	/** 算一场战斗并记下 */
	Fight fight(Fighter[] left, Fighter[] right, int leftRole, int rightRole) {
		Fight f = new Fight();
		f.id = ++lastFight;
		f.left = left;
		f.right = right;
		f.leftRole = leftRole;
		f.rightRole = rightRole;
		int[][] hp = { new int[left.length], new int[right.length] };
		for (int i = 0; i < left.length; i++)
			hp[0][i] = left[i].hp;
		for (int i = 0; i < right.length; i++)
			hp[1][i] = right[i].hp;
		Fighter[][] teams = { left, right };
		int[] next = new int[2];
		for (int side = 0; alive(hp[0]) >= 0 && alive(hp[1]) >= 0; side = 1 - side) {
			// 出手的是这一方下一个活着的，打对方第一个活着的
			int from = next[side];
			while (hp[side][from % hp[side].length] <= 0)
				from++;
			from %= hp[side].length;
			next[side] = from + 1;
			int to = alive(hp[1 - side]);
			int damage = Math.max(1, teams[side][from].attack - teams[1 - side][to].defence);
			hp[1 - side][to] = Math.max(0, hp[1 - side][to] - damage);
			f.turns.add(new int[] { side, from, to, damage });
		}
		f.leftWin = alive(hp[1]) < 0;
		fights.put(f.id, f);
		return f;
	}

	/** 第一个活着的，都倒下时为 -1 */
	static int alive(int[] hp) {
		for (int i = 0; i < hp.length; i++)
			if (hp[i] > 0)
				return i;
		return -1;
	}

	/** 写一场战斗给 viewer 看：viewer 在右方时左右对调，自己总在左边；prise 为 {铜钱, 经验, 声望} */
	void writeFight(Reply out, Fight f, int viewer, int... prise) throws IOException {
		boolean swap = viewer != 0 && viewer == f.rightRole;
		out.writeLong(f.id);
		writeTeam(out, swap ? f.right : f.left);
		writeTeam(out, swap ? f.left : f.right);
		out.writeShort(f.turns.size());
		for (int[] t : f.turns) {
			out.writeByte(swap ? 1 - t[0] : t[0]);
			out.writeByte(t[1]);
			out.writeByte(t[2]);
			out.writeInt(t[3]);
		}
		for (int i = 0; i < 3; i++)
			out.writeInt(i < prise.length ? prise[i] : 0);
		watching.put(viewer, f.id);
	}

	static void writeTeam(Reply out, Fighter[] team) throws IOException {
		out.writeByte(team.length);
		for (Fighter f : team) {
			out.writeUTF(f.name);
			out.writeShort(f.icon);
			out.writeShort(f.level);
			out.writeInt(f.hp);
			out.writeInt(f.attack);
			out.writeInt(f.defence);
		}
	}

	/** 写结果：boolean 成功, UTF 提示 */
	static void result(Reply out, boolean ok, String tip) throws IOException {
		out.writeBoolean(ok);
		out.writeUTF(tip);
	}

	/** 改了铜钱、元宝或声望后推送给客户端（Role.changePartnerInfo 14、15、16） */
	static void pushMoney(Session s) throws IOException {
		MainCity.pushInfo(s, 14, s.player.money, 0);
		MainCity.pushInfo(s, 15, s.player.gold, 0);
		MainCity.pushInfo(s, 16, s.player.shengWang, 0);
	}

	// ---------------- 竞技场 ----------------

	ArenaState arenaState(int roleId) {
		return arenas.computeIfAbsent(roleId, k -> new ArenaState());
	}

	/** 角色的名次（1 起），第一次来时排在最后 */
	public int rankOf(Player p) {
		for (int i = 0; i < ranks.size(); i++)
			if (ranks.get(i).roleId == p.roleId)
				return i + 1;
		Entry e = new Entry();
		e.roleId = p.roleId;
		ranks.add(e);
		return ranks.size();
	}

	/** 名次上的人出战的样子，玩家按他现在的等级 */
	Fighter fighterAt(int rank) {
		Entry e = ranks.get(rank - 1);
		Player p = server.players.get(e.roleId);
		return p != null ? ofPlayer(p, 0) : ofLevel(e.name, e.icon, e.level);
	}

	/** 守擂的 NPC 的资料（同 Bag.sheet 的回复），按它出战的数值：攻击为武力，防御为绝技和智力；不是守擂的为 false */
	boolean keeperSheet(int roleId, Reply out) throws IOException {
		for (int rank = 1; rank <= ranks.size(); rank++) {
			if (ranks.get(rank - 1).roleId == roleId) {
				Fighter f = fighterAt(rank);
				out.writeBoolean(true);
				out.writeInt(roleId);
				out.writeUTF(f.name);
				out.writeShort(f.icon);
				out.writeByte(f.icon - 1);
				out.writeShort(f.level);
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(f.hp);
				out.writeShort(f.attack);
				out.writeShort(f.defence);
				out.writeShort(f.defence);
				Bag.writeWorn(new Bag.Goods[6], out);
				return true;
			}
		}
		return false;
	}

	/** 能挑战的：排在前面的五个（前五名时为其他的前六名） */
	List<Integer> opponents(int rank) {
		List<Integer> list = new ArrayList<Integer>();
		for (int r = Math.max(1, Math.min(rank - 5, ranks.size() - 5)); list.size() < 5 && r <= ranks.size(); r++)
			if (r != rank)
				list.add(r);
		return list;
	}

	/** 竞技场：{byte 0 信息 1 挑战 2 领奖, int 挑战的名次} */
	void arena(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		ArenaState st = arenaState(p.roleId);
		int sub = r.num(0), rank = rankOf(p);
		long now = System.currentTimeMillis();
		out.writeByte(sub);
		if (sub == 1) {
			int target = r.num(1);
			if (st.leftTimes <= 0) {
				result(out, false, "今日的挑战次数已用完");
			} else if (st.coolUntil > now) {
				result(out, false, "挑战冷却中");
			} else if (!opponents(rank).contains(target)) {
				result(out, false, "只能挑战排在你前面的人");
			} else {
				Entry other = ranks.get(target - 1);
				Player o = server.players.get(other.roleId);
				Fight f = fight(new Fighter[] { ofPlayer(p, 0) }, new Fighter[] { fighterAt(target) }, p.roleId, other.roleId);
				st.leftTimes--;
				st.coolUntil = now + COOL_TIME;
				st.winCnt = f.leftWin ? st.winCnt + 1 : 0;
				if (f.leftWin && target < rank) {
					ranks.set(target - 1, ranks.get(rank - 1));
					ranks.set(rank - 1, other);
				}
				int newRank = rankOf(p);
				record(p.roleId, f, o == null ? other.name : o.nickname, true, f.leftWin, newRank);
				if (o != null)
					record(other.roleId, f, p.nickname, false, !f.leftWin, rankOf(o));
				int shengWang = f.leftWin ? 10 : 2;
				p.shengWang += shengWang;
				result(out, true, "");
				writeFight(out, f, p.roleId, 0, 0, shengWang);
				pushMoney(s);
				rank = newRank;
			}
		} else if (sub == 2) {
			if (st.priseAt > now) {
				result(out, false, "还没到领奖的时间");
			} else {
				int money = priseMoney(rank), shengWang = priseShengWang(rank);
				p.money += money;
				p.shengWang += shengWang;
				st.priseAt = now + PRISE_TIME;
				result(out, true, "领取了" + money + "铜钱、" + shengWang + "声望");
				pushMoney(s);
			}
		} else {
			result(out, true, "");
		}
		writeArena(out, p, st, rank);
	}

	void record(int roleId, Fight f, String name, boolean attack, boolean win, int rank) {
		Record rec = new Record();
		rec.fightId = f.id;
		rec.time = System.currentTimeMillis();
		rec.name = name;
		rec.attack = attack;
		rec.win = win;
		rec.rank = rank;
		List<Record> list = arenaState(roleId).records;
		list.add(0, rec);
		while (list.size() > 4)
			list.remove(4);
	}

	static int priseMoney(int rank) {
		return Math.max(500, 5000 - rank * 100);
	}

	static int priseShengWang(int rank) {
		return Math.max(10, 200 - rank * 5);
	}

	static int power(Fighter f) {
		return f.hp + (f.attack + f.defence) * 5;
	}

	void writeArena(Reply out, Player p, ArenaState st, int rank) throws IOException {
		long now = System.currentTimeMillis();
		out.writeInt(10 + 10 * st.bought);
		out.writeInt((int) Math.max(0, (st.priseAt - now) / 1000));
		out.writeInt(priseMoney(rank));
		out.writeInt(priseShengWang(rank));
		out.writeInt(rank);
		out.writeInt(power(ofPlayer(p, 0)));
		out.writeInt(st.winCnt);
		out.writeInt((int) Math.max(0, (st.coolUntil - now + 999) / 1000));
		out.writeInt(st.leftTimes);
		out.writeByte(st.records.size());
		for (Record rec : st.records) {
			out.writeLong(rec.fightId);
			out.writeUTF(rec.name);
			out.writeBoolean(rec.attack);
			out.writeBoolean(rec.win);
			out.writeInt(rec.rank);
			out.writeInt((int) ((now - rec.time) / 1000));
		}
		writeRanks(out, opponents(rank));
		List<Integer> heroes = new ArrayList<Integer>();
		for (int i = 1; i <= Math.min(10, ranks.size()); i++)
			heroes.add(i);
		writeRanks(out, heroes);
	}

	void writeRanks(Reply out, List<Integer> list) throws IOException {
		out.writeByte(list.size());
		for (int rank : list) {
			Fighter f = fighterAt(rank);
			out.writeInt(ranks.get(rank - 1).roleId);
			out.writeInt(rank);
			out.writeUTF(f.name);
			out.writeShort(f.level);
			out.writeShort(f.icon);
			out.writeInt(power(f));
		}
	}

	/** 清除冷却：{byte 1}，花费为剩余的分钟数（不足一分钟算一分钟）个元宝 */
	void clearCool(Session s, Request r, Reply out) throws IOException {
		ArenaState st = arenaState(s.player.roleId);
		long left = st.coolUntil - System.currentTimeMillis();
		int cost = (int) ((left + 59999) / 60000);
		out.writeByte(r.num(0));
		if (r.num(0) != 1 || left <= 0) {
			result(out, false, "没有挑战冷却");
		} else if (s.player.gold < cost) {
			result(out, false, "元宝不足");
		} else {
			s.player.gold -= cost;
			st.coolUntil = 0;
			result(out, true, "");
			pushMoney(s);
		}
	}

	/** 增加一次挑战：{byte 0, byte 1}，花费 10 元宝起，每次多 10 */
	void buyChallenge(Session s, Request r, Reply out) throws IOException {
		ArenaState st = arenaState(s.player.roleId);
		int fee = 10 + 10 * st.bought;
		if (s.player.gold < fee) {
			result(out, false, "元宝不足");
		} else {
			s.player.gold -= fee;
			st.bought++;
			st.leftTimes++;
			result(out, true, "");
			pushMoney(s);
		}
		out.writeInt(st.leftTimes);
		out.writeInt(10 + 10 * st.bought);
	}

	/** 回放：{long 战斗id} */
	void replay(Session s, Request r, Reply out) throws IOException {
		Fight f = fights.get(r.lng(0));
		if (f == null) {
			result(out, false, "战报已过期");
			return;
		}
		result(out, true, "");
		writeFight(out, f, s.player.roleId);
	}

	// ---------------- 四方城、试用 ----------------

	TowerState towerState(int roleId) {
		return towers.computeIfAbsent(roleId, k -> new TowerState());
	}

	/** 第 floor 层的守关 BOSS */
	static Fighter boss(int floor) {
		return new Fighter("第" + floor + "层守将", floor % 4 + 1, floor * 2, 60 + floor * 40, 15 + floor * 12, floor * 4);
	}

	/** {byte 0 打开 1 贵妃 2 冥神殿 3 立即查看结果 15 重置 16 占卜 17 求神 18 挑战} */
	void tower(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		TowerState st = towerState(p.roleId);
		int sub = r.num(0);
		out.writeByte(sub);
		switch (sub) {
		case 1:
		case 2: {
			// 试用的按钮：冥神殿 -1，贵妃 -2，用过就没有了
			Byte button = (byte) (sub == 2 ? -1 : -2);
			if (!server.city.state(p.roleId).buttons.remove(button)) {
				result(out, false, "已经试用过了");
				return;
			}
			Fighter me = ofPlayer(p, 0), trial = ofLevel(sub == 2 ? "冥神殿守卫" : "贵妃", 1, p.level);
			trial.hp = trial.hp / 2;
			Fight f = fight(new Fighter[] { me }, new Fighter[] { trial }, p.roleId, 0);
			int exp = f.leftWin ? 50 : 0;
			p.exp += exp;
			result(out, true, "");
			writeFight(out, f, p.roleId, 0, exp, 0);
			MainCity.pushInfo(s, 13, p.exp, 0);
			return;
		}
		case 3:
			result(out, watching.remove(p.roleId) != null, "");
			return;
		case 15: {
			int fee = st.resets * 10;
			if (p.gold < fee) {
				result(out, false, "元宝不足");
				return;
			}
			p.gold -= fee;
			st.resets++;
			st.floor = 1;
			result(out, true, "四方城已重置");
			break;
		}
		case 16:
			if (p.gold < 10) {
				result(out, false, "元宝不足");
				return;
			}
			p.gold -= 10;
			st.divine = 1 + random.nextInt(DIVINE_RATE.length);
			result(out, true, "");
			break;
		case 17:
			if (st.god >= GOD_MAX) {
				result(out, false, "战神之力已满");
				return;
			} else if (p.gold < 5) {
				result(out, false, "元宝不足");
				return;
			}
			p.gold -= 5;
			st.god += GOD_STEP;
			result(out, true, "");
			break;
		case 18: {
			if (st.floor > MAX_FLOOR) {
				result(out, false, "已经到了顶层");
				return;
			}
			Fight f = fight(new Fighter[] { ofPlayer(p, st.god) }, new Fighter[] { boss(st.floor) }, p.roleId, 0);
			int money = 0;
			if (f.leftWin) {
				money = 100 * st.floor * (st.divine > 0 ? DIVINE_RATE[st.divine - 1] : 100) / 100;
				p.money += money;
				synchronized (lucks) {
					lucks.add(new Object[] { p.nickname, st.floor, money + "铜钱", money >= 300 ? 2 : 1 });
					while (lucks.size() > 10)
						lucks.remove(0);
				}
				st.floor++;
			}
			st.divine = 0;
			result(out, true, "");
			writeFight(out, f, p.roleId, money, 0, 0);
			pushMoney(s);
			return;
		}
		default:
			result(out, true, "");
		}
		writeTower(out, st);
		if (sub != 0)
			pushMoney(s);
	}

	void writeTower(Reply out, TowerState st) throws IOException {
		out.writeShort(MAX_FLOOR + 1);
		out.writeShort(st.floor);
		out.writeInt(st.resets * 10);
		out.writeByte(st.divine);
		out.writeByte(st.god);
		out.writeByte(Math.min(GOD_MAX, st.god + GOD_STEP));
		out.writeBoolean(st.god >= GOD_MAX);
		Fighter boss = boss(st.floor);
		String[] gains = { boss.name + "  等级" + boss.level, "铜钱 ×" + 100 * st.floor };
		out.writeByte(gains.length);
		for (int i = 0; i < gains.length; i++) {
			out.writeUTF(gains[i]);
			out.writeByte(i);
		}
		synchronized (lucks) {
			out.writeByte(lucks.size());
			for (Object[] l : lucks) {
				out.writeUTF((String) l[0]);
				out.writeByte((Integer) l[1]);
				out.writeUTF((String) l[2]);
				out.writeByte((Integer) l[3]);
			}
		}
	}

	// ---------------- 运送 ----------------

	/**
	 * 运送：{int 队伍id, int 0 押镖 1 劫镖}。还没有押镖队伍时派出一队：推送队伍id（61），
	 * 路上山贼来劫镖，按双方的数值打一场，记在战报里
	 */
	void escort(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		EscortState st = escorts.computeIfAbsent(p.roleId, k -> new EscortState());
		int kind = r.num(1);
		if (kind == 0 && st.teamId == 0) {
			st.teamId = (int) ++lastTeam;
			Fighter bandit = ofLevel("山贼", 3, p.level);
			bandit.hp = bandit.hp * 3 / 4;
			bandit.attack = bandit.attack * 3 / 4;
			Fight f = fight(new Fighter[] { bandit }, new Fighter[] { ofPlayer(p, 0) }, 0, p.roleId);
			st.reports.add(new Object[] { "第" + st.teamId + "队出发了", 0L, System.currentTimeMillis() });
			st.reports.add(new Object[] { f.leftWin ? "山贼劫走了你的镖" : "山贼前来劫镖，被你击退", f.id, System.currentTimeMillis() });
			MainCity.pushInfo(s, 61, st.teamId, 0);
		}
		out.writeInt(kind == 0 ? st.teamId : 0);
		out.writeByte(kind);
		out.writeUTF(kind == 0 && st.teamId > 0 ? "第" + st.teamId + "队押送中" : "");
		out.writeByte(st.reports.size());
		long now = System.currentTimeMillis();
		for (Object[] rep : st.reports) {
			out.writeUTF((String) rep[0]);
			out.writeLong((Long) rep[1]);
			out.writeShort((int) ((now - (Long) rep[2]) / 60000));
		}
	}

	// ---------------- 世界BOSS ----------------

	/** 世界BOSS是否开放：一直开放的，或在开放时间内 */
	public boolean isEventOpen(int i) {
		Calendar c = Calendar.getInstance();
		int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		return eventsOpen[i] || byClock && minute >= EVENT_TIMES[i][0] && minute < EVENT_TIMES[i][1];
	}

	/** 心跳时把变了的开放状态推送给会话：48/49 第一个开放/关闭，50/51 第二个 */
	void pushEvents(Session s) throws IOException {
		if (s == null || s.player == null)
			return;
		boolean[] seen = eventsSeen.computeIfAbsent(s.id, k -> new boolean[EVENT_TIMES.length]);
		for (int i = 0; i < seen.length; i++) {
			boolean open = isEventOpen(i);
			if (open != seen[i]) {
				seen[i] = open;
				MainCity.pushInfo(s, 48 + i * 2 + (open ? 0 : 1), 0, 0);
			}
		}
	}
}
