/*
 * Draws animated actions from sprite strips. An action file lists actions, each naming an image
 * whose frames sit side by side, and a RoleAction picks the file, the action and the current
 * frame. Action files and images load lazily from the resource root into static maps, each guarded
 * by a synchronized block. Each draw renders the current frame. Only on ticks where
 * Database.NEXT_FRAME is set does next advance it, bumping the counters RoleAction uses to decide
 * delay and completion.
 */
package cn.kk.xyj;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.Action;
import cn.kk.xyj.data.ActionFile;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.Partner;
import cn.kk.xyj.loadutils.FileUtils;
import cn.kk.xyj.utils.Database;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 动作绘制。动作文件在 actionfile/<id>.action，每个动作的图在 actionres/<图片id>.png（各帧横排），
 * 画时图的底边中点对着脚下的点。每过一个 Database.NEXT_FRAME 播下一帧。
 */
public class ActionDrawer {
	// 已载入的动作文件，以动作文件id为键；读不到的文件也记下（值为 null），不再每帧去读
	public static Map<Short, ActionFile> actionFiles = new HashMap<Short, ActionFile>();
	// 动作图片，以图片id为键
	private static Map<Short, LImage> actionImgs = new HashMap<Short, LImage>();

	private static final LFont NAME_FONT = LFont.getFont(16);

	/**
	 * 在屏幕坐标处绘制动作的当前帧，播完一遍后从头再来
	 * 
	 * @param mirror 左右翻转
	 * @param hold 停在当前帧
	 * @param foot (x, y) 为脚下的点，否则为左上角
	 * @return 动作是否播放完毕
	 */
	public static boolean drawAction(LGraphics g, RoleAction ra, int x, int y, boolean mirror, boolean hold, boolean foot) {
		// The frame is drawn before it advances, so the first call shows the frame held in ra and
		// the advance shows on the following draw.
		draw(g, ra, x, y, mirror, foot);
		// When held, or between ticks, the frame stays put and the action is never reported
		// finished.
		if (hold || !Database.NEXT_FRAME) {
			return false;
		}
		next(ra);
		// Once the RoleAction needs no more play, it is reset and true is returned for that call.
		if (!ra.isNeedPlay()) {
			ra.reset();
			return true;
		}
		return false;
	}

	/**
	 * 绘制一个单位（非主角），循环播放
	 * 
	 * @param onMap 单位的坐标为地图坐标（减去 XYJScreen.screenX），否则为屏幕坐标
	 */
	public static void drawAction(LGraphics g, ActionUnit unit, boolean onMap, boolean loop) {
		// Map units are shifted by the scroll offset: a unit at map x 1000 with screenX 600 draws
		// at screen x 400.
		int x = (int) unit.x - (onMap ? XYJScreen.screenX : 0);
		int y = (int) unit.y;
		RoleAction ra = unit.ra;
		// Units face left unless aimRight is set, and are always anchored at the foot point.
		draw(g, ra, x, y, !unit.aimRight, true);
		if (Database.NEXT_FRAME) {
			next(ra);
			if (!ra.isNeedPlay()) {
				// A looping unit calls resetAllPlayFrame; a one-shot unit calls reset instead.
				if (loop) {
					ra.resetAllPlayFrame();
				} else {
					ra.reset();
				}
			}
		}
		String name = unit instanceof Partner ? ((Partner) unit).nickname : unit instanceof Npc ? ((Npc) unit).name : null;
		if (name != null) {
			g.setFont(NAME_FONT);
			g.setColor(unit instanceof Npc ? LColor.yellow : LColor.white);
			// The name is centered on the foot x, with its baseline at y plus the action's
			// getMinY().
			g.drawString(name, x - NAME_FONT.stringWidth(name) / 2, y + ra.getMinY());
		}
	}

	/**
	 * 绘制主角单位（带武器的样子由动作文件决定）
	 */
	public static void drawLeadAction(LGraphics g, ActionUnit unit, boolean onMap, boolean loop) {
		drawAction(g, unit, onMap, loop);
	}

	/**
	 * 在指定位置和朝向绘制主角动作
	 */
	public static void drawLeadAction(LGraphics g, RoleAction ra, int x, int y, boolean aimRight, boolean loop,
			boolean foot, short actionId) {
		// Swaps in the requested action for this one draw and puts the old one back. The role
		// keeps its own action, and no frame counters advance here.
		short old = ra.actionId;
		ra.actionId = actionId;
		draw(g, ra, x, y, !aimRight, foot);
		ra.actionId = old;
	}

