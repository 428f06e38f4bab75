/*
 * Collects a car's plate, brand, shop and purchase time from four text fields and sends them to
 * UserService.addCar under the signed-in user's id. A blank plate shows a toast and no request is
 * made. The screen closes only after the server answers with a true status.
 */
package com.lanrolix.washcar.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.UserService;
import com.lanrolix.washcar.util.StringUtils;
import com.lanrolix.washcar.widget.HeaderBar;

/**
 * Adds a car to the current user's garage: plate, brand, 4S shop and buying time.
 */
public class GarageAddActivity extends BaseActivity {
	private HeaderBar headerBar;
	private EditText etNum, etBrand, etShop, etBuyTime;
	private Button btnAdd;

	public GarageAddActivity() {
		super(R.layout.activity_garageadd);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.garageadd_title));
		etNum = (EditText) findViewById(R.id.car_num);
		etBrand = (EditText) findViewById(R.id.car_brand);
		etShop = (EditText) findViewById(R.id.car_4Sshop);
		etBuyTime = (EditText) findViewById(R.id.car_buytime);
		btnAdd = (Button) findViewById(R.id.btn_addcar);
	}

	@Override
	public void initData() {
	}

	@Override
	public void bindViews() {
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the plate is checked. Brand, shop and time go out exactly as typed, so any
				// of them may be an empty string.
				if (StringUtils.isEmpty(etNum.getText().toString())) {
					showToast("车牌号不能为空");
					return;
				}
				// AppContext.currentUser must be set before this screen is used, because its user
				// id is read here on every click.
				UserService.getInstance(context).addCar(AppContext.currentUser.getUserId(),
						etNum.getText().toString(), etBrand.getText().toString(),
						etShop.getText().toString(), etBuyTime.getText().toString(),
						new CustomAsyncResponehandler() {
							@Override
							public void onSuccess(ResponeModel baseModel) {
								super.onSuccess(baseModel);
								// A null model or a false status leaves the screen open with the
								// fields intact, and this handler shows no message.
								if (baseModel != null && baseModel.isStatus()) {
									showToast("添加成功");
									finish();
								}
							}
						});
			}
		});
	}
}
