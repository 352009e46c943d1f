/*
 * Base class shared by the main-scene tests. enter() takes the StandIn, calls Logins.fresh(), logs
 * in and registers a role with the given name, and keeps Database.screenXYJ as screen. enter()
 * must run first in every test, because both tap methods and all the fields depend on what it
 * sets. field() reads declared fields by reflection, including private ones.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertNotNull;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.xyj.Harness;
import cn.kk.xyj.Logins;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.Database;

import java.lang.reflect.Field;

import standin.StandIn;

/**
 * 伙伴、道术、任务的测试共用：注册并创建角色进主场景（关掉进城时的系统公告），点组件的正中
 */
abstract class OnMainScreen {
	StandIn s;
	Harness h;
	XYJScreen screen;

	void enter(String user) throws Exception {
		s = Harness.standIn();
		Logins.fresh();
		h = new Harness().startAllowed().toLoginLayer().registerAndCreateRole(user, user);
		screen = Database.screenXYJ;
		assertNotNull(screen);
		// If the notice does not show within 15000 ms, enter() carries on without closing
		// anything.
		if (h.waitUntil(() -> screen.layerSystemNotice != null && screen.layerSystemNotice.isVisible(), 15000))
			tap(field(screen.layerSystemNotice, "buttonClose"));
	}

	/**
	 * Taps the centre of the component's collision box.
	 */
	void tap(LComponent c) {
		RectBox r = c.getCollisionBox();
		h.tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	/** 点组件里 (x, y) 处（相对组件的左上角） */
	void tap(LComponent c, int x, int y) {
		RectBox r = c.getCollisionBox();
		h.tap(r.x + x, r.y + y);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		// The cast is unchecked, so a wrong target type fails with ClassCastException where the
		// caller assigns the result.
		return (T) f.get(o);
	}
}
