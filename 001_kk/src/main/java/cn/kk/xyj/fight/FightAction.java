/*
 * read parses one fight under the screen lock and resets playback. draw then advances one step per
 * Database.NEXT_FRAME through next, which moves the attacker with move, applies damage with hit
 * and counts the steps of each turn. finish runs after END_STEPS idle steps or when called
 * directly. It applies any damage not yet played, stores the result in ControlBoolean.fightResult
 * and opens the victory or lose layer. Turns refer to fighters by side and index into teamLeft and
 * teamRight, and get returns null for a bad index, so that turn draws and applies nothing.
 */
package cn.kk.xyj.fight;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Role;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.BattlePrise;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.layer.ArenaFightLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.LayerUtils;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 一场战斗的播放。服务器发来双方和每一回合（谁打谁、伤害），draw 每过一个 Database.NEXT_FRAME 播一步：
 * 出手的走到目标跟前，打中（扣血、震屏、飘出伤害），再走回去。播完后显示胜负（胜利界面或失败提示），
 * playing 为 false，战斗界面随即关闭。左方为自己（回放别人的战斗时为挑战的一方）
 */
public class FightAction {
	// 一回合的步数：走过去、打中、走回去、停一下
	static final int TURN_STEPS = 8, HIT_STEP = 3, BACK_STEP = 4;
	// 最后一回合之后停几步再显示胜负
	static final int END_STEPS = 5;
	// 震屏、伤害数字的步数
	static final int FLICKER_STEPS = 2, DAMAGE_STEPS = 5;

	// 是否正在播放
	public boolean playing;
	// 左右两方
	public Fighter[] teamLeft = new Fighter[0], teamRight = new Fighter[0];
	public long fightId;
	// 胜方的奖励
	public BattlePrise prise = new BattlePrise();
	// 每回合：出手方（0 左 1 右）、出手者、目标、伤害
	private int[][] turns = new int[0][];
	// 当前回合和回合中的第几步
	private int turn, step;
	/**
	 * Steps of screen shake left, exposed through isNeedDrawFlicker.
	 */
	private int flicker;
	// 最近一次伤害：目标、数字、还显示几步
	private Fighter damageTarget;
	private int damage, damageSteps;

	/**
	 * long 战斗id, byte n, n × 左方武将, byte n, n × 右方武将, short n, n × (byte 出手方, byte 出手者, byte 目标, int 伤害),
	 * int 铜钱, int 经验, int 声望（武将见 Fighter）
	 */
	public void read(DataInputStream in) throws IOException {
		// Takes the same lock as finish, so a finish cannot interleave with this reset.
		synchronized (XYJScreen.screenSyn) {
			fightId = in.readLong();
			teamLeft = readTeam(in, true);
			teamRight = readTeam(in, false);
			// The turn count is a short. Each turn is {side, attacker index, target index,
			// damage}, and the target is taken from the opposite side.
			turns = new int[in.readShort()][];
			for (int i = 0; i < turns.length; i++) {
				turns[i] = new int[] { in.readByte(), in.readByte(), in.readByte(), in.readInt() };
			}
			prise = new BattlePrise();
			prise.money = in.readInt();
			prise.exp = in.readInt();
			prise.shengWang = in.readInt();
			// Resetting the counters lets a reused object replay from turn 0 with no leftover
			// shake or damage text.
			turn = step = flicker = damageSteps = 0;
			playing = true;
		}
	}

	// 左方站在左半边朝右，右方站在右半边朝左，一人一行
	private static Fighter[] readTeam(DataInputStream in, boolean left) throws IOException {
		Fighter[] team = new Fighter[in.readByte()];
		for (int i = 0; i < team.length; i++) {
			team[i] = new Fighter(in);
			// Odd indices stand 60 pixels further from the center, which staggers the columns.
			// With a screen width of 800, left fighter 1 stands at x = 400 - 210 = 190 and y =
			// 370.
			int dx = 150 + i % 2 * 60;
			team[i].setHome(left ? XYJScreen.screenWidth / 2 - dx : XYJScreen.screenWidth / 2 + dx, 300 + i * 70, left);
		}
		return team;
	}

	public void draw(LGraphics g) {
		if (!playing) {
			return;
		}
		// Advancing before drawing means each frame shows the state after that frame's step.
		if (Database.NEXT_FRAME) {
			next();
		}
		for (Fighter f : teamLeft) {
			drawFighter(g, f);
		}
		for (Fighter f : teamRight) {
			drawFighter(g, f);
		}
		if (damageSteps > 0 && damageTarget != null) {
			g.setFont(LFont.getFont(24));
			// The number rises 8 pixels for each elapsed step: 0 with 5 steps left, 32 with 1
			// left.
			int rise = (DAMAGE_STEPS - damageSteps) * 8;
			KkLabel.drawText(g, "-" + damage, (int) damageTarget.x - 20, (int) damageTarget.y + damageTarget.ra.getMinY() - 25 - rise,
					LColor.red, true);
		}
	}

