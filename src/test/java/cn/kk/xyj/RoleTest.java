/*
 * Checks one step of Role.walk: a new role at (100, 100) with target (300, 100) moves 20 along x
 * to 120 in one call, and y stays at 100.
 */
package cn.kk.xyj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RoleTest {

	/** 新角色第一次走（还没走过，lastWalk 为 0）：按满速朝目标横走一步 20，不跳到别处 */
	@Test
	public void theFirstWalkOfANewRoleStepsTowardsItsTarget() {
		Role role = new Role();
		role.x = 100;
		role.y = 100;
		role.targetX = 300;
		role.targetY = 100;
		role.walk();
		assertEquals(120, role.x, 0.01);
		assertEquals(100, role.y, 0.01);
	}
}
