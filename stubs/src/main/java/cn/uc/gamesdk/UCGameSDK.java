package cn.uc.gamesdk;

import android.content.Context;

import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

// Stands in for the UC platform's SDK (not the real SDK).
public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener) {
		throw new UnsupportedOperationException("gap");
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener) {
		throw new UnsupportedOperationException("gap");
	}
}
