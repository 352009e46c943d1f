/*
 * Exercises the sky tower layer on a main screen reached through Arenas. open gets there through
 * activity button 8 and waits for the floor to load, and confirmShown tells whether the shared
 * confirm dialog is up. One test wins a floor and then resets the tower. The other checks which
 * paid actions skip their confirmation once the do-not-ask box is ticked. Confirmations are
 * answered by tapping the screen at the dialog's confirm position.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.Harness;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.OperateRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SkyTowerLayerTest {

	/** 从活动按钮打开四方城，等到层数到了（getFloorCur 为服务器的层数加 1） */
	static SkyTowerLayer open(Harness h) {
		Arenas.tap(h, Database.screenXYJ.layerGuide.actionSp[8]);
		// Polls for up to 15 s until both the layer exists and the floor is positive.
		assertTrue(h.waitUntil(() -> Database.screenXYJ.layerSkyTower != null && SkyTowerLayer.getFloorCur() > 0, 15000));
		return Database.screenXYJ.layerSkyTower;
	}

	/**
	 * Null-safe, because the confirm layer may not have been created yet.
	 */
	static boolean confirmShown() {
		return Database.screenXYJ.layerCustomConfirm != null && Database.screenXYJ.layerCustomConfirm.isVisible();
	}

	@Test
	public void climbTheFirstFloorThenResetTheTower() throws Exception {
		Harness h = Arenas.toMain("sifang01", "爬塔甲");
		SkyTowerLayer tower = open(h);
		XYJScreen s = Database.screenXYJ;
		// Floor 2 means the server is at floor 1.
		assertEquals(2, SkyTowerLayer.getFloorCur());
		Arenas.tap(h, tower.startChllgBtn);
		assertTrue(ControlBoolean.isSeeSkyTower);
		assertTrue(Arenas.fought(h));
		// 回到四方城，胜了：上到第 2 层，得了第 1 层的 100 铜钱
		assertSame(tower, s.layerSkyTower);
		assertSame(tower, s.getFullComponent());
		assertTrue(ControlBoolean.fightResult);
		// The win moves the tower to floor 3 and pays the first floor's 100 copper, taking money
		// from 10000 to 10100.
		assertTrue(h.waitUntil(() -> SkyTowerLayer.getFloorCur() == 3, 15000));
		assertEquals(10100, Database.me.money);
		Arenas.tap(h, s.layerBattleVictory.buttonConfirm);
		// 第一次重置不要钱，确认后回到第 1 层，下次重置 10 元宝
		Arenas.tap(h, tower.resetBtn);
		assertTrue(confirmShown());
		// The confirm dialog's OK position; every confirmation in this class is answered here.
		h.tap(334, 287);
		assertTrue(h.waitUntil(() -> SkyTowerLayer.getFloorCur() == 2, 15000));
		assertEquals(10, SkyTowerLayer.resetFee);
		// Gold is still 100, so the first reset was free; resetFee now holds the 10 gold the next
		// reset costs.
		assertEquals(100, Database.me.gold);
	}

	@Test
	public void askGodStopsAskingOnceDontAskAgainIsTickedButDivineStillAsks() throws Exception {
		Harness h = Arenas.toMain("sifang02", "爬塔乙");
		SkyTowerLayer tower = open(h);
		assertFalse(OperateRecord.isTowerAskGodNoTip());
		Arenas.tap(h, tower.fightGodNode.askGodBtn);
		assertTrue(confirmShown());
		// 勾上“不再提示”再确定
		h.tap(400, 260);
		h.tap(334, 287);
		assertTrue(OperateRecord.isTowerAskGodNoTip());
		// Each ask costs 5 gold and adds 5 percent: 100 gives 95 gold and 5 percent, then 95 gives
		// 90 and 10.
		assertTrue(h.waitUntil(() -> Database.me.gold == 95, 15000));
		assertEquals(5, tower.fightGodNode.effectCurPerct);
		// 不再问，直接求神
		Arenas.tap(h, tower.fightGodNode.askGodBtn);
		// With the flag set, the ask is sent without a dialog.
		assertFalse(confirmShown());
		assertTrue(h.waitUntil(() -> Database.me.gold == 90, 15000));
		assertEquals(10, tower.fightGodNode.effectCurPerct);
		// 占卜仍要确认
		Arenas.tap(h, tower.divineBtn);
		assertTrue(confirmShown());
		h.tap(334, 287);
		// Divining costs 10 gold (90 to 80) and leaves its own do-not-ask flag unset.
		assertTrue(h.waitUntil(() -> Database.me.gold == 80, 15000));
		assertTrue(SkyTowerLayer.divineResult >= 0);
		assertFalse(OperateRecord.isTowerDevineNoTip());
		// 没有待确认的操作时，迟到的回答不发请求
		tower.onClickType(1);
		h.waitMs(500);
		// Gold is still 80 half a second later.
		assertEquals(80, Database.me.gold);
		assertNotNull(tower.divineLb);
	}
}
