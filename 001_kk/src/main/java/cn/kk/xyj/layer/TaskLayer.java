/*
 * Shows tasks on two pages, accepted and available, chosen by listTask.type (1 accepted, 0
 * available). Every time the layer becomes visible it asks for the task list with operate18CMD in
 * mode 2, the asynchronous mode. A click on a list row is turned by KkListTask into a task and a
 * click kind. That becomes a command 18 request (claim, give up or accept) or an auto path to the
 * task's NPC. Scroll moves are passed on to the list.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkListTask;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.StatusUtils;

/**
 * 任务界面：已接任务和可接任务两页。自动寻路（关掉界面走到 NPC）、领取奖励、放弃和接受任务发命令 18 {操作, 任务}。
 */
public class TaskLayer extends LLayer {
	// 命令 18 的操作
	public static final byte ACCEPT = 1, GIVE_UP = 2, CLAIM = 3;
	private XYJScreen xyjScreen;
	private KkBackground bgImg;
	private KkButton buttonClose, buttonAccepted, buttonCanAccept;
	/**
	 * Public so other code can read or set the page (type) and scroll state.
	 */
	public KkListTask listTask;

	public TaskLayer(int w, int h, XYJScreen xyjScreen) {
		super(w, h);
		this.xyjScreen = xyjScreen;
		bgImg = new KkBackground(w, h, 1);
		buttonAccepted = new KkButton(1, "已接任务", 2, 1, true);
		add(buttonAccepted);
		buttonAccepted.setLocation(50, 12);
		buttonCanAccept = new KkButton(1, "可接任务", 2, 1, true);
		add(buttonCanAccept);
		buttonCanAccept.setLocation(170, 12);
		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(w - buttonClose.getWidth(), 0);
		listTask = new KkListTask(700, 320);
		add(listTask);
		listTask.setLocation(50, 80);
		// This goes through the overridden setVisible, so building the layer already sends the
		// task list request.
		setVisible(true);
	}

	/** 显示时更新任务列表 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Only showing the layer refreshes the list; hiding it sends nothing.
			CommandUtils.operate18CMD((byte) 2);
		}
		super.setVisible(visible);
	}

	/** 背景，当前页的按钮字是黄的；没有任务时说一声 */
	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
		bgImg.createUI(g, x, y, null, null);
		buttonAccepted.setFontColor(listTask.type == 1 ? LColor.yellow : LColor.white);
		buttonCanAccept.setFontColor(listTask.type == 0 ? LColor.yellow : LColor.white);
		// The message needs showData to be non-null and empty; a null list draws nothing.
		if (listTask.showData != null && listTask.showData.isEmpty()) {
			LFont old = g.getFont();
			g.setFont(LFont.getFont(20));
			KkLabel.drawText(g, listTask.type == 1 ? "没有已接的任务" : "没有可接的任务", x + 300, y + 200, LColor.buttonColor, true);
			g.setFont(old);
		}
	}

	public void onClick(int x, int y) {
		if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
			xyjScreen.setFullComponent(null, false);
		} else if (xyjScreen.onClick(buttonAccepted, false) || xyjScreen.onClick(buttonCanAccept, false)) {
			// The accepted button is tested again to pick the page. The scroll offset resets so
			// the new page starts at its first row.
			listTask.type = (byte) (xyjScreen.onClick(buttonAccepted, false) ? 1 : 0);
			listTask.offsetY = 0;
		} else if (xyjScreen.onClick(listTask, false)) {
			// Converts the screen click into list-local coordinates by subtracting the list's
			// collision box origin.
			TaskData task = listTask.onTouchTaskScreen(x - listTask.getCollisionBox().x, y - listTask.getCollisionBox().y);
			// Kind 0 is the row's main action, 1 gives up, 2 accepts; any other kind does nothing.
			switch (listTask.getTypeClick()) {
			case 0:
				// Status 2 sends a CLAIM request; any other status closes the layer and walks to
				// the task's NPC.
				if (task.getStatus() == 2) {
					Game.synReq(18, new Object[] { CLAIM, task.id });
				} else {
					// 自动寻路：关掉任务界面，走到 NPC 那里
					setVisible(false);
					xyjScreen.setFullComponent(null, false);
					StatusUtils.findPathByTask(task);
					// The control menu is closed after the path is set.
					xyjScreen.closeControlMenu();
				}
				break;
			case 1:
				Game.synReq(18, new Object[] { GIVE_UP, task.id });
				break;
			case 2:
				Game.synReq(18, new Object[] { ACCEPT, task.id });
				break;
			default:
				break;
			}
		}
	}

	public void moveStep(int step) {
		listTask.moveStep(step);
	}

	public void afterMove() {
		listTask.afterMove();
	}
}
