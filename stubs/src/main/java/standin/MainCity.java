package standin;

import standin.GameServer.Player;
import standin.GameServer.Session;
import standin.Frames.Reply;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 替身服务器的主城部分：进城（21，地图文件）、城市副本（22）、功能按钮和强化冷却（43）、和 NPC 说话（95、94），
 * 心跳（0）时的推送：活力恢复（90）、系统公告（91）、天下消息（92）。
 */
public class MainCity {
	/** 所有功能按钮：功能菜单 0..6、9，活动按钮 8、9、10、16、25..28 和两个试用 -1、-2，背包的培养 17、丹药 21 */
	static final byte[] ALL_BUTTONS = { 0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 16, 17, 21, 25, 26, 27, 28, -1, -2 };
	/** 活力的上限，每次心跳恢复 1 */
	static final int MAX_HUOLI = 200;
	/** 每个城市的副本：普通 {目标...}，英雄 {目标...} */
	static final Map<Integer, short[][]> ECTYPES = new HashMap<Integer, short[][]>();
	static {
		ECTYPES.put(1, new short[][] { { 101, 102, 103 }, { 201, 202 } });
	}
	/** NPC 对话：选项，和每个选项的回答 */
	static final Map<Integer, String[][]> NPC_TALKS = new HashMap<Integer, String[][]>();
	static {
		NPC_TALKS.put(1, new String[][] { { "打听消息", "离开" }, { "城东的擂台每天都有人比武。", "慢走。" } });
		NPC_TALKS.put(2, new String[][] { { "打听消息", "离开" }, { "四方城的塔越往上越难爬。", "慢走。" } });
		NPC_TALKS.put(3, new String[][] { { "打听消息", "离开" }, { "酒馆里常有高手喝酒。", "慢走。" } });
		NPC_TALKS.put(4, new String[][] { { "打听消息", "离开" }, { "运送的货物路上可能被劫。", "慢走。" } });
		NPC_TALKS.put(5, new String[][] { { "打听消息", "离开" }, { "多培养伙伴，出战更有把握。", "慢走。" } });
	}

	/** 一个角色在城里的状态 */
	public static class CityState {
		public final List<Byte> buttons = new ArrayList<Byte>();
		/** 副本星数和能否进入，按 城市*10+种类 */
		public final Map<Integer, short[]> stars = new HashMap<Integer, short[]>();
		public final Map<Integer, boolean[]> canEnter = new HashMap<Integer, boolean[]>();

		CityState() {
			for (byte b : ALL_BUTTONS)
				buttons.add(b);
		}
	}

	final GameServer server;
	/** 地图文件所在的资源目录 */
	final File resources;
	/** 系统公告，每次登录后看一次 */
	public String noticeTitle = "系统公告", notice;
	/** 天下消息，按先后 */
	public final List<String> broadcasts = new ArrayList<String>();
	public final Map<Integer, CityState> states = new ConcurrentHashMap<Integer, CityState>();
	/** 每个进了城的会话：已收到几条天下消息，-1 为还没看公告 */
	final Map<Long, int[]> entered = new ConcurrentHashMap<Long, int[]>();

	MainCity(GameServer server, File resources) {
		this.server = server;
		this.resources = resources;
		StringBuilder text = new StringBuilder("欢迎来到本服。\n");
		String[] lines = { "每天可在擂台挑战一次以上的对手。", "四方城每层都有奖励，失败可以重来。", "酒馆会谈可以招募伙伴。",
				"活力随时间恢复，最多 200。", "运送货物可以获得铜钱，小心劫镖。", "强化装备后冷却时间内不能再强化。", "帮派功能即将开放。",
				"如有问题请联系客服。" };
		for (String line : lines)
			text.append(line).append('\n');
		notice = text.toString();
		server.handlers.put(0, this::heartbeat);
		server.handlers.put(21, this::enterCity);
		server.handlers.put(22, this::ectypes);
		server.handlers.put(43, this::buttons);
		server.handlers.put(94, this::answer);
		server.handlers.put(95, this::talk);
	}

	public CityState state(int roleId) {
		return states.computeIfAbsent(roleId, k -> new CityState());
	}

	/** 推送一个属性变化（Role.changePartnerInfo） */
	public static void pushInfo(Session s, int type, int value, int partnerId) throws IOException {
		Reply r = new Reply(90);
		r.writeByte(type);
		r.writeInt(value);
		r.writeShort(partnerId);
		s.push(r);
	}

