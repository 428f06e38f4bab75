package com.lanrolix.washcar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.lanrolix.washcar.R;

public class UIHelper {

	public interface OnSurePress {
		/**
		 * view is the dialog button that was pressed.
		 */
		void onClick(View view);
	}

	public static void ShowMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A message with one sure button and no title.
	 */
	public static void showSysDialog(Activity activity, String msg, OnSurePress onSure, boolean cancelable) {
		// A null title shows the dialog without a title.
		showSysDialog(activity, null, msg, onSure, cancelable);
	}

	/**
	 * A titled message with one sure button.
	 */
	public static void showSysDialog(Activity activity, String title, String msg, OnSurePress onSure, boolean cancelable) {
		// cancelText is null, so the dialog has no negative button.
		showSysDialog(activity, title, msg, activity.getResources().getString(R.string.sure), onSure, cancelable, null, null);
	}

	/**
	 * Each button is shown only when its text is not null; a null listener just closes the
	 * dialog.
	 */
	public static void showSysDialog(Activity activity, String title, String msg, String sureText, OnSurePress onSure,
			boolean cancelable, String cancelText, OnSurePress onCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		// When cancelable is false, the back key cannot close the dialog either.
		builder.setCancelable(cancelable);
		if (sureText != null) {
			builder.setPositiveButton(sureText, toListener(onSure));
		}
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, toListener(onCancel));
		}
		// show needs a live Activity window; calling it after the Activity has finished can throw.
		builder.show();
	}

	private static DialogInterface.OnClickListener toListener(final OnSurePress press) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (press != null) {
					// which is BUTTON_POSITIVE or BUTTON_NEGATIVE, the same ids getButton takes.
					// The dialog closes after the click whether or not press is set.
					press.onClick(((AlertDialog) dialog).getButton(which));
				}
			}
		};
	}
}
