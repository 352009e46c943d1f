/*
 * Uses OnMainScreen to register, create a role and reach the main scene, then works the magic and
 * formation screens by tapping points relative to components. It checks both Database and the
 * StandIn's partner state for the role. One test opens a magic's details and exchanges pieces for
 * magic. The other places a partner in the formation, tries a formation that is still locked,
 * takes the partner off again and changes the skill from the bag.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.component.KkInvitePartnerNode;
import cn.kk.xyj.data.InvitePartnerData;
import cn.kk.xyj.data.PositionData;
import cn.kk.xyj.data.TrainMagicData;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Partners;

/**
 * 道术的详情和兑换（H3），阵法和切换技能，从登录起经过真实的链路
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicLayerTest extends OnMainScreen {

	/**
	 * Opening the bag is asynchronous, so this waits up to 3000 ms for layerPacksack to exist and
	 * be visible.
	 */
	void openBag() {
		tap(screen.layerHor.buttonHor[1]);
		assertTrue(h.waitUntil(() -> screen.layerPacksack != null && screen.layerPacksack.isVisible(), 3000));
	}

	@Test
	public void readAMagicAndExchangeOne() throws Exception {
		enter("dm01");
		openBag();
		tap(screen.layerPacksack.buttonMagic);
		MagicLayer magic = screen.layerMagic;
		// After the tap, the magic layer is the screen's full component.
		assertSame(magic, screen.getFullComponent());
		// The role starts with 30 pieces, and the exchange results below follow from that.
		assertEquals(30, Database.me.xianShuPieceNum);
		// 主角的第一格：清心诀的详情，点别处关上
		tap(magic, 200 + 60, 80 + 25);
		MagicDetailLayer detail = field(magic, "layerDetail");
		assertTrue(detail.isVisible());
		assertEquals("清心诀", detail.getDataTrainMagic().name);
		tap(magic, 20, 470);
		assertFalse(detail.isVisible());
		// 道术背包的空格：什么也不做
		tap(magic, 490 + 60, 80 + 25);
		assertFalse(detail.isVisible());
		// 兑换金刚诀（10 碎片）进道术背包；破军诀要 40，碎片不够
		tap(field(magic, "buttonExchange"));
		MagicExchangeLayer exchange = field(magic, "layerExchange");
		assertTrue(exchange.isVisible());
		tap(exchange.exchangeNode, 100, 35);
		// Worked numbers: 30 − 10 = 20 pieces left, and the StandIn's state for the role also
		// holds 20.
		assertEquals(20, Database.me.xianShuPieceNum);
		assertEquals("金刚诀", TrainMagicData.bagMagics.get(0).name);
		Partners.State st = s.game.partners.state(Database.me.roleId);
		assertEquals(20, st.pieces);
		// With 20 pieces left, the 40-piece magic cannot be bought, so the pieces stay at 20 and
		// the bag still holds one magic.
		tap(exchange.exchangeNode, 205 + 100, 75 + 35);
		assertEquals(20, Database.me.xianShuPieceNum);
		assertEquals(1, TrainMagicData.bagMagics.size());
	}

	@Test
	public void placeAPartnerInTheFormationAndExchangeTheSkill() throws Exception {
		enter("zf01");
		tap(screen.layerGuide.actionSp[2]);
		// The tavern list arrives asynchronously; a size of five means it has loaded.
		assertTrue(h.waitUntil(() -> InvitePartnerData.invitePartners.size() == 5, 3000));
		// Taps the first row's invite button, which in PartnersTest recruits the white dragon with
		// id 1.
		tap(screen.layerInvitePartner.inviteNode, KkInvitePartnerNode.INVITE_X + 55, KkInvitePartnerNode.BUTTON_Y + 22);
		tap(field(screen.layerInvitePartner, "buttonClose"));
		tap(screen.layerHor.buttonHor[3]);
		PositionMethodLayer pos = screen.layerPositionMethod;
		assertSame(pos, screen.getFullComponent());
		Partners.State st = s.game.partners.state(Database.me.roleId);
		// 点白龙（队列第二个），再点阵位 5：上阵
		tap(pos, 10 + 100, 80 + 46 + 20);
		tap(pos, 258 + 2 * 96 + 45, 40 + 88 + 40);
		// Both the layer's static positionData and the StandIn's rows hold partner id 1 at row 0,
		// position 5.
		assertEquals(1, PositionMethodLayer.positionData.positionType[0][5]);
		assertEquals(1, st.rows[0][5]);
		// 锋矢阵 15 级开放：换不了
		tap(pos, 555 + 100, 40 + 55 + 25);
		// currentType stays 0, so the tap on the locked formation changed nothing.
		assertEquals(0, PositionData.currentType);
		// 再点阵位上的白龙：下阵
		tap(pos, 258 + 2 * 96 + 45, 40 + 88 + 40);
		assertEquals(-1, st.rows[0][5]);
		// 背包的切换技能：阵法界面上的技能列表，点第二个
		tap(field(pos, "buttonClose"));
		openBag();
		tap(screen.layerPacksack.buttonChangeSkill);
		// The skill layer is a field of the formation layer, so it is read from pos even though
		// the bag button opened it.
		ExchangeSkillLayer skill = field(pos, "layerExchangeSkill");
		assertTrue(skill.isVisible());
		tap(skill, 100, 50 + 76 + 30);
		// Skill id 202 now shows in Database.me and in the StandIn's state, and getSkill returns
		// its name.
		assertEquals(202, Database.me.skillId);
		assertEquals("破釜沉舟", Database.me.getSkill());
		assertEquals(202, st.skill);
	}
}
