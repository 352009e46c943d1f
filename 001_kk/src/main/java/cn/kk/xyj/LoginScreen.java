/*
 * Login-flow screen that shows one full-screen layer at a time: logo, a login variant, server
 * list, registration or role creation. Each toXxx method first calls hideAllLayer, which removes,
 * disposes and nulls every layer, so the null check that follows always builds a new layer.
 * Touch-ups go first to a visible confirm layer, then to the first other layer whose onClick test
 * passes. Touch-moves implement drag scrolling of the server list: a start point is recorded on
 * the list, scrolling begins after a large enough vertical move, and each later delta is passed to
 * ServersLayer.moveStep.
 */
package cn.kk.xyj;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.ServersLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.core.timer.LTimerContext;
import cn.kk.xyj.layer.BaseLoginLayer;
import cn.kk.xyj.layer.CreateRoleLayer;
import cn.kk.xyj.layer.CustomConfirmLayer;
import cn.kk.xyj.layer.KkScreen;
import cn.kk.xyj.layer.Login91Layer;
import cn.kk.xyj.layer.LoginLayer;
import cn.kk.xyj.layer.LoginUCLayer;
import cn.kk.xyj.layer.LogoLayer;
import cn.kk.xyj.layer.RegisterLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.MusicUtils;

public class LoginScreen extends KkScreen {
	public static final byte TYPE_NORMAL = 0;//正常登陆
	public static final byte TYPE_91 = 1;//91登陆
	public LogoLayer layerLogo;
	public BaseLoginLayer layerBaseLogin;
	public CreateRoleLayer layerCreateRole;
	public ServersLayer layerServers;
	public RegisterLayer layerRegister;
	/**
	 * A zero point means no drag has started; (0, 0) serves as the "unset" marker.
	 */
	private Point touchMoveBegin = new Point();// 移动开始坐标
	private Point touchMoveEnd = new Point();// 移动结束坐标
	/**
	 * Once true, the next touch-up on the server layer ends the drag instead of selecting a
	 * server.
	 */
	public boolean isMove = false;// 是否移动

	@Override
	public void draw(LGraphics g) {
	}

	/**
	 * The confirm layer is not removed here; only the flow layers are disposed and nulled, and
	 * disposing the role layer also requests garbage collection.
	 */
	private void hideAllLayer() {
		// 移除所有layer
		if (layerLogo != null) {
			remove(layerLogo);
			layerLogo.dispose();
			layerLogo = null;
		}
		
		if (layerRegister != null) {
			remove(layerRegister);
			layerRegister.dispose();
			layerRegister = null;
		}

		if (layerServers != null) {
			remove(layerServers);
			layerServers.dispose();
			layerServers = null;
		}

		if (layerBaseLogin != null) {
			remove(layerBaseLogin);
			layerBaseLogin.dispose();
			layerBaseLogin = null;
		}
		if (layerBaseLogin != null) {
			remove(layerBaseLogin);
			layerBaseLogin.dispose();
			layerBaseLogin = null;
		}

		if (layerCreateRole != null) {
			remove(layerCreateRole);
			layerCreateRole.dispose();
			layerCreateRole = null;
			System.gc();
		}
	}

	/**
	 * 显示logolayer
	 */
	public void toLogoLayer() {
		// 播放音乐
		MusicUtils.playMusic(0);

		hideAllLayer();
		// hideAllLayer has just nulled the field, so a new layer is created on every call.
		if (layerLogo == null) {
			layerLogo = new LogoLayer(this.getWidth(), this.getHeight(), this);
			this.add(layerLogo);
			layerLogo.setLocation(0, 0);
		}

		layerLogo.setVisible(true);
	}

	/**
	 * 显示普通登陆
	 */
	public void toLoginLayer() {
		hideAllLayer();
		// layerBaseLogin
		if (layerBaseLogin == null) {
			// The normal, 91 and UC variants all share layerBaseLogin, so only one exists at a
			// time and onTouchUp routes to it whichever variant it is.
			layerBaseLogin = new LoginLayer(this.getWidth(), this.getHeight(),
					this);
			this.add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}

		layerBaseLogin.setVisible(true);
	}

