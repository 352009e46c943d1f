/*
 * Plays one looping track at a time. playMusic stops the current player and then, if music is
 * enabled, copies the track from the classpath into the cache directory once and starts a
 * MediaPlayer on that file. stopCityMusic and stopFightMusic both stop whatever is playing. The
 * methods that touch player are synchronized on the class.
 */
package cn.kk.xyj.utils;

import android.media.MediaPlayer;

import cn.kk.game.core.LSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

//音乐：类路径上的 res/music/<id>.wav 复制到缓存目录后由 MediaPlayer 循环播放；放不了就不放
public class MusicUtils {
	private static MediaPlayer player;

	//0 登录音乐
	public static synchronized void playMusic(int id) {
		// Stopping before the music check means a call made while music is off still silences the
		// previous track.
		stop();
		if (!Database.isMusicOpen) {
			return;
		}
		MediaPlayer p = new MediaPlayer();
		try {
			File file = new File(LSystem.getActivity().getCacheDir(), "music" + id + ".wav");
			// A copy made earlier is reused on later calls; an existing file is never rewritten.
			if (!file.exists()) {
				InputStream in = MusicUtils.class.getClassLoader().getResourceAsStream("res/music/" + id + ".wav");
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
			}
			p.setDataSource(file.getPath());
			p.setLooping(true);
			p.prepare();
			p.start();
			player = p;
		} catch (Exception e) {
			// On any failure the new player is released and player stays null, because stop
			// already cleared it.
			p.release();
		}
	}

	public static void stopCityMusic() {
		stop();
	}

	public static void stopFightMusic() {
		stop();
	}

	//失去焦点时暂停，回来时接着放
	public static synchronized void pauseMusic(boolean pause) {
		try {
			// The isPlaying checks turn repeated pause or resume calls into no-ops; errors from a
			// player in an invalid state are ignored.
			if (player != null && pause && player.isPlaying()) {
				player.pause();
			} else if (player != null && !pause && !player.isPlaying()) {
				player.start();
			}
		} catch (IllegalStateException e) {
		}
	}

	private static synchronized void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
			player = null;
		}
	}
}
