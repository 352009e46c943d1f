package com.nd.commplatform;

import android.app.Activity;

// Stands in for the 91 platform's SDK (not the real SDK).
public class NdCommplatform {
	private static final NdCommplatform instance = new NdCommplatform();

	public static NdCommplatform getInstance() {
		return instance;
	}

	public void ndUniPayForCoin(String orderId, int amount, String description, Activity activity) {
		throw new UnsupportedOperationException("gap");
	}

	public void ndEnterAppBBS(Activity activity, int flag) {
		throw new UnsupportedOperationException("gap");
	}

	public void ndEnterAppCenter(int flag, Activity activity) {
		throw new UnsupportedOperationException("gap");
	}
}
