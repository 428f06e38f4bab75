/*
 * Shows the order passed in the intent, and a tap on pay asks OrderService for a signed payment
 * string for that order id. After a good reply, a worker thread hands the string to PayTask and
 * posts the raw result to mHandler. The handler parses the status on the main thread and picks a
 * toast, and only the success status closes the screen.
 */
package com.lanrolix.washcar.app.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lanrolix.alipay.Result;
import com.lanrolix.washcar.R;
import com.lanrolix.washcar.model.OrderInfo;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.OrderService;
import com.lanrolix.washcar.widget.HeaderBar;

/**
 * Pays the order in extra "data" with Alipay: the server signs the order, then PayTask runs on a
 * worker thread and its answer comes back through mHandler.
 */
public class RushPayActivity extends BaseActivity {
	/**
	 * The what value of messages sent to mHandler; the handler ignores any other value.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private HeaderBar headerBar;
	private TextView tvTitle, tvCount, tvTotalPrice;
	private OrderInfo order;

	public RushPayActivity() {
		super(R.layout.activity_rushpay);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.rushpay_title));
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvCount = (TextView) findViewById(R.id.tv_count);
		tvTotalPrice = (TextView) findViewById(R.id.tv_totalprice);
	}

	@Override
	public void initData() {
		// The extra must be present, because every field shown below is read from it.
		order = (OrderInfo) getIntent().getSerializableExtra("data");
		tvTitle.setText(order.getGoodsName());
		// getNum returns a String, so this calls the CharSequence setText and shows the text; an
		// int here would be taken as a resource id.
		tvCount.setText(order.getNum());
		setTextView(tvTotalPrice, order.getAllPrice(), "元", "0.0", false);
	}

	@Override
	public void bindViews() {
		findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderService.getInstance(context).getSign(order.getOrderId(), "1", new CustomAsyncResponehandler() {
					@Override
					public void onSuccess(final ResponeModel baseModel) {
						super.onSuccess(baseModel);
						if (baseModel != null && baseModel.isStatus()) {
							// PayTask.pay blocks, so it runs on its own thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									// getData carries the signed string from the server, and it is
									// passed to the SDK unchanged.
									String result = new PayTask(RushPayActivity.this).pay(baseModel.getData());
									// The result travels back as msg.obj because the toasts and
									// finish must run on the main thread.
									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							}).start();
						}
					}
				});
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				String resultStatus = new Result((String) msg.obj).resultStatus;
				// "9000" shows the success toast and closes the screen. "8000" shows the
				// still-confirming toast and keeps it open. Anything else, a null status included,
				// shows the failure toast.
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast("支付成功");
					finish();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					showToast("支付结果确认中");
				} else {
					showToast("支付失败");
				}
			}
		}
	};
}
