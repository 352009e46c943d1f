package cn.kk.xyj;

import android.app.Activity;
import android.content.Intent;

public class MySplashActivity extends Activity {

	public int getBackgroundColor() {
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
