/*
 * Sends each request through one shared async client, shows an optional loading dialog while it
 * runs, parses the reply and toasts on errors. Only a reply that parses and has an int code
 * reaches the handler's onSuccess; the handler's onFinish follows after both success and failure.
 */
package com.lanrolix.washcar.net.http;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.global.GlobalConstant;
import com.lanrolix.washcar.model.RequestModel;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Posts a RequestModel and hands the answer {"code":int,"data":...} as a ResponeModel to the
 * handler on the thread that posted (the main thread).
 */
public class CustomAsyncHttpClient {
	private Context context;
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	public CustomAsyncHttpClient(Context context) {
		this.context = context;
	}

	public void post(final RequestModel requestModel, final CustomAsyncResponehandler handler) {
		final MyProgressDialog dialog;
		// The dialog needs a live Activity window, so a non-Activity context or a finishing
		// Activity posts without one.
		if (requestModel.isShowDialog() && context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog = new MyProgressDialog(context, context.getString(R.string.loading_hint), false);
			dialog.show();
		} else {
			dialog = null;
		}
		asyncHttpClient.post(requestModel.getUrl(), requestModel.getParams(), new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				ResponeModel model;
				try {
					JSONObject json = new JSONObject(responseString);
					// code is required, so a reply without it goes to the catch; data is optional
					// and is null when absent.
					model = new ResponeModel(json.getInt("code"), json.opt("data"), requestModel);
				} catch (Exception e) {
					showToast(context.getString(R.string.http_exception_error));
					return;
				}
				// A non-success code still reaches the handler after a toast; an unmapped code
				// such as 500 shows the app_run_code_error text followed by 500.
				if (!model.isStatus()) {
					String msg = GlobalConstant.RESPONE_CODE_MAP.get(model.getCode());
					showToast(msg != null ? msg : context.getString(R.string.app_run_code_error) + model.getCode());
				}
				handler.onSuccess(model);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Network failures only toast; the handler gets onFinish but no onSuccess.
				showToast(context.getString(R.string.network_not_connected));
			}

			@Override
			public void onFinish() {
				// The cast holds because a dialog exists only for an Activity context; a destroyed
				// Activity is skipped.
				if (dialog != null && dialog.isShowing() && !((Activity) context).isDestroyed()) {
					dialog.dismiss();
				}
				handler.onFinish();
			}
		});
	}

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
