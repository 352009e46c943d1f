/*
 * Shared steps for tests that need a role on the main screen. toMain registers a fresh account and
 * role and closes the login notice. tap presses the centre of a component's collision box. fought
 * waits for a fight layer to appear and then to close.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.Database;


/**
 * 擂台、四方城、活动和运送的测试共用：注册一个新角色到主场景，点组件的中间，等战斗播完
 */
public class Arenas {

	/** 新账号 user、角色 nickname 进到主场景，关掉登录后的系统公告 */
	public static Harness toMain(String user, String nickname) throws Exception {
		Harness.standIn();
		Logins.fresh();
		Harness h = new Harness().startAllowed().toLoginLayer().registerAndCreateRole(user, nickname);
		XYJScreen screen = Database.screenXYJ;
		// If the notice shows within 20 s it is closed at (647, 72); otherwise the method simply
		// goes on.
		if (h.waitUntil(() -> screen.layerSystemNotice != null && screen.layerSystemNotice.isVisible(), 20000))
			h.tap(647, 72);
		h.waitMs(300);
		return h;
	}

	/** 点组件的中间 */
	public static void tap(Harness h, LComponent c) {
		// For example, a box at (100, 40) sized 60×20 is tapped at (130, 50).
		h.tap(c.getCollisionBox().x + c.getWidth() / 2, c.getCollisionBox().y + c.getHeight() / 2);
	}

	/** 等战斗开始，再等它播完（战斗界面关闭，回到原处） */
	public static boolean fought(Harness h) {
		// Because of &&, a fight that does not start within 15 s skips the 90 s wait and returns
		// false. The 500 ms pause afterwards lets the screen settle back.
		boolean over = h.waitUntil(() -> Database.screenXYJ.layerArenaFight != null, 15000)
				&& h.waitUntil(() -> Database.screenXYJ.layerArenaFight == null, 90000);
		h.waitMs(500);
		return over;
	}
}
