package standin;

import standin.Frames.Reply;
import standin.Frames.Request;
import standin.GameServer.Player;
import standin.GameServer.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 替身服务器的聊天和好友：发言（42，喇叭花 2 元宝）、好友操作（72）、好友和黑名单（73）、附近的玩家（74），
 * 聊天的推送（41）。另有一个替身玩家“云游道人”，隔一会儿按自己的状态说一句话。
 */
public class Chat {
	/** 喇叭的价钱（元宝） */
	static final int HORN_GOLD = 2;
	/** 新的会话先收到最近的几条 */
	static final int HISTORY = 10;

	/** 一条聊天：频道 0 全部 1 帮派 2 私聊 3 喇叭 */
	public static class Line {
		public int channel, fromId, toId;
		public String fromName, toName, content;
	}

	final GameServer server;
	/** 所有的聊天，按先后 */
	public final List<Line> lines = new ArrayList<Line>();
	/** 每个会话下一条该收的聊天 */
	final Map<Long, Integer> cursors = new HashMap<Long, Integer>();
	/** 好友（双方的）和黑名单，按角色id */
	public final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
	public final Map<Integer, Set<Integer>> blacklists = new HashMap<Integer, Set<Integer>>();

	/** 替身玩家：在主城修炼、得宝贝、和人切磋，新加的好友私聊打招呼 */
	public final Player wanderer = new Player();
	/** 隔多久说一句（毫秒） */
	public long speakEvery = 15000;
	int ticks;
	final Set<Integer> greeted = new HashSet<Integer>();
	/** 它的宝贝 */
	public int goodsId = 1;
	public String goodsName = "青锋剑";
	/** 它打过的仗：战报id → 对手（战斗由擂台算出、记下，战报能回放） */
	public final Map<Long, String> fights = new LinkedHashMap<Long, String>();

