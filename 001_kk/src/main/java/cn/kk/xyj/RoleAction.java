/*
 * Holds one role's animation state: which action file and action it plays, the current frame, play
 * counters and the weapon. The query methods look up the current action's metadata in
 * ActionDrawer.actionFiles and return fixed defaults when the file is not loaded or the action
 * index is out of range. allPlayNumCnt is compared with the action's delay frame, frame sum and
 * effect count to decide whether the action is delayed, still playing or already started.
 */
package cn.kk.xyj;

import cn.kk.xyj.data.Action;
import cn.kk.xyj.data.ActionFile;

/**
 * 角色动作
 */
public class RoleAction {

	/** 本地已保存 */
	public static final byte STATUS_NEW = 0;
	/** 加载中 */
	public static final byte STATUS_LOADING = 1;
	/** 加载完成,等待本地载入 */
	public static final byte STATUS_READY = 2;
	/** 本地载入失败 */
	public static final byte STATUS_ERROR = 3;

	public short actionFileId;

	public short actionId;

	public short frameId;

	/**
	 * Role resets this to 0 whenever it switches between standing and walking.
	 */
	public byte playNumCnt;

	public byte weapon = 0;

	public RoleAction() {
		playNumCnt = 0;
	}

	public byte isEnd() {
	
		return 1;
	}

	public RoleAction(short actionFileId, short actionId, short frameId,
			byte playNumCnt) {
		this.actionFileId = actionFileId;
		this.actionId = actionId;
		this.frameId = frameId;
		this.playNumCnt = playNumCnt;
	}

	public short getActionFileId() {
		return actionFileId;
	}

	public void setActionFileId(short actionFileId) {
		this.actionFileId = actionFileId;
	}

	public short getActionId() {
		return actionId;
	}

	public void setActionId(short actionId) {
		this.actionId = actionId;
	}

	public short getFrameId() {
		return frameId;
	}

	public void setFrameId(short frameId) {
		this.frameId = frameId;
	}

	public byte getPlayNumCnt() {
		return playNumCnt;
	}

	public void setPlayNumCnt(byte playNumCnt) {
		this.playNumCnt = playNumCnt;
	}

	/**
	 * actionFileId, actionId and weapon are left as they are; only playback progress and offsets
	 * are cleared.
	 */
	public void reset() {
		isPlayDone = false;
		isNeedPlay = false;
		offsetX = offsetY = 0;
		playNumCnt = 0;
		allPlayNumCnt = 0;
		frameId = 0;
	}

	public int allPlayNumCnt = 0;
	/**
	 * The action's minY raised by 5; -110 is returned when the lookup fails.
	 */
	public short getMinY() {
		try {
			ActionFile af = ActionDrawer.actionFiles
					.get(new Short(actionFileId));
			Action action = af.actions[actionId];
			return (short) (action.minY - 5);
		} catch (Exception e) {

		}
		return -110;

	}

	public byte getFightType() {
		try {
			ActionFile af = ActionDrawer.actionFiles
					.get(new Short(actionFileId));
			Action action = af.actions[actionId];
			return action.fightType;
		} catch (Exception e) {

		}
		return 0;

	}
	public byte getDelayFrame() {
		try {
			ActionFile af = ActionDrawer.actionFiles
					.get(new Short(actionFileId));
			Action action = af.actions[actionId];
			return action.delayFrame;
		} catch (Exception e) {

		}
		return 0;

	}
	public byte getStepBackCount() {
		try {
			ActionFile af = ActionDrawer.actionFiles
					.get(new Short(actionFileId));
			Action action = af.actions[actionId];
			return action.stepBackCount;
		} catch (Exception e) {

		}
		return 1;

	}
	public boolean isPlayDone = false;
	public boolean isNeedPlay = false;
	public int offsetX = 0;
	public int offsetY = 0;
	public boolean isStartPlay(){
		return allPlayNumCnt > 0;
	}
	public byte getEffectCount() {
		try {
			ActionFile af = ActionDrawer.actionFiles
					.get(new Short(actionFileId));
			Action action = af.actions[actionId];
			return action.effectCount;
		} catch (Exception e) {

		}
		return 1;

	}
	public byte getFrameSum() {
		try {
			ActionFile af = ActionDrawer.actionFiles
					.get(new Short(actionFileId));
			Action action = af.actions[actionId];
			return action.frameSum;
		} catch (Exception e) {

		}
		return 3;

	}
	public void resetAllPlayFrame(){
		// Wraps the counter into [0, frameSum); 7 with a frame sum of 3 becomes 1.
		allPlayNumCnt %=getFrameSum();
	}
	public boolean isNeedDelay(){
		return allPlayNumCnt < getDelayFrame();
	}
	public boolean isNeedPlay(){
		// For a frame sum of 3 and an effect count of 2, this stays true while allPlayNumCnt is
		// below 6; with the lookup defaults (3 and 1), the limit is 3.
		return allPlayNumCnt <getFrameSum()*getEffectCount();
	}
	public short downloadFrameDelay;
}
