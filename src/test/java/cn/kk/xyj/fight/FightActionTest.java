/*
 * Builds a fight script in the binary layout that FightAction.read takes and checks how it plays.
 * One test calls next until playing ends and counts the steps. The other jumps to the result with
 * finish. Both read the static ControlBoolean.fightResult after the fight.
 */
package cn.kk.xyj.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.data.ControlBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FightActionTest {

	/** 左方 甲（生命 50）对右方 乙（生命 40）：甲 30，乙 10，甲 30，乙倒下 */
	static FightAction script() throws IOException {
		// The layout written is: a long; then for each fighter a byte, a UTF name, two shorts and
		// three ints (the first int is hp, 50 or 40); then a short turn count; for each turn three
		// bytes and an int damage; and finally three ints, the first read back as prize money.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeLong(7);
		for (String name : new String[] { "甲", "乙" }) {
			out.writeByte(1);
			out.writeUTF(name);
			out.writeShort(0);
			out.writeShort(1);
			out.writeInt(name.equals("甲") ? 50 : 40);
			out.writeInt(30);
			out.writeInt(5);
		}
		// Damage runs 30, 10, 30. 乙 goes from 40 to 10 after the first hit, then down to 0. 甲 goes
		// from 50 to 40.
		int[][] turns = { { 0, 0, 0, 30 }, { 1, 0, 0, 10 }, { 0, 0, 0, 30 } };
		out.writeShort(turns.length);
		for (int[] t : turns) {
			out.writeByte(t[0]);
			out.writeByte(t[1]);
			out.writeByte(t[2]);
			out.writeInt(t[3]);
		}
		out.writeInt(100);
		out.writeInt(20);
		out.writeInt(10);
		FightAction fight = new FightAction();
		fight.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		return fight;
	}

	@Test
	public void aScriptPlaysTurnByTurnToItsEndAndTheLeftSideWins() throws Exception {
		FightAction fight = script();
		assertTrue(fight.playing);
		assertEquals(100, fight.prise.money);
		Fighter a = fight.teamLeft[0], b = fight.teamRight[0];
		int steps = 0;
		// 甲走到乙跟前打中（第 4 步），震屏，乙扣血
		for (; steps < FightAction.HIT_STEP + 1; steps++)
			fight.next();
		// After HIT_STEP + 1 steps the first hit has landed: 40 - 30 = 10.
		assertEquals(10, b.hp);
		assertTrue(fight.isNeedDrawFlicker());
		assertTrue(a.x > a.homeX);
		// The 1000 cap keeps the loop from running forever if playing never clears.
		while (fight.playing && steps < 1000) {
			fight.next();
			steps++;
		}
		// The total step count is three turns of TURN_STEPS plus END_STEPS.
		assertEquals(3 * FightAction.TURN_STEPS + FightAction.END_STEPS, steps);
		assertEquals(40, a.hp);
		assertEquals(0, b.hp);
		assertFalse(b.isAlive());
		assertEquals(a.homeX, (int) a.x);
		assertTrue(fight.isLeftWin());
		assertTrue(ControlBoolean.fightResult);
	}

	@Test
	public void seeingTheResultAtOnceAppliesTheTurnsNotPlayedYet() throws Exception {
		FightAction fight = script();
		// After one step, finish applies every remaining turn at once.
		fight.next();
		fight.finish();
		assertFalse(fight.playing);
		assertEquals(40, fight.teamLeft[0].hp);
		assertEquals(0, fight.teamRight[0].hp);
		assertTrue(ControlBoolean.fightResult);
		// 再结束一次不会再扣
		fight.finish();
		// A second finish applies nothing more, so 甲 stays at 40.
		assertEquals(40, fight.teamLeft[0].hp);
	}
}
