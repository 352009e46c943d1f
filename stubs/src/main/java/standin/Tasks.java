package standin;

import standin.Frames.Reply;
import standin.Frames.Request;
import standin.GameServer.Handler;
import standin.GameServer.Player;
import standin.GameServer.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 替身服务器的任务部分（18）：无参数时回复任务列表；{byte 1 接受 2 放弃 3 领奖, short 任务} 操作后回复。
 * 和交任务的 NPC 说话（95）时对话任务可以领奖，推送新的列表。主线一个接一个，领了奖才有下一个。
 */
public class Tasks {
	/** 一个任务：id、名字、是否主线、等级、类型（0、3 对话，4 招募伙伴）、目标、接和交任务的 NPC（id、名字、城市）、奖励 */
	static class Task {
		final int id, level, pattern, snpc, scity, enpc, ecity;
		final boolean main;
		final String name, target, snpcName, enpcName;
		/** 奖励：类型（0 经验 1 铜钱 2 声望）和数量 */
		final int[][] prises;

		Task(int id, String name, boolean main, int level, int pattern, String target, int snpc, String snpcName, int scity,
				int enpc, String enpcName, int ecity, int[][] prises) {
			this.id = id;
			this.name = name;
			this.main = main;
			this.level = level;
			this.pattern = pattern;
			this.target = target;
			this.snpc = snpc;
			this.snpcName = snpcName;
			this.scity = scity;
			this.enpc = enpc;
			this.enpcName = enpcName;
			this.ecity = ecity;
			this.prises = prises;
		}
	}

	static final String[] PRISE_NAMES = { "经验", "铜钱", "声望" };
	/** 主线在前，按顺序 */
	static final Task[] TASKS = {
			new Task(1, "初入江湖", true, 1, 0, "长安城|擂台管事", 1, "守城卫兵", 1, 2, "擂台管事", 1, new int[][] { { 0, 50 }, { 1, 500 } }),
			new Task(2, "拜见长老", true, 1, 0, "长安城|城中长老", 2, "擂台管事", 1, 5, "城中长老", 1, new int[][] { { 2, 100 } }),
			new Task(3, "花果山探路", true, 1, 3, "花果山|猴王", 5, "城中长老", 1, 11, "猴王", 2, new int[][] { { 0, 100 }, { 1, 1000 } }),
			new Task(51, "招募伙伴", false, 1, 4, "", 3, "酒馆掌柜", 1, 3, "酒馆掌柜", 1, new int[][] { { 2, 50 } }) };

	/** 一个角色的任务：状态（0 可接 1 已接 2 可领奖）和做完了的 */
	public static class State {
		public final Map<Integer, Integer> status = new TreeMap<Integer, Integer>();
		public final Set<Integer> done = new HashSet<Integer>();
	}

	final GameServer server;
	public final Map<Integer, State> states = new ConcurrentHashMap<Integer, State>();

	Tasks(GameServer server) {
		this.server = server;
		server.handlers.put(18, this::tasks);
		Handler talk = server.handlers.get(95);
		if (talk != null) {
			server.handlers.put(95, (s, r, out) -> {
				talk.handle(s, r, out);
				talked(s, r.num(0));
			});
		}
	}

	public State state(int roleId) {
		return states.computeIfAbsent(roleId, k -> {
			State st = new State();
			for (Task t : TASKS)
				if (!t.main || t.id == TASKS[0].id)
					st.status.put(t.id, 0);
			return st;
		});
	}

	static Task task(int id) {
		for (Task t : TASKS)
			if (t.id == id)
				return t;
		return null;
	}

	/** 招募伙伴的任务：接了，又有了伙伴，就可以领奖 */
	int status(Player p, State st, Task t) {
		int status = st.status.get(t.id);
		if (t.pattern == 4 && status == 1 && !server.partners.state(p.roleId).own.isEmpty())
			status = 2;
		return status;
	}