	/**
	 * 显示91登陆
	 */
	public void toLogin91Layer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new Login91Layer(this.getWidth(), this.getHeight(),
					this);
			this.add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}

		layerBaseLogin.setVisible(true);
	}
	
	/**
	 * 显示UC登陆
	 */
	public void toLoginUCLayer() {
		hideAllLayer();
		if (layerBaseLogin == null) {
			layerBaseLogin = new LoginUCLayer(this.getWidth(), this.getHeight(),
					this);
			this.add(layerBaseLogin);
			layerBaseLogin.setLocation(0, 0);
		}

		layerBaseLogin.setVisible(true);
	}

	/** 
	 * 显示createrolelayer
	 */
	public void toCreateRoleLayer() {
		hideAllLayer();
		if (layerCreateRole == null) {
			layerCreateRole = new CreateRoleLayer(this.getWidth(),
					this.getHeight(), this);
			this.add(layerCreateRole);
			layerCreateRole.setLocation(0, 0);
		}

		layerCreateRole.setVisible(true);

	}

	@Override
	public void alter(LTimerContext timer) {

	}

	@Override
	public void onTouchDown(Screen.LTouch e) {
		// 如果加入自定义确认框则在此处写入抛出事件是否继续向上传递
		if (layerCustomConfirm != null && layerCustomConfirm.isVisible()) {

		}
	}

	@Override
	public void onTouchUp(Screen.LTouch event) {
		if (layerCustomConfirm != null && layerCustomConfirm.isVisible()) {
			if (onClick(layerCustomConfirm, false)) {
				// The confirm layer receives raw screen coordinates, while ServersLayer converts
				// them to its own coordinates itself.
				layerCustomConfirm.onClick((int) event.getX(),
						(int) event.getY());
			}
		} else if (onClick(layerBaseLogin)) {
			layerBaseLogin.onClick();
		} else if (onClick(layerRegister)) {
			layerRegister.onClick();
		} else if (onClick(layerCreateRole)) {
			layerCreateRole.onClick();
		} else if (onClick(layerServers)) {
			// Releasing after a drag resets both points to zero, so the next move starts a fresh
			// drag, and no server is selected.
			if (isMove) {// 如果正在移动的话
				isMove = false;
				touchMoveBegin.setZero();
				touchMoveEnd.setZero();
			} else {
				layerServers.onClick();
			}
		}
	}

	@Override
	public void onTouchMove(Screen.LTouch event) {
		// 如果加入自定义确认框则在此处写入抛出事件是否继续向上传递
		if (layerCustomConfirm != null && layerCustomConfirm.isVisible()) {

		}
		else if (touchMoveBegin.isZero() && layerServers != null
				&& onClick(layerServers.allServers)) {
			// The start is recorded only when no drag is pending and the touch lies on the full
			// server list.
			touchMoveBegin = getPointByTouch(event);
		} else if (!touchMoveBegin.isZero()) {
			touchMoveEnd = getPointByTouch(event);
			if (isMove) {// 操作移动区域的移动
				// Each step is the distance since the previous move event, because begin is moved
				// to end afterward: moves from y 300 to 310 to 325 give steps of 10 and 15.
				layerServers.moveStep(touchMoveEnd.y - touchMoveBegin.y);
				touchMoveBegin.x = touchMoveEnd.x;
				touchMoveBegin.y = touchMoveEnd.y;
			} else if ((Math.abs((touchMoveEnd.y - touchMoveBegin.y)) > getHeight() / 8)
					&& !isMove) {// 如果移动超过屏幕高度的1/8开始移动移动区域
				isMove = true;
				touchMoveBegin.x = touchMoveEnd.x;
				touchMoveBegin.y = touchMoveEnd.y;
			}
		}
	}

	@Override
	public Point getPointByTouch(Screen.LTouch e) {
		Point current = new Point();
		// Touch coordinates are truncated to whole pixels.
		current.x = (int) e.getX();
		current.y = (int) e.getY();
		return current;
	}

	@Override
	public void dispose() {
		// Child layers are disposed before the base screen is.
		hideAllLayer();
		super.dispose();
		System.out.println("销毁LoginScreen!");
	}

	@Override
	public void onDoubleTouchDown(int x, int y) {
	}

	@Override
	public void onLongTouchDown(int x, int y) {
	}

	/**
	 * 显示确认信息
	 * 
	 * @param actionLayer
	 *            确认动作所要执行的layer
	 * @param context
	 *            显示的信息
	 */
	public void showConfirm(LLayer actionLayer, String context) {
		// Works on Database.screenLogin rather than this instance; the confirm layer is created
		// once at 361 by 150 and reused, centred again on each call.
		if (Database.screenLogin.layerCustomConfirm == null)
			Database.screenLogin.layerCustomConfirm = new CustomConfirmLayer(
					361, 150, Database.screenLogin);
		Database.screenLogin
				.centerOn(Database.screenLogin.layerCustomConfirm);
		Database.screenLogin.layerCustomConfirm.setVisible(true);
		// The action layer and message are set after the layer is made visible.
		Database.screenLogin.layerCustomConfirm
				.setActionComponent(actionLayer);
		Database.screenLogin.layerCustomConfirm.setMessage(context);
	}
}
