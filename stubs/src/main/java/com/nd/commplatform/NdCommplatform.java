/*
 * Shows the 91 sign-in, coin payment, forum and user-centre screens as AlertDialogs on the given
 * Activity's UI thread. A non-empty typed account sets getLoginUin and a random hex session id and
 * reports 0; an empty entry or cancel reports -12.
 */
package com.nd.commplatform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Random;

/**
 * Stands in for the 91 platform's SDK (not the real SDK): sign-in, 91豆 payment, forum and user centre as plain
 * dialogs. Sign-in takes the 91 account typed into its input; a payment always answers unpaid.
 */
public class NdCommplatform {
	/** 登录结束：code 0 成功，其余为取消 */
	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	private static final NdCommplatform instance = new NdCommplatform();
	private String loginUin, sessionId;

	public static NdCommplatform getInstance() {
		return instance;
	}

	/** 91 账号登录界面 */
	public void ndLogin(final Activity activity, final OnLoginProcessListener listener) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final EditText edit = new EditText(activity);
				edit.setSingleLine(true);
				edit.setHint("91账号");
				new AlertDialog.Builder(activity).setTitle("91账号登录").setView(edit)
						.setPositiveButton("登录", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String uin = edit.getText().toString().trim();
								if (uin.length() == 0) {
									listener.finishLoginProcess(-12);
									return;
								}
								loginUin = uin;
								sessionId = Long.toHexString(new Random().nextLong());
								listener.finishLoginProcess(0);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								listener.finishLoginProcess(-12);
							}
						}).show();
			}
		});
	}

	/** 登录的 91 账号 */
	public String getLoginUin() {
		return loginUin;
	}

	/** 这次登录的会话 */
	public String getSessionId() {
		return sessionId;
	}

	/** 91豆支付界面：这里不能付款，总是未支付 */
	public void ndUniPayForCoin(String orderId, int amount, String description, Activity activity) {
		show(activity, "91豆支付\n订单：" + orderId + "\n金额：" + amount + " 91豆\n" + description + "\n未支付");
	}

	public void ndEnterAppBBS(Activity activity, int flag) {
		show(activity, "91论坛\n账号：" + loginUin);
	}

	public void ndEnterAppCenter(int flag, Activity activity) {
		show(activity, "91用户中心\n账号：" + loginUin);
	}

	private static void show(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("返回", null).show();
			}
		});
	}
}
