package standin;

import standin.Frames.Reply;
import standin.Frames.Request;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 替身服务器的通行证和游戏服务器部分，不是真正的游戏服务器：账号、角色和它们的数据都在内存中，
 * 只做客户端的功能看得见结果所需的事。游戏服务器在 socket 上，也可经 HTTP（/game）访问。
 */
public class GameServer {
	/** 处理一个命令：读请求，写回复，可以给会话推送 */
	public interface Handler {
		void handle(Session s, Request r, Reply out) throws IOException;
	}

	public static class Account {
		public String username, passwd;
		public int roleId;
	}

	/** 一个角色在服务器上的数据 */
	public static class Player {
		public int roleId;
		public String nickname;
		/** 创建时选的头像（职业）0-3；形象（动作文件 id，从 1 起）是 head + 1 */
		public byte head;
		/** 新角色的等级可用 -Dstandin.level=N 设定 */
		public short level = Integer.getInteger("standin.level", 1).shortValue(), huoLi = 100, cityId = 1, mainCityId = 1;
		public int exp, maxExp = 100, hp = 500, money = 10000, gold = 100, shengWang;
		public byte bagSize = 40, vipLevel;
	}

	/** 登录游戏后的会话；推送经 socket 立即发出，HTTP 时随下一个回复发出 */
	public static class Session {
		public long id;
		public Account account;
		public Player player;
		DataOutputStream socket;
		final List<byte[]> pending = new ArrayList<byte[]>();

		public synchronized void push(Reply frame) throws IOException {
			if (socket != null) {
				synchronized (socket) {
					Frames.write(socket, frame.frame());
					socket.flush();
				}
			} else {
				pending.add(frame.frame());
			}
		}
	}

	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	public final Map<String, Account> tickets = new ConcurrentHashMap<String, Account>();
	public final Map<Integer, Player> players = new ConcurrentHashMap<Integer, Player>();
	public final Map<Long, Session> sessions = new ConcurrentHashMap<Long, Session>();
	public final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();
	public final MainCity city;
	public final Arena arena;
	public final Chat chat;
	/** 伙伴、委派、道术、阵法；任务 */
	public final Partners partners;
	public final Tasks tasks;
	final Random random = new Random();
	final ServerSocket server;
	final int httpPort;
	private long lastSession = 1;
	private int lastRole = 10000;
	/** 物品：背包、装备、商店 */
	public final Bag bag;
	/** 强化、宝石、培养 */
	public final Grow grow;
	/** 没做完的新手引导 */
	public final Guide guide = new Guide(this);

	public GameServer(int socketPort, int httpPort) throws IOException {
		this.httpPort = httpPort;
		server = new ServerSocket();
		server.bind(new InetSocketAddress("127.0.0.1", socketPort));
		login();
		Platform.register(this);
		city = new MainCity(this, new java.io.File(System.getProperty("standin.reshome", "stubs/reshome")));
		arena = new Arena(this);
		chat = new Chat(this);
		partners = new Partners(this);
		tasks = new Tasks(this);
		Thread t = new Thread(this::accept, "stand-in game server");
		t.setDaemon(true);
		t.start();
		bag = new Bag(this);
		grow = new Grow(this);
	}

	public int port() {
		return server.getLocalPort();
	}

