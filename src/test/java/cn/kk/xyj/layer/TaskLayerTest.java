/*
 * Drives the task list and the task guide on the main screen. openTasks opens the list from the
 * bottom bar, task looks a task up by id in the client's static list, and the row and button
 * constants turn a list row into tap points. The first test accepts the first main task,
 * auto-paths to its NPC, closes the talk dialog and claims the reward. The second test empties the
 * known tasks, lets the guide fetch them and walk to the quest giver, then accepts and abandons a
 * side task. A status of 1 follows accepting, 2 follows talking to the NPC, and 0 follows
 * abandoning.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.component.KkListTask;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.TaskData;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * 任务（C5）：任务列表里接受、自动寻路、领奖、放弃，任务指引，从登录起经过真实的链路
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskLayerTest extends OnMainScreen {
	// 任务列表里第 row 行左边（自动寻路、领取奖励）和右边（放弃、接受）按钮的点
	static final int LEFT_X = 447 + 55, RIGHT_X = 586 + 55, BUTTON_Y = 92 + 23;

	/**
	 * Bottom-bar button 4 opens the task layer; the layer is read from the screen after the tap.
	 */
	TaskLayer openTasks() {
		tap(screen.layerHor.buttonHor[4]);
		return screen.layerTask;
	}

	/**
	 * Linear search of TaskData.tasks by id; returns null when the id is not in the list.
	 */
	TaskData task(int id) {
		for (TaskData t : TaskData.tasks)
			if (t.id == id)
				return t;
		return null;
	}

	@Test
	public void acceptFollowAndClaimTheMainTask() throws Exception {
		enter("rw01");
		TaskLayer layer = openTasks();
		KkListTask list = layer.listTask;
		// 可接任务的第一个是主线“初入江湖”：接受
		tap(field(layer, "buttonCanAccept"));
		tap(list, RIGHT_X, BUTTON_Y);
		assertEquals(1, task(1).getStatus());
		// 已接任务里自动寻路：关掉任务界面，走到擂台管事旁边，和他说了话就可以领奖
		tap(field(layer, "buttonAccepted"));
		tap(list, LEFT_X, BUTTON_Y);
		assertFalse(layer.isVisible());
		// Auto-pathing closes both the task layer and the control menu while the player walks.
		assertTrue(screen.isCloseControlMenu);
		assertTrue(h.waitUntil(() -> task(1).getStatus() == 2, 15000));
		// The player stops 60 px left of NPC 2, within half a pixel.
		assertEquals(Npc.getNpc((short) 2).x - 60, Database.me.x, 0.5f);
		// 说话的对话框
		assertTrue(h.waitUntil(() -> screen.layerChoose != null && screen.layerChoose.isVisible(), 3000));
		tap(field(screen.layerChoose, "buttonClose"));
		// 领取奖励：铜钱和经验，下一个主线可接
		assertTrue(h.waitUntil(() -> screen.layerHor.y() == screen.layerHor.layerY, 3000));
		openTasks();
		tap(list, LEFT_X, BUTTON_Y);
		// The reward is 500 copper on top of 10000, plus 50 experience; the claimed task leaves
		// the list, so task 2 is now first and not yet accepted.
		assertEquals(10500, Database.me.money);
		assertEquals(50, Database.me.exp);
		assertEquals(2, TaskData.tasks.get(0).id);
		assertEquals(0, TaskData.tasks.get(0).getStatus());
	}

	@Test
	public void theTaskNodeWithNoTaskKnownYetAndGivingUpATask() throws Exception {
		enter("rw02");
		// 还不知道任务：点任务指引只要来任务列表，不走
		TaskData.tasks = new ArrayList<TaskData>();
		GuideLayer.mainTask = null;
		float x = Database.me.x;
		tap(screen.layerGuide.taskGuidNode);
		assertTrue(h.waitUntil(() -> !TaskData.tasks.isEmpty(), 3000));
		// targetX still equals the starting x, so the first tap only fetched the list.
		assertEquals(x, Database.me.targetX, 0f);
		// 再点：走向接任务的守城卫兵
		tap(screen.layerGuide.taskGuidNode);
		// The second tap targets 60 px right of NPC 1.
		assertEquals(Npc.getNpc((short) 1).x + 60, Database.me.targetX, 0f);
		// 走到了：和他说话（关掉对话框），功能菜单回来
		assertTrue(h.waitUntil(() -> screen.layerChoose != null && screen.layerChoose.isVisible(), 15000));
		tap(field(screen.layerChoose, "buttonClose"));
		assertTrue(h.waitUntil(() -> screen.layerHor.y() == screen.layerHor.layerY, 3000));
		// 可接列表的第二个是“招募伙伴”：接受；已接列表里它右边的按钮是放弃
		TaskLayer layer = openTasks();
		tap(field(layer, "buttonCanAccept"));
		// gapInTask is one row's height, so this taps the second row.
		tap(layer.listTask, RIGHT_X, BUTTON_Y + layer.listTask.gapInTask);
		assertEquals(1, task(51).getStatus());
		tap(field(layer, "buttonAccepted"));
		// Task 51 is now the first row of the accepted list.
		tap(layer.listTask, RIGHT_X, BUTTON_Y);
		assertEquals(0, task(51).getStatus());
		// The task state read through s.game.tasks for this role records status 0 as well.
		assertEquals(0, (int) s.game.tasks.state(Database.me.roleId).status.get(51));
	}
}
