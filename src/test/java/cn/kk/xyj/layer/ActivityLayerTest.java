package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.component.KkActivityNode;
import cn.kk.xyj.Harness;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ActivityLayerTest {

	@Test
	public void aClosedEventIsRefusedAndAnOpenOneEntersItsOwnBossMap() throws Exception {
		Harness.standIn().game.arena.byClock = false;
		Harness h = Arenas.toMain("huodong01", "活动甲");
		Arenas.tap(h, Database.screenXYJ.layerGuide.actionSp[3]);
		assertNotNull(Database.screenXYJ.layerActivity);
		// 两个世界BOSS都没开：点“进入”的地方不换地图
		assertFalse(KkActivityNode.actvDatasLs.get(0).isOpen);
		// (628, 105) is in the first row and (628, 210) in the second; the 500 ms wait gives a map
		// change time to happen before cityId is checked.
		h.tap(628, 105);
		h.waitMs(500);
		assertEquals(1, Database.cityId);
		// 波旬开了（心跳时推送）：进的是它自己的城市
		Harness.standIn().game.arena.eventsOpen[1] = true;
		assertTrue(h.waitUntil(() -> KkActivityNode.actvDatasLs.get(1).isOpen, 15000));
		h.tap(628, 210);
		assertTrue(h.waitUntil(() -> Database.cityId == 1114, 15000));
		assertEquals("波旬殿", XYJScreen.mapFile.name);
	}
}
