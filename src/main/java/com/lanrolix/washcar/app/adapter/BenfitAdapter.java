/*
 * Renders a list of benefit offers, each with its detail text, a validity range shown as two
 * day-precision dates, and an action button that appears only while the current clock time lies
 * within that range. The button's behaviour follows the offer's type: type "1" asks for
 * confirmation and then, if the user's score covers the offer's cost, sends a scoreMoney request
 * through OrderService; type "2" opens ChargeGoActivity with the offer attached. A Handler also
 * turns payment and check results posted to it into toasts, finishing the hosting activity on a
 * successful payment.
 */
package com.lanrolix.washcar.app.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.alipay.Result;
import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.app.ui.ChargeGoActivity;
import com.lanrolix.washcar.model.Benfit;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.OrderService;
import com.lanrolix.washcar.util.DateUtil;
import com.lanrolix.washcar.util.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public class BenfitAdapter extends BaseListAdapter<Benfit> {

	public BenfitAdapter(BaseActivity context, List<Benfit> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a fresh row: item_benfit is inflated, each child is looked up
		// once and kept in a ViewHolder tag, so later binds of a recycled row skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_benfit, null);
			viewHolder.textViewBenfitDetail = (TextView) convertView
					.findViewById(R.id.benfit_detail);
			viewHolder.textViewBenfitTime = (TextView) convertView
					.findViewById(R.id.benfit_time);
			viewHolder.buttonBenfitUse = (Button) convertView
					.findViewById(R.id.benfit_use);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Benfit data = this.getItem(position);
		viewHolder.textViewBenfitDetail.setText(data.getBenfitDetail());
		// Both dates arrive as 14-digit yyyyMMddHHmmss strings and are reduced to yyyy-MM-dd for
		// display; the raw strings are reused below for the visibility test.
		String start = DateUtil.exchangeDate(data.getStartDate(),
				"yyyyMMddHHmmss", "yyyy-MM-dd");
		String end = DateUtil.exchangeDate(data.getEndDate(), "yyyyMMddHHmmss",
				"yyyy-MM-dd");
		String time = start + "至" + end;

		if ("1".equals(data.getType())) {
			viewHolder.buttonBenfitUse.setText("立即兑换");
		} else if ("2".equals(data.getType())) {
			viewHolder.buttonBenfitUse.setText("立即充值");
		}
		// The clock is formatted with the same 14-digit pattern so that it, the start and the end
		// compare as plain numbers: the fields run from year down to second at fixed width, so a
		// larger number is always a later instant.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String nowText = formatter.format(curDate);

		Long currentTime = Long.parseLong(nowText);
		// Long.parseLong throws NumberFormatException if either date is null or not all digits,
		// which aborts this bind.
		Long startTime = Long.parseLong(data.getStartDate());
		Long endTime = Long.parseLong(data.getEndDate());
		// Both ends are inclusive, so the button also shows at exactly the start and the end
		// second.
		if (currentTime >= startTime && currentTime <= endTime) {
			viewHolder.buttonBenfitUse.setVisibility(View.VISIBLE);
		} else {
			viewHolder.buttonBenfitUse.setVisibility(View.GONE);
		}

		viewHolder.textViewBenfitTime.setText(time);

		// A new listener is set on every bind so that a recycled button acts on this row's offer,
		// captured as the final data.
		viewHolder.buttonBenfitUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(data.getType())) {
					UIHelper.showSysDialog(baseActivity, "尊敬的用户", "您将消耗"
							+ data.getResume() + "积分,用于兑换获得"
							+ data.getActivityMoney() + "元充值,可用于正常消费。",
							new UIHelper.OnSurePress() {

								@Override
								public void onClick(View view) {

									// The user's current score and the offer's cost are compared
									// as doubles; the request is sent only when the score is at
									// least the cost, otherwise a toast is shown.
									if (Double.parseDouble(AppContext.currentUser
											.getNowScore()) < Double
											.parseDouble(data.getResume())) {
										baseActivity.showToast("积分不足");
									} else {
										// Cost and credit are truncated to whole numbers before
										// sending: a cost of "150.9" goes out as "150".
										OrderService.getInstance(baseActivity)
												.scoreMoney(
														AppContext.currentUser.getUserId(),
														(int) Double.parseDouble(data
																.getResume())
																+ "",
														(int) Double.parseDouble(data
																.getActivityMoney())
																+ "",
														new CustomAsyncResponehandler() {
															@Override
															public void onSuccess(
																	ResponeModel baseModel) {
																super.onSuccess(baseModel);
																// A null response or a false status counts as
																// failure; on success the hosting activity is
																// closed.
																if (baseModel != null
																		&& baseModel
																				.isStatus()) {
																	Toast.makeText(
																			baseActivity,
																			"兑换 成功",
																			Toast.LENGTH_SHORT)
																			.show();
																	baseActivity
																			.finish();
																} else {
																	baseActivity
																			.showToast("兑换失败");
																}
															}

															@Override
															public void onFinish() {
																super.onFinish();
															}

														});
									}
								}
							}, false);
				} else if ("2".equals(data.getType())) {
					Intent i = new Intent();
					// putExtra accepts a Benfit here only if it is Serializable or Parcelable;
					// ChargeGoActivity receives it under the key "benfit".
					i.putExtra("benfit", data);
					i.setClass(baseActivity, ChargeGoActivity.class);
					baseActivity.startActivity(i);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView textViewBenfitDetail;
		TextView textViewBenfitTime;
		Button buttonBenfitUse;
	}

	/**
	 * Message codes read by mHandler: 1 carries a payment result string, 2 a check result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
	 * that creates the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// The posted object must be a String, which Result parses to get resultStatus; any
				// status other than the two tested ones shows the failure toast.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(baseActivity, "支付成功",
							Toast.LENGTH_SHORT).show();
					BenfitAdapter.this.baseActivity.finish();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(baseActivity, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(baseActivity, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(baseActivity,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};
}
