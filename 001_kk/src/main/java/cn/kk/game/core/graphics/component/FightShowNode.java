/*
 * Shows a fight between two lines of up to three partners, placed diagonally on each side of a
 * fixed 420x313 area. Each frame, createUI draws both sides through drawPartner and overlays a
 * shared effect action while the fight is still running. Killing a front partner takes two steps:
 * removeFirstLeft or removeFirstRight only raises a dead flag, and a later drawPartner call plays
 * the death action in that slot. Only after that action reports completion does it drop the
 * partner from the list, which moves the next partner forward. setOver switches every partner to
 * the standing action and hides the effect.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Point;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.ActionDrawer;
import cn.kk.xyj.Role;
import cn.kk.xyj.RoleAction;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.utils.GetByCondition;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.ArrayList;

public class FightShowNode extends LComponent {

	/**
	 * Anchor of the back slot on each side; the middle and front slots step from it by gapx and
	 * gapy toward the centre and the bottom.
	 */
	private static final Point leftPoint = new Point(46, 144);
	private static final Point rightPoint = new Point(330, 144);
	private static final int gapx = 35;
	private static final int gapy = 61;
	private boolean isOver = false;
	private boolean isLeftDead = false;
	private boolean isRightDead = false;

	/**
	 * Built lazily once and then reused, so its frame state carries over between createUI calls.
	 */
	public RoleAction getRoleBaozhaAction() {
		if (baozhaAction == null) {
			baozhaAction = new RoleAction(
					(short) 1001, (short) 0,
					(short) 0, (byte) 0);
		}
		return baozhaAction;
	}

	private RoleAction baozhaAction;

	/**
	 * One instance serves both sides, and it is reset after each completed death so the next death
	 * starts from its first frame.
	 */
	private RoleAction roleDeadAction;

	public FightShowNode() {
		super(0, 0, 420, 313);
		init();
	}

	public RoleAction getRoleDeadAction() {
		if (roleDeadAction == null) {
			roleDeadAction = new RoleAction((short) 1126,
					(short) 0, (short) 0, (byte) 0);
		}
		return roleDeadAction;
	}

	private void init() {

	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component,
			LImage[] buttonImage) {
		if (visible) {
			drawLeftPartners(g, x, y);
			drawRightPartners(g, x, y);
			// The effect is hidden while the fight is over or while either side's death action is
			// playing.
			if (!isOver && !isLeftDead && !isRightDead)
				ActionDrawer.drawAction(g, getRoleBaozhaAction(), x
						+ getWidth() / 2, getHeight() + y - 30, false,
						false, true);
		}
	}

	/**
	 * Slots are drawn back to front (index 2, 1, 0) so the front partner paints on top; for
	 * example, the left slots land at (46,144), (81,205) and (116,266) plus the origin.
	 */
	public void drawLeftPartners(LGraphics g, int x, int y) {
		if (leftListPartners == null || leftListPartners.size() == 0)
			return;
		drawPartner(g, getPartnerByIndex(2, leftListPartners), false, x
				+ leftPoint.x, y + leftPoint.y);
		drawPartner(g, getPartnerByIndex(1, leftListPartners), false,
				leftPoint.x + x + gapx, leftPoint.y + y + gapy);
		drawPartner(g, getPartnerByIndex(0, leftListPartners), true,
				leftPoint.x + x + 2 * gapx, leftPoint.y + y + 2 * gapy);
	}

	public void drawPartner(LGraphics g, Partner partner, boolean isFirst,
			int x, int y, boolean isRight) {
		if (partner == null)
			return;

		short actionId;
		// The front partner attacks and the others stand, unless isOver overrides this below.
		if (isFirst) {
			actionId = Role.ACTION_ATTACK;
		} else {
			actionId = Role.ACTION_ATTACK_STAND;
		}
		if (isOver) {
			actionId = Role.ACTION_ATTACK_STAND;
		}
		/**
		 * dead action
		 */
		if (!isRight && isLeftDead && isFirst) {
			boolean over = ActionDrawer.drawAction(g, getRoleDeadAction(), x, y,
					false, false, true);
			// The front partner stays in the list until the death action reports it is finished.
			if (over) {
				if (leftListPartners != null && leftListPartners.size() > 0)
					leftListPartners.remove(0);
				getRoleDeadAction().reset();
				isLeftDead = false;
			}
		} else if (isRight && isRightDead && isFirst) {
			boolean over = ActionDrawer.drawAction(g, getRoleDeadAction(), x, y,
					false, false, true);
			if (over) {
				removeFirstRight();
				getRoleDeadAction().reset();
				if (rightListPartners != null && rightListPartners.size() > 0)
					rightListPartners.remove(0);
				isRightDead = false;
			}
		} else {
			partner.x = x;
			partner.y = y;
			partner.ra.actionId = actionId;
			// Left partners face right and right partners face left, toward the opposing line.
			partner.aimRight = !isRight;
			ActionDrawer.drawLeadAction(g, partner, false, true);
		}
	}

	public void drawPartner(LGraphics g, Partner partner, boolean isFirst,
			int x, int y) {
		drawPartner(g, partner, isFirst, x, y, false);
	}

	private Partner getPartnerByIndex(int index,
			ArrayList<Partner> listPartners) {
		// An out-of-range index gives null, and drawPartner skips a null partner, so a side with
		// fewer than three partners leaves its back slots empty.
		return (listPartners != null && index < listPartners.size() && index >= 0) ? listPartners
				.get(index) : null;
	}

	public void drawRightPartners(LGraphics g, int x, int y) {
		if (rightListPartners == null || rightListPartners.size() == 0)
			return;
		// Mirrors the left side: x offsets are subtracted so the front slot sits nearest the
		// centre.
		drawPartner(g, getPartnerByIndex(2, rightListPartners), false, x
				+ rightPoint.x, y + rightPoint.y, true);
		drawPartner(g, getPartnerByIndex(1, rightListPartners), false,
				rightPoint.x + x - gapx, rightPoint.y + y + gapy, true);
		drawPartner(g, getPartnerByIndex(0, rightListPartners), true,
				rightPoint.x + x - 2 * gapx, rightPoint.y + y + 2 * gapy, true);
	}

	@Override
	public String getUIName() {
		return null;
	}

	@Override
	public void dispose() {
		// Calls setEctypeImage(81) on the image pack before the base dispose runs.
		ImagesPacksack.getInstance().setEctypeImage(81);
		super.dispose();
	}

	private ArrayList<Partner> leftListPartners;

	public ArrayList<Partner> getLeftListPartners() {
		return leftListPartners;
	}

	public void setLeftListPartners(ArrayList<Partner> leftListPartners) {
		// Keeps the list returned by GetByCondition.copyList instead of the argument itself.
		this.leftListPartners = GetByCondition.copyList(leftListPartners);
	}

	private ArrayList<Partner> rightListPartners;

	public ArrayList<Partner> getRightListPartners() {
		return rightListPartners;
	}

	public void setRightListPartners(ArrayList<Partner> rightListPartners) {
		this.rightListPartners = GetByCondition.copyList(rightListPartners);
	}

	public Partner removeFirstLeft() {
		Partner partner = null;
		// Only marks the death; the actual removal happens in drawPartner when the death action
		// ends. Returns null and sets no flag when the list is null or empty.
		if (leftListPartners != null && leftListPartners.size() > 0) {
			isLeftDead = true;
			partner = leftListPartners.get(0);
		}
		return partner;
	}

	public Partner removeFirstRight() {
		Partner partner = null;
		if (rightListPartners != null && rightListPartners.size() > 0) {
			isRightDead = true;
			partner = rightListPartners.get(0);
		}
		return partner;
	}

	public boolean isOver() {
		return isOver;
	}

	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}

}
