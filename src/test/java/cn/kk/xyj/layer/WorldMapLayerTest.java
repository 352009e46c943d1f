package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.GetByCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Tasks;

/**
 * 世界地图进别的城市，副本的攻略和回主城（C6），从登录起经过真实的链路
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldMapLayerTest extends OnMainScreen {

	@Test
	public void enterAnotherCityFromTheWorldMapThenStrategyAndBackToTheMainCity() throws Exception {
		enter("sj01");
		// 主线到了“花果山探路”（已接）：任务指引写着前往
		Tasks.State st = s.game.tasks.state(Database.me.roleId);
		st.status.clear();
		st.status.put(3, 1);
		Game.synReq(18);
		// The client reports -1 for this step, and the guide tap that follows opens the world map
		// as the full-screen component.
		assertEquals(-1, GetByCondition.getMainTaskStatus());
		tap(screen.layerGuide.taskGuidNode);
		WorldMapLayer world = screen.layerWorld;
		assertSame(world, screen.getFullComponent());
		KkButton[] cities = field(world, "buttonCities");
		// 五庄观 30 级开放：进不去
		tap(cities[2]);
		assertEquals(1, Database.cityId);
		assertTrue(world.isVisible());
		// 花果山：进城，接着走到猴王旁边
		tap(cities[1]);
		assertEquals(2, Database.cityId);
		assertEquals("花果山", XYJScreen.mapFile.name);
		assertFalse(world.isVisible());
		float kingX = Npc.getNpc((short) 11).x;
		// Polled with exact equality, so the walk must end exactly 60 px left of NPC 11.
		assertTrue(h.waitUntil(() -> Database.me.x == kingX - 60, 15000));
		// 副本的按钮代替活动按钮：攻略建一次，再点还是它
		KkFunctionNode[] ectype = field(screen.layerGuide, "ectypeSp");
		assertTrue(ectype[0].isVisible());
		// Activity button 2 is hidden while the dungeon buttons show.
		assertFalse(screen.layerGuide.actionSp[2].isVisible());
		tap(ectype[0]);
		StrategyLayer strategy = screen.layerStrategy;
		assertTrue(strategy.isVisible());
		tap(field(strategy, "buttonClose"));
		assertFalse(strategy.isVisible());
		tap(ectype[0]);
		// The same instance comes back: the strategy layer is kept after closing.
		assertSame(strategy, screen.layerStrategy);
		assertTrue(strategy.isVisible());
		tap(field(strategy, "buttonClose"));
		// 回城：回到主城，活动按钮回来
		tap(ectype[1]);
		// Button 1 returns to city 1 and swaps the buttons back.
		assertEquals(1, Database.cityId);
		assertTrue(screen.layerGuide.actionSp[2].isVisible());
		assertFalse(ectype[0].isVisible());
	}
}
