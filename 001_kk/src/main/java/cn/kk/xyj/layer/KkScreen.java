/*
 * Base screen shared by login and the main scene. It records the last touch position and whether a
 * finger is down, and answers hit tests against that stored position. After normal drawing it
 * overlays, in order, the confirm dialog, a timed tip and the sync-wait node, so the last one ends
 * up on top. showTips and openCustomConfirm only set state, which shows at the next createUI.
 */
package cn.kk.xyj.layer;

import android.graphics.Rect;
import android.view.MotionEvent;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.component.SpecialLabelNode;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.StringDraw;
import cn.kk.xyj.utils.Database;

/**
 * 登入界面和主场景共用的画面：点击判断、自定义确认框、提示和同步等待，后三者画在最上面
 */
public abstract class KkScreen extends Screen {
	/** 提示显示的时间 */
	public static final int TIPS_TIME = 2000;
	// 自定义确认框
	public CustomConfirmLayer layerCustomConfirm;
	/** 最近一次触摸的位置（各层也会写它，再用 onClick 判断） */
	public int touchX, touchY;
	/** 手指是否按着 */
	public boolean touching;
	/** 当前的提示，tipsEnd 之后不再画 */
	public StringDraw tips;
	public long tipsEnd;
	private final SpecialLabelNode tipsNode = new SpecialLabelNode(700, 60, null);

	@Override
	public void dispatchTouch(int action, float x, float y) {
		touchX = (int) x;
		touchY = (int) y;
		// Down and move keep touching true; up or cancel sets it false.
		touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		super.dispatchTouch(action, x, y);
	}

	@Override
	public int getTouchX() {
		return touchX;
	}

	@Override
	public int getTouchY() {
		return touchY;
	}

	/**
	 * 当前触点是否点中组件（null 和不可见的组件为 false）
	 */
	public boolean onClick(LComponent c) {
		// Tests the stored touch position, so it reflects the last dispatchTouch, or whatever a
		// layer wrote into touchX and touchY.
		return c != null && c.isVisible() && c.getCollisionBox().contains(touchX, touchY);
	}

	public boolean onClick(LComponent c, boolean b) {
		// The flag is ignored; this behaves exactly like the one-argument form.
		return onClick(c);
	}

	/**
	 * 点 (x, y) 是否点中按钮
	 */
	public boolean onClick(KkFunctionNode c, int x, int y) {
		return c != null && c.isVisible() && c.getCollisionBox().contains(x, y);
	}

	public Point getPointByTouch(Screen.LTouch e) {
		Point p = new Point();
		p.x = (int) e.getX();
		p.y = (int) e.getY();
		return p;
	}

	/** 画面和组件，再画确认框、提示、同步等待 */
	@Override
	public void createUI(LGraphics g) {
		super.createUI(g);
		CustomConfirmLayer confirm = layerCustomConfirm;
		if (confirm != null && confirm.isVisible()) {
			confirm.createUI(g);
		}
		StringDraw t = tips;
		// The tip stops drawing after tipsEnd but stays in the field until the next showTips.
		if (t != null && System.currentTimeMillis() < tipsEnd) {
			Rect r = t.getStrDrawRect();
			// Width is capped at the tip node's 700 plus 40 padding; text 900 wide gives a
			// 740-wide box, and height is the text height plus 20.
			int w = Math.min(r.width(), tipsNode.getWidth()) + 40, h = r.height() + 20;
			KkBackground bg = new KkBackground(w, h, 7);
			bg.createUI(g, (getWidth() - w) / 2, 100, null, null);
			tipsNode.setStringDraw(t);
			// The text starts 20 in from the box's left edge and 10 below its top.
			tipsNode.createUI(g, (getWidth() - w) / 2 + 20, 110, null, null);
		}
		if (Database.waitSynNode != null && Database.waitSynNode.isVisible()) {
			Database.waitSynNode.createUI(g);
		}
	}

	/** 显示一条提示，TIPS_TIME 后消失 */
	public void showTips(StringDraw tips) {
		this.tips = tips;
		tipsEnd = System.currentTimeMillis() + TIPS_TIME;
	}

	/**
	 * 打开自定义确认框，结果回到 layer 的 onClickType：1 确定，-1 确定且不再提示，0 取消
	 */
	public void openCustomConfirm(LLayer layer, String text, boolean showNoTip) {
		// Created once at 361 by 150 and reused; each call re-centres it and replaces the target
		// layer, message and no-tip option.
		if (layerCustomConfirm == null) {
			layerCustomConfirm = new CustomConfirmLayer(361, 150, this);
		}
		centerOn(layerCustomConfirm);
		layerCustomConfirm.setActionComponent(layer);
		layerCustomConfirm.setMessage(text);
		layerCustomConfirm.setShowNoTip(showNoTip);
		layerCustomConfirm.setVisible(true);
	}
}
