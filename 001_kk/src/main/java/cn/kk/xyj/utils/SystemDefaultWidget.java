/*
 * Shows native Android dialogs for game code: a single-line text input that reports to an
 * LInput.TextListener, and an exit confirmation that finishes the activity. Both dialogs are built
 * inside LSystem.runOnUiThread because Android views must be created on the UI thread, so these
 * methods return before the user answers and the results arrive later through callbacks.
 */
package cn.kk.xyj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import cn.kk.game.core.LInput;
import cn.kk.game.core.LSystem;

//系统输入框、对话框
public class SystemDefaultWidget {

	public static void showAndroidTextInput(LInput.TextListener listener, String title, String text) {
		// Shorthand with no hint and plain, unmasked text input.
		showAndroidTextInput(listener, title, text, null, false);
	}

	public static void showAndroidTextInput(LInput.TextListener listener, String title, String text, boolean password) {
		showAndroidTextInput(listener, title, text, null, password);
	}

	/**
	 * Android 的输入对话框：确定把输入的文字交给 listener.input，取消或返回键交给 listener.canceled
	 */
	public static void showAndroidTextInput(final LInput.TextListener listener, final String title, final String text,
			final String hint, final boolean password) {
		LSystem.runOnUiThread(new Runnable() {
			public void run() {
				Activity activity = LSystem.getActivity();
				final EditText edit = new EditText(activity);
				edit.setSingleLine(true);
				edit.setText(text);
				edit.setHint(hint);
				if (password) {
					// Password mode masks the typed characters; otherwise the EditText keeps its
					// default input type.
					edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				new AlertDialog.Builder(activity).setTitle(title).setView(edit)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The text is read when the button is pressed, so it includes
								// whatever the user typed over the initial text.
								listener.input(edit.getText().toString());
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								listener.canceled();
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							// Covers dismissal by the back key, which does not go through either
							// button.
							public void onCancel(DialogInterface dialog) {
								listener.canceled();
							}
						}).show();
			}
		});
	}

	//退出游戏的对话框
	public static void onCreateExitDialog() {
		LSystem.runOnUiThread(new Runnable() {
			public void run() {
				final Activity activity = LSystem.getActivity();
				new AlertDialog.Builder(activity).setTitle("退出").setMessage("确定要退出游戏吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Finishing the activity is the only exit action; passing a null
								// listener for cancel just closes the dialog.
								activity.finish();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}
}
