package cn.kk.xyj;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.ActionFile;

import java.util.HashMap;
import java.util.Map;

/**
 * 动作绘制
 */
public class ActionDrawer {
	// 已载入的动作文件，以动作文件id为键
	public static Map<Short, ActionFile> actionFiles = new HashMap<Short, ActionFile>();

	/**
	 * 在屏幕坐标处绘制动作的当前帧
	 * 
	 * @return 动作是否播放完毕
	 */
	public static boolean drawAction(LGraphics g, RoleAction ra, int x, int y, boolean b1, boolean b2, boolean b3) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 绘制一个单位（非主角）
	 */
	public static void drawAction(LGraphics g, ActionUnit unit, boolean b1, boolean b2) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 绘制主角单位
	 */
	public static void drawLeadAction(LGraphics g, ActionUnit unit, boolean b1, boolean b2) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 在指定位置和朝向绘制主角动作
	 */
	public static void drawLeadAction(LGraphics g, RoleAction ra, int x, int y, boolean aimRight, boolean b1,
			boolean b2, short actionId) {
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 翻转或旋转，4为左右翻转
	 */
	public static Matrix dealTransfer(Matrix matrix, int type, Bitmap bitmap) {
		if (type == 4) {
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
		throw new UnsupportedOperationException("gap");
	}

	/**
	 * 释放与当前武器不符的主角动作
	 */
	public static void removeUselessLeadAction() {
		throw new UnsupportedOperationException("gap");
	}
}
