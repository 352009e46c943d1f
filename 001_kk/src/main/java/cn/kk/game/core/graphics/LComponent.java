/*
 * Base for drawable widgets. It keeps a double position relative to an optional parent layer, plus
 * size, visibility and a tag, and turns the position into screen coordinates. createUI(g) sums
 * positions up the parent chain, caches the result in screenX/screenY, then hands it to the
 * subclass's five-argument createUI and to createCustomUI. Hit boxes are computed from the same
 * sums at call time, so they follow a moved parent without waiting for a redraw.
 */
package cn.kk.game.core.graphics;

import cn.kk.game.core.geom.RectBox;
import cn.kk.game.core.geom.Vector2D;
import cn.kk.game.core.graphics.device.LGraphics;

/**
 * 所有可绘制组件的基类。位置相对于所在的层（在 Screen 上则是屏幕坐标）。
 */
public abstract class LComponent {
	/** 是否显示；子类的 createUI 自己检查它 */
	protected boolean visible = true;
	/** 是否响应拖动（由游戏读取） */
	protected boolean elastic;
	/** 手指是否按在组件上（由游戏设置） */
	public boolean pressed;
	/** 上一次 createUI(g) 时的屏幕坐标 */
	protected int screenX, screenY;
	/** getImageUI 返回的图片，可为 null */
	protected LImage[] imageUI;

	private double x, y;
	private int width, height;
	private int tag;
	// 所在的层；在 Screen 上或未加入时为 null
	private LComponent parent;

	public LComponent(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** 在屏幕坐标 (x, y) 处画出组件 */
	public abstract void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage);

	public abstract String getUIName();

	/** 在组件自己的屏幕位置画出它：先 createUI，再 createCustomUI */
	public void createUI(LGraphics g) {
		// Recomputed before every draw, so a parent moved since the last frame takes effect now.
		screenX = screenX();
		screenY = screenY();
		createUI(g, screenX, screenY, this, getImageUI());
		createCustomUI(g, screenX, screenY, width, height);
	}

	/** 每帧额外的绘制，参数为屏幕上的矩形 */
	protected void createCustomUI(LGraphics g, int x, int y, int w, int h) {
	}

	/** 层在加入或绘制子组件时记下自己 */
	protected static void setParent(LComponent component, LComponent parent) {
		// Screen.add passes null here, which makes the component's position absolute.
		component.parent = parent;
	}

	int screenX() {
		// Recursive sum, truncated at each level: a child at x=10.7 inside a layer at x=100.9
		// lands at 100+10 = 110. The parent chain must not loop, or this recursion never ends.
		return (parent == null ? 0 : parent.screenX()) + x();
	}

	int screenY() {
		return (parent == null ? 0 : parent.screenY()) + y();
	}

	public LImage[] getImageUI() {
		return imageUI;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public int x() {
		return (int) x;
	}

	public int y() {
		return (int) y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Vector2D getLocation() {
		// Returns a new Vector2D on each call; changing it does not move the component.
		return new Vector2D(x, y);
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void setLocation(Vector2D v) {
		setLocation(v.x, v.y);
	}

	/** 屏幕上的矩形，用于点击判断 */
	public RectBox getCollisionBox() {
		// Built from current positions, not from the screenX/screenY cached by the last draw.
		return new RectBox(screenX(), screenY(), width, height);
	}

	public RectBox getDoubleCollisionBox() {
		return getCollisionBox();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setElastic(boolean elastic) {
		this.elastic = elastic;
	}

	/** 对话框的结果回调：0 关闭，1 确定，100+i 第 i 项 */
	public void onClickType(int type) {
	}

	/** 拖动一步的距离 */
	public int getMoveWidth(boolean heavyMode) {
		// Integer division: width 400 gives steps of 20, and widths under 20 give 0. heavyMode
		// does not change the result.
		return width / 20;
	}

	public int getMoveWidth(boolean heavyMode, boolean hor) {
		// hor selects width, otherwise height is used; for example, height 90 gives 4.
		return hor ? width / 20 : height / 20;
	}

	/** 释放资源；容器不会替调用方再调一次 */
	public void dispose() {
	}
}
