/*
 * Repaints a loading screen on a SurfaceHolder on its own thread until isRun is cleared. Each
 * frame locks the canvas, scales it from the logical size to the real screen when needed, and asks
 * the ProgressView for the game name, background and foreground. It then draws two centered text
 * lines and, during the first three seconds, the logo. The static isPause flag stops drawing for
 * every instance and is checked again every 300 ms.
 */
package cn.kk.xyj.vc;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * 协助ProgressView进行绘制的线程
 * 
 *
 */
public class DrawThread extends Thread {
	private ProgressView view;
	private SurfaceHolder holder;
	/**
	 * Volatile so that clearing it from another thread ends the loop after the current frame.
	 */
	public volatile boolean isRun;

	public DrawThread(ProgressView view, SurfaceHolder holder) {
		this.view = view;
		this.holder = holder;
		this.isRun = true;
	}

	public static volatile boolean isPause = false;

	public void run() {
		Canvas c;
		long createTime=System.currentTimeMillis();
		while (isRun) {
			if(isPause){
				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}
				continue;
			}
			c = null;
			try {
				// 锁定整个画布
				synchronized (holder) {
					c = holder.lockCanvas();
					if (Constants.scaled) {
						c.setDrawFilter(zoomFilter);
						c.scale(Constants.scaleWidth, Constants.scaleHeight);
						c.save();
					}
					c.drawColor(Color.BLACK);// 设置画布背景颜色
					view.drawGameName(c);
					view.drawBg(c);
					view.drawFront(c);
					Paint p = new Paint();
					p.setColor(Color.WHITE);
					p.setTextSize(20);
					p.setAntiAlias(true);
					Rect rect=new Rect();
					p.getTextBounds(view.tips, 0, view.tips.length(), rect);
					// Subtracting half the measured text width from 400 centers the text, e.g.
					// text 200 wide starts at x 300.
					c.drawText(view.tips, 400-(rect.right-rect.left)/2,  360, p);
					p.getTextBounds(view.tipString, 0, view.tipString.length(), rect);
					c.drawText(view.tipString, 400-(rect.right-rect.left)/2,  400, p);
					// createTime is taken when run starts, so the logo shows only during the first
					// 3000 ms.
					if(System.currentTimeMillis()<createTime+3000)
						view.drawGameLogo(c);
					if (Constants.scaled) {
						c.restore();
					}
					// Sleeping while the canvas is still locked paces the loop at about ten frames
					// a second plus drawing time.
					Thread.sleep(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Posting in finally releases the canvas even when drawing throws; c stays null if
				// lockCanvas failed.
				if (c != null) {
					holder.unlockCanvasAndPost(c);// 结束锁定画图，并提交改变。
				}
			}
		}
	}

	private static final DrawFilter zoomFilter = new PaintFlagsDrawFilter(0,
			Paint.FILTER_BITMAP_FLAG);
}