	/** 心跳：进了城的会话收到公告（一次）、没收到的天下消息和恢复的活力 */
	void heartbeat(Session s, Frames.Request r, Reply out) throws IOException {
		int[] seen = s == null ? null : entered.get(s.id);
		if (seen == null)
			return;
		if (seen[1] == 0) {
			seen[1] = 1;
			Reply n = new Reply(91);
			n.writeUTF(noticeTitle);
			n.writeUTF(notice);
			s.push(n);
		}
		synchronized (broadcasts) {
			for (; seen[0] < broadcasts.size(); seen[0]++) {
				Reply b = new Reply(92);
				b.writeUTF(broadcasts.get(seen[0]));
				s.push(b);
			}
		}
		Player p = s.player;
		if (p.huoLi < MAX_HUOLI) {
			p.huoLi++;
			pushInfo(s, 19, p.huoLi, 0);
		}
	}

	/** 进城：{short 城市, UTF 本地地图的 crc}，crc 不同时发地图文件；第一次进城告诉全服 */
	void enterCity(Session s, Frames.Request r, Reply out) throws IOException {
		int cityId = r.num(0);
		File file = new File(resources, "mapfile/" + cityId + ".map");
		out.writeShort(cityId);
		byte[] data = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		boolean send = data != null && !StandIn.crc(data).equals(r.str(1));
		out.writeBoolean(send);
		if (send) {
			out.writeInt(data.length);
			out.write(data);
		}
		if (s == null || s.player == null || data == null)
			return;
		s.player.cityId = (short) cityId;
		if (!entered.containsKey(s.id)) {
			synchronized (broadcasts) {
				entered.put(s.id, new int[] { broadcasts.size(), 0 });
				broadcasts.add(s.player.nickname + " 进入了" + cityName(data));
			}
		}
	}

	/** 城市副本：{short 城市, byte 1 普通 2 英雄} */
	void ectypes(Session s, Frames.Request r, Reply out) throws IOException {
		int cityId = r.num(0), kind = r.num(1);
		short[][] all = ECTYPES.get(cityId);
		short[] targets = all == null ? new short[0] : all[kind == 1 ? 0 : 1];
		CityState st = state(s.player.roleId);
		short[] stars = st.stars.computeIfAbsent(cityId * 10 + kind, k -> new short[targets.length]);
		// 只有第一个副本一开始就能进
		boolean[] can = st.canEnter.computeIfAbsent(cityId * 10 + kind, k -> {
			boolean[] b = new boolean[targets.length];
			if (b.length > 0)
				b[0] = true;
			return b;
		});
		out.writeShort(cityId);
		out.writeByte(kind);
		out.writeByte(targets.length);
		for (int i = 0; i < targets.length; i++) {
			out.writeShort(targets[i]);
			out.writeShort(stars[i]);
			out.writeBoolean(can[i]);
		}
	}

	/** 角色有的功能按钮（可领取都为否）和没做完的引导（Guide），也在进游戏（4）的回复里 */
	public void writeButtons(int roleId, Reply out) throws IOException {
		List<Byte> list = new ArrayList<Byte>(state(roleId).buttons);
		out.writeByte(list.size());
		for (byte b : list) {
			out.writeByte(b);
			out.writeBoolean(false);
		}
		server.guide.write(roleId, out);
	}

	/** 功能按钮和强化冷却（Grow） */
	void buttons(Session s, Frames.Request r, Reply out) throws IOException {
		writeButtons(s.player.roleId, out);
		server.grow.writeCool(s.player.roleId, out);
	}

	/** 和 NPC 说话：{short NPC}，回答 NPC 的名字和选项 */
	void talk(Session s, Frames.Request r, Reply out) throws IOException {
		int npcId = r.num(0);
		String[][] talk = NPC_TALKS.getOrDefault(npcId, new String[][] { { "离开" }, { "……" } });
		out.writeShort(npcId);
		out.writeUTF(npcName(s, npcId));
		out.writeByte(talk[0].length);
		for (String option : talk[0])
			out.writeUTF(option);
	}

	/** 选了 NPC 的第几项：{short NPC, byte 第几项} */
	void answer(Session s, Frames.Request r, Reply out) throws IOException {
		String[][] talk = NPC_TALKS.getOrDefault(r.num(0), new String[][] { { "离开" }, { "……" } });
		int i = r.num(1);
		out.writeUTF(i >= 0 && i < talk[1].length ? talk[1][i] : "");
	}

	/** 从地图文件读城市名：short 城市id, UTF 名字, ... */
	static String cityName(byte[] map) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(map));
		in.readShort();
		return in.readUTF();
	}

	/** 从会话所在城市的地图文件读 NPC 名字 */
	String npcName(Session s, int npcId) throws IOException {
		File file = new File(resources, "mapfile/" + s.player.cityId + ".map");
		if (file.isFile()) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
			in.readShort();
			in.readUTF();
			in.readByte();
			in.readShort();
			in.readShort();
			in.skipBytes(in.readByte() * 2);
			for (int n = in.readByte(); n > 0; n--) {
				int id = in.readShort();
				String name = in.readUTF();
				in.skipBytes(6);
				if (id == npcId)
					return name;
			}
		}
		return "NPC";
	}
}
