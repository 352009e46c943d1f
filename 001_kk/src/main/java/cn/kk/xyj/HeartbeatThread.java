/*
 * Background loop that sends command 2 through CommandUtils.operate0CMD each cycle, ignoring any
 * exception, until kill clears the volatile running flag. While the game runs it waits 4 seconds
 * between sends; while it is paused it sleeps in 6-second slices, at most 10 of them, checking the
 * pause state again after each slice. kill does not interrupt, so the loop ends only after the
 * current wait.
 */
package cn.kk.xyj;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.utils.CommandUtils;

public class HeartbeatThread extends Thread {
	private volatile boolean running = true;
	public static final int TIME_SLEEP = 60000;
	public static final int TIME_PER_SLEEP = 6000;
	public static long gaptime=0;
	public static long lasttime;
	
	@Override
	public synchronized void start() {
		super.start();
		System.out.println("心跳开始");
	}

	public void kill() {
		running = false;
		System.out.println("停止心跳");
	}

	@Override
	public void run() {
		while (running) {
			try {
				CommandUtils.operate0CMD((byte) 2);
			} catch (Exception e1) {
			}	
			try {
				if (!LSystem.isPaused())
				{
					Thread.sleep(4000);
				}
				else{// 暂停时最多等待10次，恢复后立即继续
					lasttime=System.currentTimeMillis();
					for(int i = 0;i<10 && LSystem.isPaused();i++){
						// Whole seconds since the paused wait began, e.g. 12500 ms gives 12; it is
						// taken before each sleep.
						gaptime=(int) (System.currentTimeMillis()-lasttime)/1000;
						Thread.sleep(TIME_PER_SLEEP);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
