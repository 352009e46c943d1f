package standin;

import standin.GameServer.Session;
import standin.Frames.Reply;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 替身服务器的新手引导部分：每个角色还没做完的引导（跟在功能按钮后面，43 和进游戏 4 的回复里），
 * 做完一个（50）就不再给。新角色要做哪些由 -Dstandin.guides=13,10,20,11,8,21 设定（培养、驿站、竞技场、
 * 阵法、奇术、四方城；还有 1 装备、2 自动寻路、3 人物属性、4 聊天、6 强化、7 强化冷却、12 委派），
 * 默认没有：新角色的引导都算做完了。
 */
public class Guide {
	public final Map<Integer, Set<Byte>> left = new ConcurrentHashMap<Integer, Set<Byte>>();

	Guide(GameServer server) {
		server.handlers.put(50, this::finish);
	}

	/** 角色还没做完的引导 */
	public Set<Byte> left(int roleId) {
		return left.computeIfAbsent(roleId, k -> {
			Set<Byte> set = new ConcurrentSkipListSet<Byte>();
			for (String id : System.getProperty("standin.guides", "").split(","))
				if (!id.trim().isEmpty())
					set.add(Byte.valueOf(id.trim()));
			return set;
		});
	}

	/** byte n, n × byte 引导 */
	void write(int roleId, Reply out) throws IOException {
		List<Byte> list = new ArrayList<Byte>(left(roleId));
		out.writeByte(list.size());
		for (byte id : list)
			out.writeByte(id);
	}

	/** 做完一个引导：{byte 引导}，回复没有内容 */
	void finish(Session s, Frames.Request r, Reply out) {
		left(s.player.roleId).remove((byte) r.num(0));
	}
}
