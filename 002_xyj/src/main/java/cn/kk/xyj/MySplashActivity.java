/*
 * Shows a blank screen in getBackgroundColor for three seconds. Then onSplashStop starts the
 * loader activity and finishes this one, so Back cannot return to the splash.
 */
package cn.kk.xyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class MySplashActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setBackgroundColor(getBackgroundColor());
		new Handler().postDelayed(new Runnable() {
			public void run() {
				onSplashStop();
			}
		}, 3000);
	}

	public int getBackgroundColor() {
		// Opaque white, as ARGB.
		return 0xffffffff;
	}

	public void onSplashStop() {
		enterGame();
	}
	
	private void enterGame() {
		Intent intent = new Intent(this, XiYouJiLoaderActivity.class);
		startActivity(intent);
		finish();
	}
	
}
