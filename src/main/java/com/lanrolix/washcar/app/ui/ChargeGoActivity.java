/*
 * Takes a top-up amount, creates an order and pays it through the Alipay SDK. An optional Benfit
 * extra prefills the amount and sets the bonus in money. With Alipay chosen and a positive amount,
 * the pay button runs a chain: OrderService.insertOrder, then getSign with the new order id, then
 * PayTask.pay on a worker thread. The result string comes back to mHandler on the main thread,
 * which reports success, pending or failure; on success it shows a dialog that closes the screen.
 */
package com.lanrolix.washcar.app.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lanrolix.alipay.Result;
import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.model.Benfit;
import com.lanrolix.washcar.model.OrderInfo;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.OrderService;
import com.lanrolix.washcar.util.JsonUtil;
import com.lanrolix.washcar.util.UIHelper;
import com.lanrolix.washcar.widget.HeaderBar;

import org.json.JSONException;

public class ChargeGoActivity extends BaseActivity {
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private HeaderBar headerBar;
	private CheckBox cboxAlipay;
	private CheckBox cboxUpcash;
	private EditText etMoney;
	private Button btnGo;

	/**
	 * The offer passed as the "benfit" extra; null when the screen opens without one.
	 */
	private Benfit benfit;

	public ChargeGoActivity() {
		super(R.layout.activity_chargego);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.chargego_title));
		cboxAlipay = (CheckBox) findViewById(R.id.cbox_1);
		cboxUpcash = (CheckBox) findViewById(R.id.cbox_2);
		btnGo = (Button) findViewById(R.id.btn_go);
		etMoney = (EditText) findViewById(R.id.chargego_money_input);
	}

	/**
	 * Bonus added to the entered amount for the order total; it stays "0.0" without an offer, so
	 * an entry of 50 gives a total of "50.0".
	 */
	String money = "0.0";

	@Override
	public void initData() {
		benfit = (Benfit) getIntent().getSerializableExtra("benfit");
		if (benfit != null) {
			// Both offer values are parsed as doubles and truncated: activity money "20.5" becomes
			// "20", and resume "100.0" prefills 100.
			money = ((int) Double.parseDouble(benfit.getActivityMoney()) + "");
			etMoney.setText((int) Double.parseDouble(benfit.getResume()) + "");
		}

	}

	@Override
	public void bindViews() {
		btnGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only Alipay is accepted; ticking the other box unticks Alipay and leads to this
				// toast.
				if (!cboxAlipay.isChecked()) {
					showToast("请选择支付方式");
					return;
				}
				// 充值金额不能为空且必须大于0
				if ("".equals(etMoney.getText().toString())
						|| Integer.parseInt(etMoney.getText().toString()) <= 0) {
					showToast("充值金额不合法");
					return;
				}
				System.out.println(Integer.parseInt(etMoney.getText()
						.toString())
						+ Float.parseFloat(money) + "");
				// The paid amount is the entered whole number. The total adds the bonus as int
				// plus float before string concatenation, so 100 with money "20" gives "120.0".
				// The offer's top-up id is sent, or an empty string without an offer.
				OrderService.getInstance(context).insertOrder(
						AppContext.currentUser.getUserId(), "1", "1", "1",
						"1", "1",
						Integer.parseInt(etMoney.getText().toString()) + "",
						"1", "2",
						Integer.parseInt(etMoney.getText().toString())
								+ Float.parseFloat(money) + "",
						benfit == null ? "" : benfit.getTopupId(),
						new CustomAsyncResponehandler() {
							@Override
							public void onSuccess(ResponeModel baseModel) {
								super.onSuccess(baseModel);
								if (baseModel != null && baseModel.isStatus()) {
									try {
										String data = baseModel
												.getDataResult().getString(
														"order");
										if (data != null) {
											// The new order's id is needed to request the signed
											// payment string.
											OrderInfo order = JsonUtil
													.convertJsonToObject(data,
															OrderInfo.class);

											OrderService.getInstance(context)
													.getSign(order.getOrderId(),
															"1",
															new CustomAsyncResponehandler() {
																@Override
																public void onSuccess(
																		final ResponeModel baseModel) {
																	super.onSuccess(baseModel);
																	if (baseModel != null
																			&& baseModel
																					.isStatus()) {
																		// pay returns only when the payment flow ends, so it
																		// runs on its own thread and hands its result to
																		// mHandler instead of touching views.
																		Runnable payRunnable = new Runnable() {
																			@Override
																			public void run() {
																				PayTask alipay = new PayTask(
																						ChargeGoActivity.this);
																				String result = alipay
																						.pay(baseModel
																								.getData());

																				Message msg = new Message();
																				msg.what = SDK_PAY_FLAG;
																				msg.obj = result;
																				mHandler.sendMessage(msg);
																			}
																		};
																		Thread payThread = new Thread(
																				payRunnable);
																		payThread
																				.start();
																	} else {
																		showToast("提交签名");
																	}
																}

																@Override
																public void onFinish() {
																	super.onFinish();
																}
															});
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									showToast("提交订单失败");
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
			}
		});
		// The two listeners make the boxes exclusive: ticking one unticks the other, and unticking
		// leaves both clear.
		cboxAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cboxUpcash.setChecked(false);
				}
			}
		});
		cboxUpcash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cboxAlipay.setChecked(false);
				}
			}
		});
	}

	/**
	 * Created on the main thread during construction, so result handling and dialogs run there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Result parses the raw SDK string; only resultStatus drives the branches below.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ChargeGoActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// The points figure is the entered amount as a float, without the bonus, so
					// 100 shows as "100.0".
					float count = Integer.parseInt(etMoney.getText()
							.toString());
					UIHelper.showSysDialog(ChargeGoActivity.this, "恭喜", "你已经成功充值并获得"
							+ count + "积分", new UIHelper.OnSurePress() {
						public void onClick(View view) {
							finish();
						}
					}, false);
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ChargeGoActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值判断为支付失败
						Toast.makeText(ChargeGoActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(ChargeGoActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
}
