/*
 * Shows a full-size activity list popup. It stacks a background, a close button, a title, an inset
 * panel covered by a KkActivityNode, and two animated arrow sprites above and below that node.
 * onClick closes the layer, or opens a city map once the node reports that its enter entry was
 * hit. moveStep only forwards scrolling to the node. Closing disposes the layer and clears
 * Database.screenXYJ.layerActivity.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkActivityNode;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.utils.CityUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 活动界面
 */
public class ActivityLayer extends LLayer implements ActivityCst {

	/**
	 * Public so other code can reach the node; its clickIndex picks the city in dealEnterClick.
	 */
	public KkActivityNode actvNode;
	private KkButton buttonClose;

	/**
	 * 构造函数
	 * 
	 * @param w
	 *            Layer的宽
	 * @param h
	 *            Layer的高
	 */
	public ActivityLayer(int w, int h) {
		super(w, h);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		KkBackground bg = new KkBackground(getWidth(), getHeight(), 6);
		add(bg);
		bg.setLocation(0, 0);

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		KkTitleNode title = new KkTitleNode(148, 27);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 5);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getEctypeImage(61));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));

		// Inset panel: 12 px margin left and right, 45 px at the top and 20 at the bottom, so a
		// 400x300 layer gives a 376x235 panel at (12,45).
		KkBackground bgVice = new KkBackground(getWidth() - 24, getHeight() - 65, 3);
		add(bgVice);
		bgVice.setLocation(12, 45);

		// The node is given exactly the inset panel's size and position, so scrolling content
		// stays inside it.
		actvNode = new KkActivityNode(bgVice.getWidth(), bgVice.getHeight());
		add(actvNode);
		actvNode.setLocation(bgVice.getX(), bgVice.getY());

		KkSprite arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowUp);
		arrowUp.offsetX = 0;
		arrowUp.animation = true;

		arrowUp.setDirection(1);
		// In Java `-` binds tighter than `>>`, so this is (width - arrowWidth) / 2, centring the
		// arrow; e.g. 400 and 24 give 188.
		double xLoc = getWidth() - arrowUp.getWidth() >> 1;
		// The upper arrow sits 40 px below the title's bottom edge.
		double yLoc = title.getLocation().getY() + title.getHeight() + 40;
		arrowUp.setLocation(xLoc, yLoc);

		KkSprite arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
		add(arrowDown);
		arrowDown.offsetX = 0;
		arrowDown.animation = true;

		arrowDown.setDirection(3);
		xLoc = getWidth() - arrowDown.getWidth() >> 1;
		// The lower arrow sits 40 px above the layer's bottom edge.
		yLoc = getHeight() - 40;
		arrowDown.setLocation(xLoc, yLoc);
	}

	/**
	 * 释放资源
	 */
	public void dispose() {
		// Id 61 is the same id used above for the title's name image; it is passed to setImage
		// before the parent dispose runs.
		ImagesPacksack.getInstance().setImage(61);
		super.dispose();
	}

	/**
	 * 是否可见的设置
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// Hiding is also the teardown path: dispose, detach from the shared screen and clear its
		// layerActivity reference; System.gc is only a hint to the VM.
		if (!visible) {
			dispose();

			Database.screenXYJ.removeComponent(Database.screenXYJ.layerActivity);
			Database.screenXYJ.layerActivity = null;
			System.gc();
		}
	}

	/**
	 * 移动步长
	 * 
	 * @param step
	 */
	public void moveStep(int step) {
		actvNode.moveStep(step);
	}

	/**
	 * 处理进入点击
	 */
	public void dealEnterClick() {
		// clickIndex must be a valid index into BOSS_CITY_IDS, otherwise an
		// ArrayIndexOutOfBoundsException is thrown.
		CityUtils.openTargetCityMap(Database.screenXYJ, BOSS_CITY_IDS[actvNode.clickIndex]);
	}

	/**
	 * 点击
	 * 
	 * @param x
	 *            点击的x坐标
	 * @param y
	 *            点击的y坐标
	 */
	public void onClick(int x, int y) {
		// The close button is tested first; the node's own onClick must return true before the
		// enter action runs.
		if (StatusUtils.isClick(buttonClose)) {
			//点击关闭按钮
			this.setVisible(false);
		} else if (StatusUtils.isClick(actvNode)) {
			//点击"进入"
			if (actvNode.onClick(x, y)) {
				dealEnterClick();
			}
		}
	}

	/**
	 * 复位
	 * 
	 */
	public void reset() {

	}
}