	// 名字、血条和动作；倒下的不画
	private void drawFighter(LGraphics g, Fighter f) {
		// Dead fighters vanish entirely, including their name and HP bar.
		if (f == null || !f.isAlive()) {
			return;
		}
		ActionDrawer.drawAction(g, f, false, true);
		int top = (int) f.y + f.ra.getMinY();
		g.setFont(LFont.getFont(16));
		KkLabel.drawText(g, f.name, (int) f.x - LFont.getFont(16).stringWidth(f.name) / 2, top - 12, LColor.white, true);
		g.setColor(LColor.black);
		g.fillRect((int) f.x - 30, top - 8, 60, 6);
		// The bar turns red below one third of max HP: hp 33 of 100 is red (99 < 100), and 34 is
		// green.
		g.setColor(f.hp * 3 < f.maxHp ? LColor.red : LColor.green);
		// Math.max prevents division by zero when maxHp is 0. The width is 60*hp/maxHp, so 50 of
		// 200 gives 15 pixels.
		g.fillRect((int) f.x - 30, top - 8, 60 * f.hp / Math.max(f.maxHp, 1), 6);
	}

	// 播一步
	void next() {
		// The timers tick down on every step, including the end pause, so the effects fade while
		// finish is pending.
		if (flicker > 0) {
			flicker--;
		}
		if (damageSteps > 0) {
			damageSteps--;
		}
		// After the last turn, step counts the pause, and finish runs on the END_STEPS-th step.
		if (turn >= turns.length) {
			if (++step >= END_STEPS) {
				finish();
			}
			return;
		}
		int[] t = turns[turn];
		// The target always comes from the side opposite the attacker, hence 1 - side.
		Fighter from = get(t[0], t[1]), to = get(1 - t[0], t[2]);
		// If either fighter is missing, nothing is animated or damaged, but the turn still uses
		// all TURN_STEPS steps.
		if (from != null && to != null) {
			// 走到目标前面 80 的地方
			int aimX = to.homeX + (from.homeX < to.homeX ? -80 : 80);
			// Per turn: steps 0 to 2 walk in at rates 1/3, 2/3 and 1; step 3 hits; steps 4 to 6
			// walk back at 2/3, 1/3 and 0; step 7 stands at home.
			if (step < HIT_STEP) {
				move(from, aimX, to.homeY, (step + 1) / (float) HIT_STEP);
			} else if (step == HIT_STEP) {
				hit(to, t[3]);
			} else if (step < BACK_STEP + HIT_STEP) {
				move(from, aimX, to.homeY, 1 - (step - BACK_STEP + 1) / (float) HIT_STEP);
			} else {
				move(from, aimX, to.homeY, 0);
			}
		}
		// Wrapping step to 0 moves on to the next turn and also starts the end pause counting from
		// 0.
		if (++step >= TURN_STEPS) {
			step = 0;
			turn++;
		}
	}

	// 从站位往 (aimX, aimY) 走 rate，rate 为 0 时站回站位
	private static void move(Fighter f, int aimX, int aimY, float rate) {
		// The position is interpolated from home, not from the current spot, so each step does not
		// depend on earlier ones.
		f.x = f.homeX + (aimX - f.homeX) * rate;
		f.y = f.homeY + (aimY - f.homeY) * rate;
		// A positive rate shows walking, and rate 0 restores the stand action.
		f.ra.actionId = rate > 0 ? Role.ACTION_WALK : Role.ACTION_STAND;
	}

	private void hit(Fighter to, int value) {
		// HP stops at 0, so isAlive turns false once the damage reaches or exceeds the remaining
		// HP.
		to.hp = Math.max(0, to.hp - value);
		damageTarget = to;
		damage = value;
		damageSteps = DAMAGE_STEPS;
		flicker = FLICKER_STEPS;
	}

	private Fighter get(int side, int index) {
		Fighter[] team = side == 0 ? teamLeft : teamRight;
		// An out-of-range index gives null, which next and finish skip.
		return index >= 0 && index < team.length ? team[index] : null;
	}

	/**
	 * 左方胜：右方都倒下了
	 */
	public boolean isLeftWin() {
		// Only the right team is checked, so an empty right team counts as a left win.
		for (Fighter f : teamRight) {
			if (f != null && f.isAlive()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 结束播放（播完或立即查看结果）：没播的回合一并算上，显示胜负，playing 为 false
	 */
	public void finish() {
		synchronized (XYJScreen.screenSyn) {
			// A second call does nothing once playing is false.
			if (!playing) {
				return;
			}
			// Applies the damage of every turn from the current one onward, without animation,
			// before the winner is judged.
			for (; turn < turns.length; turn++) {
				Fighter to = get(1 - turns[turn][0], turns[turn][2]);
				if (to != null) {
					to.hp = Math.max(0, to.hp - turns[turn][3]);
				}
			}
			ControlBoolean.fightResult = isLeftWin();
			ArenaFightLayer layer = Database.screenXYJ == null ? null : Database.screenXYJ.layerArenaFight;
			// With no arena layer, neither result layer opens; the lose tip opens only when the
			// victory layer is not needed and isBattleVictoryDisplay is true.
			if (layer != null && layer.isNeedDisplayBattleVictory()) {
				LayerUtils.openLayerBattleVictory(prise);
			} else if (layer != null && layer.isBattleVictoryDisplay()) {
				LayerUtils.openLayerLose();
			}
			// Clearing playing stops draw from advancing or drawing anything further.
			playing = false;
		}
	}

	/**
	 * 是否需要画面震动闪烁：刚打中时
	 */
	public boolean isNeedDrawFlicker() {
		return flicker > 0;
	}

	/**
	 * 释放武将动作图片
	 */
	public void removeFighterImg() {
		// Releases the action resources of both teams, skipping null slots.
		for (Fighter[] team : new Fighter[][] { teamLeft, teamRight }) {
			for (Fighter f : team) {
				if (f != null) {
					ActionDrawer.removeRoleActionId(f.ra);
				}
			}
		}
	}
}