	void accept() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				Thread t = new Thread(() -> serve(socket), "stand-in connection");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
			}
		}
	}

	void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			Session s = null;
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				Request r = new Request(new DataInputStream(new java.io.ByteArrayInputStream(frame)));
				Session known = sessions.get(r.sessionId);
				if (known != null)
					s = known;
				Reply reply;
				synchronized (this) {
					reply = handle(s, r);
					if (r.cmd == 1 && sessions.get(lastSession) != null) {
						// 这个连接换了会话，旧会话的推送不再发到这里
						if (s != null)
							s.socket = null;
						s = sessions.get(lastSession);
						s.socket = out;
					}
				}
				synchronized (out) {
					Frames.write(out, reply.frame());
					out.flush();
				}
			}
		} catch (IOException e) {
			// 连接关闭
		}
	}

	/** HTTP 上的一个请求：回复体是待发的推送和这个回复 */
	public byte[] http(byte[] body) throws IOException {
		Request r = new Request(new DataInputStream(new java.io.ByteArrayInputStream(body)));
		Session s = sessions.get(r.sessionId);
		Reply reply;
		synchronized (this) {
			reply = handle(s, r);
			if (r.cmd == 1)
				s = sessions.get(lastSession);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (s != null) {
			synchronized (s) {
				for (byte[] f : s.pending)
					Frames.write(out, f);
				s.pending.clear();
			}
		}
		Frames.write(out, reply.frame());
		return bytes.toByteArray();
	}

	synchronized Reply handle(Session s, Request r) throws IOException {
		Reply out = new Reply(r.cmd);
		Handler h = handlers.get(r.cmd);
		if (h != null)
			h.handle(s, r, out);
		return out;
	}

	static final String[] SURNAMES = { "李", "王", "张", "刘", "陈", "杨", "赵", "孙", "周", "吴" };
	public static final String[] MALE = { "逍遥", "天行", "无忌", "长风", "破军", "凌云", "战天", "青锋" };
	public static final String[] FEMALE = { "灵儿", "月如", "紫萱", "雪见", "婉儿", "若曦", "青鸾", "霜华" };

	/** 通行证（9 登录、10 注册、150 服务器列表）和登录游戏的命令 */
	void login() {
		handlers.put(150, (s, r, out) -> {
			// 服务器多于一屏（7 行 3 列），服务器列表才能拖动；都在这个游戏服务器上
			String[] names = { "一区 花果山", "二区 水帘洞", "三区 高老庄", "四区 流沙河", "五区 火焰山", "六区 通天河",
					"七区 女儿国", "八区 盘丝洞", "九区 狮驼岭", "十区 小雷音", "十一区 五庄观", "十二区 黑风山",
					"十三区 白骨洞", "十四区 平顶山", "十五区 乌鸡国", "十六区 车迟国", "十七区 金兜洞", "十八区 琵琶洞",
					"十九区 无底洞", "二十区 凤仙郡", "二十一区 玉华州", "二十二区 金平府", "二十三区 天竺国", "二十四区 灵山",
					"二十五区 蟠桃园", "二十六区 兜率宫", "二十七区 南天门", "二十八区 凌霄殿", "二十九区 广寒宫", "三十区 龙宫" };
			out.writeShort(names.length);
			for (int i = 0; i < names.length; i++) {
				out.writeShort(i + 1);
				out.writeUTF(names[i]);
				out.writeUTF("127.0.0.1:" + httpPort + "/game");
				out.writeUTF("127.0.0.1:" + port());
			}
		});
		handlers.put(10, (s, r, out) -> {
			String name = r.str(0);
			if (accounts.containsKey(name)) {
				out.writeBoolean(false);
				out.writeUTF("该账号已被注册");
				return;
			}
			Account a = new Account();
			a.username = name;
			a.passwd = r.str(1);
			accounts.put(name, a);
			ticket(a, out);
		});
		handlers.put(9, (s, r, out) -> {
			Account a = accounts.get(r.str(0));
			if (a == null || !a.passwd.equals(r.str(1))) {
				out.writeBoolean(false);
				out.writeUTF(a == null ? "账号不存在" : "密码错误");
				return;
			}
			ticket(a, out);
		});
		handlers.put(1, (s, r, out) -> {
			Account a = tickets.get(r.str(0));
			if (a == null) {
				out.writeBoolean(false);
				out.writeLong(1);
				out.writeInt(0);
				return;
			}
			Session session = new Session();
			session.id = ++lastSession;
			session.account = a;
			session.player = players.get(a.roleId);
			sessions.put(session.id, session);
			out.writeBoolean(true);
			out.writeLong(session.id);
			out.writeInt(a.roleId);
		});
		handlers.put(5, (s, r, out) -> {
			String nickname = r.str(0).trim();
			String reason = nickname.isEmpty() || nickname.equals("请输入角色名称") ? "请输入角色名称" : null;
			for (Player p : players.values())
				if (p.nickname.equals(nickname))
					reason = "该名字已被使用";
			if (s == null || reason != null) {
				out.writeBoolean(false);
				out.writeInt(0);
				out.writeUTF(s == null ? "请重新登录" : reason);
				return;
			}
			Player p = new Player();
			p.roleId = ++lastRole;
			p.nickname = nickname;
			p.head = (byte) r.num(1);
			players.put(p.roleId, p);
			s.account.roleId = p.roleId;
			s.player = p;
			out.writeBoolean(true);
			out.writeInt(p.roleId);
			out.writeUTF("");
		});
		handlers.put(4, (s, r, out) -> {
			Player p = players.get(r.num(0));
			out.writeInt(p.roleId);
			out.writeUTF(p.nickname);
			out.writeShort(p.head + 1);
			out.writeByte(p.head);
			out.writeShort(p.level);
			out.writeInt(p.exp);
			out.writeInt(p.maxExp);
			out.writeInt(p.hp);
			out.writeInt(p.money);
			out.writeInt(p.gold);
			out.writeInt(p.shengWang);
			out.writeShort(p.huoLi);
			out.writeByte(p.bagSize);
			out.writeByte(p.vipLevel);
			out.writeShort(p.cityId);
			out.writeShort(p.mainCityId);
			out.writeLong(System.currentTimeMillis());
			city.writeButtons(p.roleId, out);
			partners.writeOwn(p.roleId, out);
		});
		handlers.put(79, (s, r, out) -> {
			// 1 男 0 女
			String[] given = r.num(0) == 1 ? MALE : FEMALE;
			out.writeUTF(SURNAMES[random.nextInt(SURNAMES.length)] + given[random.nextInt(given.length)]);
		});
	}

	void ticket(Account a, Reply out) throws IOException {
		String ticket = Long.toHexString(random.nextLong());
		tickets.put(ticket, a);
		out.writeBoolean(true);
		out.writeUTF(ticket);
	}
}