	/**
	 * 翻转或旋转，4为左右翻转（翻转后仍在 0..宽 之内）
	 */
	public static Matrix dealTransfer(Matrix matrix, int type, Bitmap bitmap) {
		if (type == 4) {
			// Scaling by -1 maps x to -x, then translating by the width brings 0..w back into
			// 0..w. In a 64-wide bitmap, the pixel at 10 lands at 54.
			matrix.postScale(-1, 1);
			matrix.postTranslate(bitmap.getWidth(), 0);
		} else if (type >= 1 && type <= 3) {
			// 1、2、3 绕中心顺时针转 90°、180°、270°
			matrix.postRotate(90 * type, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		}
		return matrix;
	}

	/**
	 * 释放一次性动作
	 */
	public static void removeRoleActionId(RoleAction ra) {
		ra.reset();
	}

	/**
	 * 释放与当前武器不符的主角动作：换了武器的样子要重新读图
	 */
	public static void removeUselessLeadAction() {
		// Clears every cached action image, whatever the weapon, so each image is read again on
		// next use.
		synchronized (actionImgs) {
			actionImgs.clear();
		}
	}

	// 播下一帧
	private static void next(RoleAction ra) {
		// allPlayNumCnt counts every tick. The frame moves only when isNeedDelay is false, and
		// wrapping from the last frame back to 0 counts one finished pass in playNumCnt.
		ra.allPlayNumCnt++;
		if (!ra.isNeedDelay()) {
			ra.frameId++;
			if (ra.frameId >= ra.getFrameSum()) {
				ra.frameId = 0;
				ra.playNumCnt++;
			}
		}
	}

	private static void draw(LGraphics g, RoleAction ra, int x, int y, boolean mirror, boolean foot) {
		Action action = getAction(ra);
		// Nothing is drawn for an unknown action or while the action is still delayed.
		if (action == null || ra.isNeedDelay()) {
			return;
		}
		LImage img = getImage(action.imageId);
		if (img == null || img.getBitmap() == null) {
			return;
		}
		// Frame width is the strip width divided by the frame count, taken as at least 1. A
		// 480×120 strip with 6 frames gives 80×120 frames. With foot set, x 400 and y 300 put the
		// frame's top-left at (360, 180).
		int w = img.getWidth() / Math.max(action.frameSum, 1);
		int h = img.getHeight();
		int left = foot ? x - w / 2 : x;
		int top = foot ? y - h : y;
		// Taken modulo frameSum so a frameId left from another action cannot index past the strip.
		int frame = ra.frameId % Math.max(action.frameSum, 1);
		if (mirror) {
			// 只翻转这一帧：先把帧移到原点，翻转，再移到目标处
			Matrix m = new Matrix();
			// For frame 2 of 80-wide frames, strip x 160..240 shifts to 0..80, flips to -80..0,
			// then moves to left..left+80. With left 360, the frame's left edge lands at 440 and
			// its right edge at 360.
			m.postTranslate(-frame * w, 0);
			m.postScale(-1, 1);
			m.postTranslate(left + w, top);
			// The whole strip goes through the matrix, so the clip limits output to the one w×h
			// frame box. The earlier clip bounds are put back with setClip afterwards.
			Rect clip = g.getClip();
			g.clipRect(left, top, w, h);
			g.drawImage(img, m);
			g.setClip(clip);
		} else {
			// Unmirrored, the source rectangle picks the frame straight out of the strip at frame
			// * w.
			g.drawImage(img, left, top, w, h, frame * w, 0, w, h);
		}
	}

	private static Action getAction(RoleAction ra) {
		ActionFile af = getActionFile(ra.actionFileId);
		// A missing file or an out-of-range actionId yields null, which draw treats as nothing to
		// draw.
		if (af == null || ra.actionId < 0 || ra.actionId >= af.actions.length) {
			return null;
		}
		return af.actions[ra.actionId];
	}

	static ActionFile getActionFile(short id) {
		synchronized (actionFiles) {
			if (!actionFiles.containsKey(id)) {
				ActionFile af = null;
				try {
					DataInputStream in = new DataInputStream(new FileInputStream(FileUtils.getFileRoot() + "actionfile/" + id + ".action"));
					try {
						af = new ActionFile(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
				}
				// The stream is closed even if parsing throws. Any exception ends with null stored
				// under this id.
				actionFiles.put(id, af);
			}
			return actionFiles.get(id);
		}
	}

	private static LImage getImage(short id) {
		synchronized (actionImgs) {
			LImage img = actionImgs.get(id);
			// Unlike action files, a failed image load is not stored, so a missing image is looked
			// for again on each draw.
			if (img == null) {
				img = MapDrawer.loadImage("actionres/" + id + ".png");
				if (img != null) {
					actionImgs.put(id, img);
				}
			}
			return img;
		}
	}
}