	void tasks(Session s, Request r, Reply out) throws IOException {
		Player p = s.player;
		State st = state(p.roleId);
		String tip = "";
		boolean ok = true;
		if (r.params.length > 0) {
			int op = r.num(0);
			Task t = task(r.num(1));
			Integer status = t == null ? null : st.status.get(t.id);
			String refuse = status == null ? "没有这个任务"
					: op == 1 ? (status != 0 ? "已经接了这个任务" : p.level < t.level ? "等级不够" : null)
					: op == 2 ? (status == 0 ? "还没有接这个任务" : null) : (status(p, st, t) != 2 ? "任务还没有完成" : null);
			ok = refuse == null;
			tip = !ok ? refuse : op == 1 ? accept(st, t) : op == 2 ? giveUp(st, t) : claim(s, st, t);
		}
		write(p, st, ok, tip, out);
	}

	String accept(State st, Task t) {
		st.status.put(t.id, 1);
		return "接受了任务：" + t.name;
	}

	String giveUp(State st, Task t) {
		st.status.put(t.id, 0);
		return "放弃了任务：" + t.name;
	}

	/** 领奖：经验、铜钱、声望，主线开出下一个 */
	String claim(Session s, State st, Task t) throws IOException {
		Player p = s.player;
		st.status.remove(t.id);
		st.done.add(t.id);
		StringBuilder got = new StringBuilder("领取了奖励：");
		for (int[] prise : t.prises) {
			if (prise[0] == 0) {
				p.exp += prise[1];
				Partners.push(s, 13, p.exp);
			} else if (prise[0] == 1) {
				p.money += prise[1];
				Partners.push(s, 14, p.money);
			} else {
				p.shengWang += prise[1];
				Partners.push(s, 16, p.shengWang);
			}
			got.append(PRISE_NAMES[prise[0]]).append('+').append(prise[1]).append(' ');
		}
		for (int i = 0; t.main && i + 1 < TASKS.length; i++)
			if (TASKS[i] == t && TASKS[i + 1].main)
				st.status.put(TASKS[i + 1].id, 0);
		return got.toString().trim();
	}

	/** 和 NPC 说话：在它所在的城市、交任务的对话任务可以领奖 */
	void talked(Session s, int npcId) throws IOException {
		if (s == null || s.player == null)
			return;
		State st = state(s.player.roleId);
		boolean changed = false;
		for (Task t : TASKS) {
			Integer status = st.status.get(t.id);
			if (status != null && status == 1 && (t.pattern == 0 || t.pattern == 3) && t.enpc == npcId
					&& t.ecity == s.player.cityId) {
				st.status.put(t.id, 2);
				changed = true;
			}
		}
		if (changed) {
			Reply push = new Reply(18);
			write(s.player, st, true, "", push);
			s.push(push);
		}
	}

	/** boolean 成功, UTF 提示, byte n × 任务（主线在前） */
	void write(Player p, State st, boolean ok, String tip, Reply out) throws IOException {
		List<Task> list = new ArrayList<Task>();
		for (Task t : TASKS)
			if (st.status.containsKey(t.id))
				list.add(t);
		out.writeBoolean(ok);
		out.writeUTF(tip);
		out.writeByte(list.size());
		for (Task t : list) {
			out.writeShort(t.id);
			out.writeUTF(t.name);
			out.writeByte(status(p, st, t));
			out.writeShort(t.level);
			out.writeByte(t.pattern);
			out.writeUTF(t.target);
			out.writeShort(t.snpc);
			out.writeUTF(t.snpcName);
			out.writeShort(t.snpc);
			out.writeShort(t.scity);
			out.writeShort(t.enpc);
			out.writeUTF(t.enpcName);
			out.writeShort(t.enpc);
			out.writeShort(t.ecity);
			if (t.pattern == 4) {
				out.writeByte(1);
				out.writeUTF("伙伴");
				out.writeInt(Math.min(1, server.partners.state(p.roleId).own.size()));
				out.writeInt(1);
			} else {
				out.writeByte(0);
			}
			out.writeByte(t.prises.length);
			for (int[] prise : t.prises) {
				out.writeByte(prise[0]);
				out.writeUTF(PRISE_NAMES[prise[0]]);
				out.writeInt(prise[1]);
			}
		}
	}
}
