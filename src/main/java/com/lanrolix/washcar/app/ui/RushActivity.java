/*
 * Lets the user choose a quantity of one merchant good and submit it as an order. The good arrives
 * as the serializable "data" extra, and its now-price is parsed once into price. The plus and
 * minus buttons change count and recompute totalPrice from it. Submitting sends the good's ids,
 * the displayed total and the count to OrderService; a successful reply is parsed into an
 * OrderInfo and handed to RushPayActivity.
 */
package com.lanrolix.washcar.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.model.MerchantsGood;
import com.lanrolix.washcar.model.OrderInfo;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.OrderService;
import com.lanrolix.washcar.util.JsonUtil;
import com.lanrolix.washcar.widget.HeaderBar;

import org.json.JSONException;

import java.math.BigDecimal;

public class RushActivity extends BaseActivity implements View.OnClickListener{
	private HeaderBar headerBar;
	private TextView tvCount, tvTitle, tvPrice, tvTotalPrice, tvPhone;
	private Button btnAdd, btnRemove;
	private MerchantsGood goods;
	/**
	 * Quantity being ordered; it starts at 1 and the minus handler never takes it below 1.
	 */
	int count = 1;
	private double price = 0;
	private double totalPrice = 0;

	public RushActivity() {
		super(R.layout.activity_rush);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.rush_title));
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvCount = (TextView) findViewById(R.id.tv_count);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvTotalPrice = (TextView) findViewById(R.id.tv_totalprice);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnRemove = (Button) findViewById(R.id.btnRemove);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
	}

	@Override
	public void initData() {
		goods = (MerchantsGood)getIntent().getSerializableExtra("data");
		// The price string must parse as a number: "19.9" gives 19.9, while a non-numeric value
		// throws NumberFormatException here.
		price = Double.parseDouble(goods.getNowPrice());
	}

	@Override
	public void bindViews() {
		findViewById(R.id.rush_updatebind).setOnClickListener(this);
		findViewById(R.id.rush_paycommit).setOnClickListener(this);
		tvCount.setText(count + "");
		tvPrice.setText(price + "");
		tvTitle.setText(goods.getGoodsName());
		// With count at 1 the first total equals the unit price, so a price of 19.9 shows a total
		// of 19.9.
		tvTotalPrice.setText(count * price + "");
		btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				count++;
				// Total is recalculated from count each time rather than added to, in decimal so
				// that for example 3 × 19.9 gives 59.7.
				totalPrice = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).doubleValue();
				tvCount.setText(count + "");
				tvTotalPrice.setText(totalPrice + "");
			}
		});
		btnRemove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At a count of 1 the press only shows a toast, and count and total stay
				// unchanged.
				if(count <=1){
					showToast("数量不能小于1");
				}else{
					count--;
					totalPrice = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).doubleValue();
					tvCount.setText(count + "");
					tvTotalPrice.setText(totalPrice + "");
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rush_updatebind:
			JumpToActivity(BindActivity.class, false);
			break;
		case R.id.rush_paycommit:
			OrderService
			.getInstance(context)
			.insertOrder(AppContext.currentUser.getUserId(),
					goods.getGoodsId(),
					goods.getNowPrice(),
					goods.getMerchantsId(),
					goods.getIndustryId(),
					goods.getServiceId(),
					tvTotalPrice.getText().toString(), count + "", "1", "0", new CustomAsyncResponehandler(){

						@Override
						public void onSuccess(ResponeModel baseModel) {
							super.onSuccess(baseModel);
							if(null!=baseModel&&baseModel.isStatus()){
								try {
									// A true status whose result lacks the order key throws
									// JSONException, which is printed with no toast; only a null
									// model or false status shows the failure toast.
									String data = baseModel.getDataResult().getString("order");
									if(data!=null){
										OrderInfo order = JsonUtil.convertJsonToObject(data, OrderInfo.class);
										JumpToActivity(RushPayActivity.class, order, false);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else{
								showToast("提交订单失败");	
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					}
					);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// The phone number is read in onResume rather than in bindViews, so a number changed after
		// opening BindActivity is shown when this screen comes back.
		tvPhone.setText(AppContext.currentUser.getMobileNumber());
		super.onResume();
	}
}
