/*
 * Builds a titleless dialog from the loadingbar layout and sets its message text and cancel
 * behaviour.
 */
package com.lanrolix.washcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lanrolix.washcar.R;

/**
 * 加载中对话框：转圈的进度条加一行提示文字。
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, String message, boolean cancelable) {
		super(context);
		// Must come before setContentView; the platform rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loadingbar);
		((TextView) findViewById(R.id.im_dialog_text)).setText(message);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
	}
}
