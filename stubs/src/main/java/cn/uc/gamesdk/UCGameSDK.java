/*
 * Shows the sign-in, payment and user-centre screens as AlertDialogs on the Activity passed to
 * login, which later calls reuse, so pay and enterUserCenter need login to have run first. A
 * non-empty typed name sets the account and a random hex sid.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.Random;

/**
 * Stands in for the UC platform's SDK (not the real SDK): sign-in, payment and user centre as plain dialogs.
 * Sign-in takes the UC account typed into its input; a payment always answers unpaid (-500, the payment UI left).
 */
public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();
	// 登录界面所在的 activity，支付界面也显示在它上面
	private Activity activity;
	private String account, sid;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	/** UC 账号登录界面：成功时 callback(0, 账号)，取消时 callback(-600, null) */
	public void login(Context context, final UCCallbackListener<String> listener) {
		activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final EditText edit = new EditText(activity);
				edit.setSingleLine(true);
				edit.setHint("UC账号");
				new AlertDialog.Builder(activity).setTitle("UC账号登录").setView(edit)
						.setPositiveButton("登录", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String name = edit.getText().toString().trim();
								if (name.length() == 0) {
									listener.callback(-600, null);
									return;
								}
								account = name;
								sid = Long.toHexString(new Random().nextLong());
								listener.callback(0, account);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								listener.callback(-600, null);
							}
						}).show();
			}
		});
	}

	/** 这次登录的会话 */
	public String getSid() {
		return sid;
	}

	/** 支付界面：这里不能付款，离开时 callback(-500, null) */
	public void pay(Context context, PaymentInfo paymentInfo, final UCCallbackListener<OrderInfo> listener) {
		show("UC支付\n角色：" + paymentInfo.getRoleName() + "（" + paymentInfo.getGrade() + "级）\n服务器："
				+ paymentInfo.getServerId() + "\n" + paymentInfo.getCustomInfo() + "\n未支付", new Runnable() {
			public void run() {
				listener.callback(-500, null);
			}
		});
	}

	/** 个人中心：离开时 callback(0, null) */
	public void enterUserCenter(Context context, final UCCallbackListener<String> listener) {
		show("UC个人中心\n账号：" + account, new Runnable() {
			public void run() {
				listener.callback(0, null);
			}
		});
	}

	private void show(final String message, final Runnable back) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setMessage(message)
						.setPositiveButton("返回", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								back.run();
							}
						}).show();
			}
		});
	}
}
