/*
 * A container component with an ordered list of children. It draws itself, then each visible child
 * in insertion order, so later children appear on top. Both add and the draw loop make this layer
 * the child's parent. Removing a child or disposing the layer never disposes the children. Button
 * images shared by many screens are loaded once, as static fields, when the class loads.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LBitmap;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 层：装着子组件的组件。子组件的位置相对于层。
 */
public class LLayer extends LComponent {
	/** 关闭按钮：两帧横排（普通、按下） */
	public static final LImage BTN_CLOSE_IMG = GraphicsUtils.loadImage("res/button/close.png", false);
	/** 按钮底图一：两帧横排，及切开的两帧 */
	public static final LImage BTN_BG1_IMG = GraphicsUtils.loadImage("res/button/bg1.png", false);
	/**
	 * frames uses the loaded image directly, so the resource has to be present when the class
	 * loads.
	 */
	public static final LImage[] BTN_BG1_IMGS = frames(BTN_BG1_IMG);
	/** 按钮底图二 */
	public static final LImage BTN_BG2_IMG = GraphicsUtils.loadImage("res/button/bg2.png", false);
	public static final LImage[] BTN_BG2_IMGS = frames(BTN_BG2_IMG);

	// 工作线程会在绘制时增删子组件，所以用写时复制
	private final CopyOnWriteArrayList<LComponent> components = new CopyOnWriteArrayList<LComponent>();

	public LLayer(int width, int height) {
		this(0, 0, width, height);
	}

	public LLayer(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	/**
	 * Splits a two-frame strip in half. A 160-pixel-wide image yields two 80-pixel frames,
	 * starting at x 0 and x 80.
	 */
	private static LImage[] frames(LImage img) {
		LBitmap b = new LBitmap(img);
		int w = img.getWidth() / 2;
		return new LImage[] { b.createBitmap(0, 0, w, img.getHeight()), b.createBitmap(w, 0, w, img.getHeight()) };
	}

	/** 加在最上层 */
	public void add(LComponent c) {
		setParent(c, this);
		components.add(c);
	}

	/** 只移除，不 dispose */
	public void remove(LComponent c) {
		components.remove(c);
	}

	/** 移到最上层 */
	public void sendToFront(LComponent c) {
		// Only a child already in the list is moved; a component that was never added stays out.
		if (components.remove(c)) {
			components.add(c);
		}
	}

	/** 放到层的正中 */
	public void centerOn(LComponent c) {
		// Places the child in the layer's own coordinates. A 200×100 child on an 800×480 layer
		// goes to (300, 190).
		c.setLocation((getWidth() - c.getWidth()) / 2, (getHeight() - c.getHeight()) / 2);
	}

	public boolean contains(LComponent c) {
		return components.contains(c);
	}

	/** 画层自己，再按加入的顺序画可见的子组件 */
	@Override
	public void createUI(LGraphics g) {
		if (!isVisible()) {
			return;
		}
		// The layer itself is drawn before any child, so children appear over it.
		super.createUI(g);
		for (LComponent c : components) {
			if (c.isVisible()) {
				// 同一组件可加在几个层里，画时以当前层为准
				setParent(c, this);
				c.createUI(g);
			}
		}
	}

	/** 层自己的绘制，默认没有 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
	}

	@Override
	public String getUIName() {
		return "Layer";
	}

	/** 每帧更新的钩子，elapsedTime 为毫秒 */
	public void action(long elapsedTime) {
	}

	/** 按下的钩子 */
	public void downClick(int x, int y) {
	}

	/** 抬起的钩子 */
	public void upClick(int x, int y) {
	}

	/** 复位的钩子 */
	public void reset() {
	}

	/** 清空子组件，不 dispose 它们（调用方自己 dispose） */
	@Override
	public void dispose() {
		// Children are dropped from the list but not disposed, so the caller must dispose any it
		// owns.
		components.clear();
		super.dispose();
	}
}
