package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.Harness;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ArenaData;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ArenaLayerTest {
	/**
	 * Read once, when the test class loads; the tests read the replies from server messages
	 * through this reference.
	 */
	static ArenaData data = ArenaLayer.dataArena;

	/** 从活动按钮打开擂台，等到自己的情况到了 */
	static ArenaLayer open(Harness h) {
		Arenas.tap(h, Database.screenXYJ.layerGuide.actionSp[1]);
		// rank > 0 is taken as the sign that the server's arena reply has arrived.
		assertTrue(h.waitUntil(() -> Database.screenXYJ.layerArena != null && data.rank > 0, 15000));
		return Database.screenXYJ.layerArena;
	}

	@Test
	public void challengeTheLastOneAheadWatchTheFightAndComeBackWithTheNewRank() throws Exception {
		Harness h = Arenas.toMain("leitai01", "擂台甲");
		ArenaLayer arena = open(h);
		XYJScreen s = Database.screenXYJ;
		// 新来的排在最后（20 个守擂的和之前来的后面），能挑战前面的五个；最后一个的等级和自己一样，先出手的胜
		int rank = data.rank;
		assertTrue(rank > 20);
		assertEquals(5, data.fightsRoleDatas.size());
		// The fifth challengeable entry is the one directly ahead, at rank - 1.
		assertEquals(rank - 1, data.fightsRoleDatas.get(4).rank);
		assertEquals(1, data.fightsRoleDatas.get(4).level);
		assertEquals(10, data.heroDatas.size());
		// Tapping entry 4 starts the challenge; fought then waits for the fight layer to open and
		// close.
		Arenas.tap(h, arena.roleDetailNodes[4]);
		assertTrue(ControlBoolean.isSeeArena);
		assertTrue(Arenas.fought(h));
		// 回到擂台，胜了：和前一名换了名次，战报第一条是这一场
		assertSame(arena, s.layerArena);
		assertSame(arena, s.getFullComponent());
		assertTrue(ControlBoolean.fightResult);
		// The new rank arrives asynchronously, so the test waits for it rather than asserting at
		// once.
		assertTrue(h.waitUntil(() -> data.rank == rank - 1, 15000));
		assertTrue(data.challengeDatas.get(0).attack && data.challengeDatas.get(0).win);
		// One challenge was used, leaving 14; buying one in the cooldown test brings it back to
		// 15.
		assertEquals(14, data.leftTimes);
		assertTrue(data.cooltime > 0);
		assertEquals(10, Database.me.shengWang);
		assertTrue(s.layerBattleVictory.isVisible());
		Arenas.tap(h, s.layerBattleVictory.buttonConfirm);
		// Confirming the victory notice clears the screen's field, not just its visibility.
		assertNull(s.layerBattleVictory);
		// 英雄榜：点外面关上
		h.tap(100, 450);
		assertTrue(arena.layerHero.isVisible());
		h.tap(400, 460);
		assertFalse(arena.layerHero.isVisible());
	}

	@Test
	public void lookingAtTheKeeperAheadShowsItsSheetAndClosingItComesBackToTheArena() throws Exception {
		Harness h = Arenas.toMain("leitai04", "擂台丁");
		ArenaLayer arena = open(h);
		XYJScreen s = Database.screenXYJ;
		// 前面的第一个是守擂的 NPC
		String keeper = data.fightsRoleDatas.get(0).name;
		Arenas.tap(h, arena.buttonLookUp[0]);
		// The keeper's sheet opens as the packsack layer in the full-screen slot; closing it must
		// give the slot back to the arena.
		assertTrue(h.waitUntil(() -> s.layerPacksack != null && s.getFullComponent() == s.layerPacksack, 5000));
		assertEquals(keeper, Database.selectPartner.nickname);
		Arenas.tap(h, s.layerPacksack.buttonClose);
		assertSame(arena, s.getFullComponent());
	}

	@Test
	public void clearTheCooldownAndBuyAChallengeOnlyAfterConfirming() throws Exception {
		Harness h = Arenas.toMain("leitai02", "擂台乙");
		ArenaLayer arena = open(h);
		XYJScreen s = Database.screenXYJ;
		Arenas.tap(h, arena.roleDetailNodes[4]);
		assertTrue(h.waitUntil(() -> s.layerArenaFight != null, 15000));
		// seeResult skips the playback, so the fight layer closes without waiting for the fight to
		// play out.
		Arenas.tap(h, s.layerArenaFight.seeResult);
		assertTrue(h.waitUntil(() -> s.layerArenaFight == null && data.cooltime > 0, 15000));
		Arenas.tap(h, s.layerBattleVictory.buttonConfirm);
		// 冷却 5 分钟：清除要 5 元宝；取消时什么都不发
		h.tap(460, 242);
		assertTrue(s.layerConfirm.isVisible());
		h.tap(463, 287);
		assertFalse(s.layerConfirm.isVisible());
		assertEquals(-1, arena.confirmType);
		h.tap(460, 242);
		h.tap(334, 287);
		// Gold goes from 100 to 95 for the clear. A bought challenge costs the fee of 10, so gold
		// drops to 85, leftTimes rises to 15, and the fee doubles to 20.
		assertTrue(h.waitUntil(() -> Database.me.gold == 95, 15000));
		assertEquals(0, data.cooltime);
		// 增加一次挑战 10 元宝
		assertEquals(10, data.fee);
		h.tap(745, 242);
		h.tap(334, 287);
		assertTrue(h.waitUntil(() -> Database.me.gold == 85, 15000));
		assertEquals(15, data.leftTimes);
		assertEquals(20, data.fee);
		// 没有待确认的操作时，迟到的回答不发请求
		arena.onClickType(1);
		h.waitMs(500);
		assertEquals(85, Database.me.gold);
		assertEquals(15, data.leftTimes);
	}

	@Test
	public void aLostFightSeenAtOnceShowsTheDefeatNoticeAndItsRecordReplays() throws Exception {
		Harness h = Arenas.toMain("leitai03", "擂台丙");
		ArenaLayer arena = open(h);
		XYJScreen s = Database.screenXYJ;
		// 等级高的守擂的比自己强得多
		int rank = data.rank, stronger = 0;
		// Picks the first entry of level 4 or more; the loop assumes one exists and would run past
		// the list otherwise.
		while (data.fightsRoleDatas.get(stronger).level < 4)
			stronger++;
		Arenas.tap(h, arena.roleDetailNodes[stronger]);
		assertTrue(h.waitUntil(() -> s.layerArenaFight != null, 15000));
		Arenas.tap(h, s.layerArenaFight.seeResult);
		assertTrue(h.waitUntil(() -> s.layerArenaFight == null, 15000));
		assertFalse(ControlBoolean.fightResult);
		assertTrue(s.layerLose.isVisible());
		assertNull(s.layerBattleVictory);
		assertTrue(h.waitUntil(() -> !data.challengeDatas.isEmpty(), 15000));
		// A loss leaves the rank as it was.
		assertEquals(rank, data.rank);
		Arenas.tap(h, s.layerLose.buttonConfirm);
		assertNull(s.layerLose);
		// 关了擂台再打开，看那场战报：播完回到擂台，失败的提示在擂台上面
		h.tap(778, 20);
		assertNull(s.layerArena);
		arena = open(h);
		h.tap(484, 34);
		assertTrue(Arenas.fought(h));
		assertSame(arena, s.layerArena);
		assertTrue(s.layerLose.isVisible());
		// The defeat notice must come after the arena in the component list, which puts it on top.
		assertTrue(s.getComponents().indexOf(s.layerLose) > s.getComponents().indexOf(arena));
	}
}
