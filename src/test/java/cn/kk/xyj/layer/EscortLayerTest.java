/*
 * Enters the main screen and opens the escort layer from a guide button, then waits for the two
 * escort reports. It taps the replay area that the detail node recorded while drawing, and checks
 * that the replay runs and returns to the same escort layer. rects() exposes that private list of
 * tap areas.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.kk.game.core.graphics.component.KkEscortDetailNode;
import cn.kk.xyj.Harness;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.ControlBoolean;
import cn.kk.xyj.data.WolkData;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EscortLayerTest {

	@SuppressWarnings("unchecked")
	static List<WolkData.MyRect> rects(KkEscortDetailNode node) throws Exception {
		// rects is private; the live list itself is returned, so its contents can change whenever
		// the node draws again.
		Field f = KkEscortDetailNode.class.getDeclaredField("rects");
		f.setAccessible(true);
		return (List<WolkData.MyRect>) f.get(node);
	}

	@Test
	public void theEscortsReportReplaysItsFightAndComesBack() throws Exception {
		Harness h = Arenas.toMain("yunsong01", "运送甲");
		XYJScreen s = Database.screenXYJ;
		Arenas.tap(h, s.layerGuide.actionSp[9]);
		// 派出的队伍（推送 61）和两条战报：出发，山贼劫镖（有回放）
		assertTrue(h.waitUntil(() -> s.layerEscort != null && KkEscortDetailNode.allMessage.size() == 2, 15000));
		EscortLayer escort = s.layerEscort;
		assertTrue(EscortLayer.myEscortData.teamYabiaoId > 0);
		// The first report has fightId 0 and the second a positive id, so only the second has a
		// replay to tap.
		assertEquals(0, KkEscortDetailNode.allMessage.get(0).fightId);
		assertTrue(KkEscortDetailNode.allMessage.get(1).fightId > 0);
		// 画出来后点第二条战报的“战报”按钮（它的点击区域在画时记下）
		List<WolkData.MyRect> rects = rects(escort.detailNode), shown = new ArrayList<WolkData.MyRect>();
		// Each poll copies the live list into shown, so the tap below uses a fixed snapshot taken
		// once drawing has recorded at least one area.
		assertTrue(h.waitUntil(() -> {
			shown.clear();
			shown.addAll(rects);
			return !shown.isEmpty();
		}, 15000));
		// Taps the centre of the first recorded area; for example, a rect at x 600 with width 80
		// is tapped at x 640.
		h.tap(shown.get(0).x + shown.get(0).width / 2, shown.get(0).y + shown.get(0).height / 2);
		assertTrue(ControlBoolean.isSeeEscortReport);
		assertTrue(Arenas.fought(h));
		assertSame(escort, s.layerEscort);
		assertSame(escort, s.getFullComponent());
		assertTrue(ControlBoolean.fightResult);
	}
}
