package standin;

/**
 * 替身服务器的平台登录，不是真正的平台：通行证命令 9 的第三个参数为 "91" 或 "uc" 时，账号由平台的登录担保，
 * 不查密码（密码是平台的会话），第一次见到的平台账号开一个通行证账号，记为 "平台:账号"。不带平台的登录照旧。
 */
public class Platform {
	static void register(GameServer game) {
		final GameServer.Handler passport = game.handlers.get(9);
		game.handlers.put(9, (s, r, out) -> {
			if (r.str(2).length() == 0) {
				passport.handle(s, r, out);
				return;
			}
			String name = r.str(2) + ":" + r.str(0);
			GameServer.Account a = game.accounts.computeIfAbsent(name, n -> new GameServer.Account());
			a.username = name;
			a.passwd = r.str(1);
			game.ticket(a, out);
		});
	}
}