	Chat(GameServer server) {
		this.server = server;
		wanderer.roleId = 9000;
		wanderer.nickname = "云游道人";
		wanderer.level = 10;
		server.players.put(wanderer.roleId, wanderer);
		server.handlers.put(42, this::send);
		server.handlers.put(72, this::friend);
		server.handlers.put(73, this::friendList);
		server.handlers.put(74, this::nearby);
		Thread t = new Thread(() -> {
			long last = System.currentTimeMillis();
			while (true) {
				try {
					Thread.sleep(1000);
					if (System.currentTimeMillis() - last < speakEvery)
						continue;
					last = System.currentTimeMillis();
					synchronized (server) {
						speak();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "stand-in wanderer");
		t.setDaemon(true);
		t.start();
	}

	static Set<Integer> set(Map<Integer, Set<Integer>> map, int roleId) {
		return map.computeIfAbsent(roleId, k -> new LinkedHashSet<Integer>());
	}

	/** 发言：{int 对象（&gt;=0 私聊的角色，-1 喇叭，-2 全部，-3 帮派）, UTF 内容}，回复 boolean 成功, UTF 失败的原因 */
	void send(Session s, Request r, Reply out) throws IOException {
		int to = r.num(0);
		String content = r.str(1);
		Player me = s.player, target = to >= 0 ? server.players.get(to) : null;
		String reason = content.trim().isEmpty() ? "请输入内容"
				: to == -3 ? "你还没有加入帮派"
				: to == -1 && me.gold < HORN_GOLD ? "元宝不足，喇叭需要" + HORN_GOLD + "元宝"
				: to >= 0 && target == null ? "该玩家不存在"
				: to == me.roleId ? "不能和自己私聊"
				: target != null && set(blacklists, to).contains(me.roleId) ? target.nickname + "已将你加入黑名单" : null;
		out.writeBoolean(reason == null);
		out.writeUTF(reason == null ? "" : reason);
		if (reason != null)
			return;
		if (to == -1) {
			me.gold -= HORN_GOLD;
			pushInfo(me.roleId, 15, me.gold);
		}
		add(to == -1 ? 3 : to >= 0 ? 2 : 0, me, target, content);
	}

	/** 记下一条聊天，推给该收的会话 */
	public void add(int channel, Player from, Player to, String content) {
		Line l = new Line();
		l.channel = channel;
		l.fromId = from.roleId;
		l.fromName = from.nickname;
		l.toId = to == null ? 0 : to.roleId;
		l.toName = to == null ? "" : to.nickname;
		l.content = content;
		lines.add(l);
		for (Session s : server.sessions.values())
			deliver(s);
	}

	/** 把会话还没收到、又该收的聊天推给它：私聊只给双方，别的不给把说话人拉黑的 */
	void deliver(Session s) {
		if (s.player == null)
			return;
		int roleId = s.player.roleId;
		int i = cursors.computeIfAbsent(s.id, k -> Math.max(0, lines.size() - HISTORY));
		try {
			for (; i < lines.size(); i++) {
				Line l = lines.get(i);
				if (l.channel == 2 ? l.fromId == roleId || l.toId == roleId
						: !set(blacklists, roleId).contains(l.fromId)) {
					Reply p = new Reply(41);
					p.writeByte(l.channel);
					p.writeInt(l.fromId);
					p.writeUTF(l.fromName);
					p.writeInt(l.toId);
					p.writeUTF(l.toName);
					p.writeUTF(l.content);
					s.push(p);
				}
			}
		} catch (IOException e) {
			// 连接已关闭
		}
		cursors.put(s.id, lines.size());
	}

	/** 推送一个属性变化（Role.changePartnerInfo）给这个角色的会话 */
	void pushInfo(int roleId, int type, int value) {
		for (Session s : server.sessions.values()) {
			try {
				if (s.player != null && s.player.roleId == roleId)
					MainCity.pushInfo(s, type, value, 0);
			} catch (IOException e) {
				// 连接已关闭
			}
		}
	}

	/**
	 * 好友操作：{int 角色, byte 1 加好友 2 删好友 3 加入黑名单 4 移出黑名单}，
	 * 回复 byte 操作, boolean 成功, int 角色, UTF 成功时为名字，失败时为原因。好友是双方的，对方收到推送 31/32
	 */
	void friend(Session s, Request r, Reply out) throws IOException {
		int id = r.num(0), op = r.num(1);
		Player me = s.player, other = server.players.get(id);
		Set<Integer> myFriends = set(friends, me.roleId), myBlack = set(blacklists, me.roleId);
		String name = other == null ? "" : other.nickname;
		String reason = other == null ? "该玩家不存在"
				: id == me.roleId ? "不能对自己操作"
				: op == 1 && myFriends.contains(id) ? name + "已经是你的好友"
				: op == 1 && set(blacklists, id).contains(me.roleId) ? name + "已将你加入黑名单"
				: op == 2 && !myFriends.contains(id) ? name + "不是你的好友"
				: op == 3 && myBlack.contains(id) ? name + "已经在黑名单中"
				: op == 4 && !myBlack.contains(id) ? name + "不在黑名单中" : null;
		out.writeByte(op);
		out.writeBoolean(reason == null);
		out.writeInt(id);
		out.writeUTF(reason == null ? name : reason);
		if (reason != null)
			return;
		myBlack.remove(id);
		if (myFriends.remove(id)) {
			set(friends, id).remove(me.roleId);
			pushInfo(id, 32, me.roleId);
		}
		if (op == 1) {
			myFriends.add(id);
			set(friends, id).add(me.roleId);
			pushInfo(id, 31, me.roleId);
		} else if (op == 3) {
			myBlack.add(id);
		}
	}

	/** 好友和黑名单：short n, n × (int 角色, UTF 名字, byte 2 好友 3 黑名单) */
	void friendList(Session s, Request r, Reply out) throws IOException {
		List<Integer> ids = new ArrayList<Integer>(set(friends, s.player.roleId));
		int nFriends = ids.size();
		ids.addAll(set(blacklists, s.player.roleId));
		out.writeShort(ids.size());
		for (int i = 0; i < ids.size(); i++) {
			out.writeInt(ids.get(i));
			out.writeUTF(server.players.get(ids.get(i)).nickname);
			out.writeByte(i < nFriends ? 2 : 3);
		}
	}

	/** 附近的玩家（同城在线的和云游道人）：short n, n × (int 角色, UTF 名字)；还没收到的聊天随后推送 */
	void nearby(Session s, Request r, Reply out) throws IOException {
		Map<Integer, Player> near = new LinkedHashMap<Integer, Player>();
		if (wanderer.cityId == s.player.cityId)
			near.put(wanderer.roleId, wanderer);
		for (Session o : server.sessions.values())
			if (o.player != null && o.player != s.player && o.player.cityId == s.player.cityId)
				near.put(o.player.roleId, o.player);
		out.writeShort(near.size());
		for (Player p : near.values()) {
			out.writeInt(p.roleId);
			out.writeUTF(p.nickname);
		}
		deliver(s);
	}

	/** 云游道人说一句话：轮流说修炼、宝贝和切磋；新加它为好友的，私聊打个招呼 */
	public void speak() {
		Player w = wanderer;
		for (int id : set(friends, w.roleId)) {
			Player p = server.players.get(id);
			if (greeted.add(id))
				add(2, w, p, p.nickname + "，多谢加我为好友！我现在" + w.level + "级，有空一起切磋。");
		}
		switch (ticks++ % 3) {
		case 0:
			w.exp += 40;
			if (w.exp >= w.maxExp) {
				w.exp -= w.maxExp;
				w.level++;
				w.maxExp += 50;
				add(0, w, null, "我升到" + w.level + "级了！");
			} else {
				add(0, w, null, "修炼中，离" + (w.level + 1) + "级还差" + (w.maxExp - w.exp) + "点经验。");
			}
			break;
		case 1:
			add(0, w, null, "新得了一件宝贝<g" + goodsId + ":" + goodsName + "/>，各位道友请看。");
			break;
		default:
			// 和同城等级最高的玩家切磋，像擂台的战斗一样按双方的数值打一场
			Player best = null;
			for (Session o : server.sessions.values())
				if (o.player != null && o.player.cityId == w.cityId && (best == null || o.player.level > best.level))
					best = o.player;
			String opponent = best == null ? "山中的妖怪" : best.nickname;
			Arena.Fight f = server.arena.fight(new Arena.Fighter[] { Arena.ofPlayer(w, 0) }, new Arena.Fighter[] {
					best == null ? Arena.ofLevel(opponent, 3, w.level) : Arena.ofPlayer(best, 0) }, w.roleId, best == null ? 0 : best.roleId);
			fights.put(f.id, opponent);
			add(0, w, null, "刚和" + opponent + "切磋，" + (f.leftWin ? "侥幸赢了" : "输了") + "，<f" + f.id + ":战报/>");
		}
	}
}
