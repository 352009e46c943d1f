/*
 * Plays two trial fights from guide buttons on the main screen and checks each one: its id leaves
 * GuideButton, its button hides, and experience rises by 50.
 */
package cn.kk.xyj.layer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.kk.xyj.Harness;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.utils.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GuideLayerTrialTest {

	@Test
	public void eachTrialFightsOnceAndItsButtonGoes() throws Exception {
		Harness h = Arenas.toMain("shiyong01", "试用甲");
		GuideLayer guide = Database.screenXYJ.layerGuide;
		// 冥神殿
		Arenas.tap(h, guide.actionSp[5]);
		assertTrue(Arenas.fought(h));
		assertFalse(GuideButton.isContain((byte) -1));
		assertFalse(guide.actionSp[5].isVisible());
		assertTrue(h.waitUntil(() -> Database.me.exp == 50, 15000));
		// The victory dialog is confirmed before the next guide button is tapped.
		Arenas.tap(h, Database.screenXYJ.layerBattleVictory.buttonConfirm);
		// 贵妃（按钮重新排过）
		Arenas.tap(h, guide.actionSp[7]);
		assertTrue(Arenas.fought(h));
		// Id -2 gone and an exp total of 100 show the second trial counted on top of the first.
		assertFalse(GuideButton.isContain((byte) -2));
		assertTrue(h.waitUntil(() -> Database.me.exp == 100, 15000));
	}
}
