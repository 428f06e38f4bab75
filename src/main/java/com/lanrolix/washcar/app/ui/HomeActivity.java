/*
 * Builds the home screen: a header with a person button and a city button, a search box, a grid of
 * eight fixed service kinds, and an advert slideshow. lastLoad labels the city button and fetches
 * adverts for the current city. Taps on the person button and on search go to their screens only
 * when the user is logged in, and to LoginActivity otherwise. A double press of back within two
 * seconds exits the app.
 */
package com.lanrolix.washcar.app.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppManager;
import com.lanrolix.washcar.app.adapter.HomeKindAdapter;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.Advert;
import com.lanrolix.washcar.model.HomeKind;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.GoodService;
import com.lanrolix.washcar.util.AppUtil;
import com.lanrolix.washcar.util.LogUtil;
import com.lanrolix.washcar.util.UIHelper;
import com.lanrolix.washcar.widget.HeaderBar;
import com.lanrolix.washcar.widget.SlideShowView;

import java.util.ArrayList;
import java.util.List;

/***
 * 通过SlideShowView在首页轮播广告图片
 * */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class HomeActivity extends BaseActivity implements View.OnClickListener, SlideShowView.OnBranchClickListener {
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;

	/**
	 * 按两次返回键退出间隔时间
	 * */
	private static final int INTERVAL = 2000;

	private HeaderBar headerBar;
	private EditText editTextSearch;
	private SlideShowView slideShowView;

	private List<Advert> advertsList;

	private String TAG = "HomeActivity";
	private boolean isLog = true;
	
	public HomeActivity() {
		super(R.layout.activity_home);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.home_title));

		slideShowView = (SlideShowView) findViewById(R.id.slideshowview);

		editTextSearch = (EditText) findViewById(R.id.search_edit);
	}

	@Override
	public void initData() {
		initHomeKind();
	}

	@Override
	public void lastLoad() {
		super.lastLoad();

		// The city button text and the advert request both come from GlobalVariable.currentCity,
		// which must be set before this runs.
		headerBar.top_right_btn.setText(AppUtil.parceCityName(GlobalVariable.currentCity.getCity_name()));

		GoodService.getInstance(this.context).getHomeData(GlobalVariable.currentCity.getCity_id() + "",
				new CustomAsyncResponehandler() {
					@Override
					public void onSuccess(ResponeModel baseModel) {
						super.onSuccess(baseModel);
						if (baseModel != null && baseModel.isStatus()) {
							// Each advert's logo URL becomes one slide, in list order. A null or
							// empty list still passes an empty URL list, which resets the
							// slideshow.
							advertsList = (List<Advert>) baseModel.getResult();
							List<String> imgUrls = new ArrayList<String>();
							if (advertsList != null && advertsList.size() > 0) {
								for (Advert advert : advertsList) {
									imgUrls.add(advert.getLogoUrl());
									LogUtil.d(TAG, advert.toString(), isLog);
								}
							}
							// A failed request or a false status leaves the slideshow as it was.
							slideShowView.setImageUris(imgUrls);
						}
					}
				});
	}

	@Override
	public void bindViews() {
		// The back button is reused as the person button: its default background is removed and a
		// person icon is drawn at its start.
		headerBar.back.setBackground(null);
		headerBar.back.setOnClickListener(this);
		headerBar.back.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_person_btn), null, null,
				null);
		headerBar.top_right_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.selector_group_btn),
				null);
		headerBar.top_right_btn.setOnClickListener(this);
		
		editTextSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// Reacts to any editor action, not only search, and passes the typed text as it stands,
		// even if empty.
		editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (GlobalVariable.is_Login_Succed) {
					JumpToActivity(SearchActivity.class, editTextSearch.getText().toString(), false);
				} else {
					JumpToActivity(LoginActivity.class, false);
					UIHelper.ShowMessage(HomeActivity.this, getResString(R.string.main_login));
				}
				return false;
			}
		});

	}

	/**
	 * 分类
	 * */
	private void initHomeKind() {
		// The grid shows the eight kinds in the order they are added here, each pairing a drawable
		// with its label string.
		List<HomeKind> homeKinds = new ArrayList<HomeKind>();
		homeKinds.add(new HomeKind(R.drawable.kind_washcar, R.string.home_kind_washcar));
		homeKinds.add(new HomeKind(R.drawable.kind_operate, R.string.home_kind_operate));
		homeKinds.add(new HomeKind(R.drawable.kind_exercise, R.string.home_kind_exercise));
		homeKinds.add(new HomeKind(R.drawable.kind_eat, R.string.home_kind_eat));
		homeKinds.add(new HomeKind(R.drawable.kind_play, R.string.home_kind_play));
		homeKinds.add(new HomeKind(R.drawable.kind_beauty, R.string.home_kind_beauty));
		homeKinds.add(new HomeKind(R.drawable.kind_shop, R.string.home_kind_shop));
		homeKinds.add(new HomeKind(R.drawable.kind_fule, R.string.home_kind_fule));

		((GridView) findViewById(R.id.grid_kind)).setAdapter(new HomeKindAdapter(this, homeKinds));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is not called, so exit() alone decides what a back press does. Repeats from a held
		// key are ignored, so holding back cannot count as a double press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
		}
		return false;
	}

	@Override
	public void OnBranchClick(int position) {

	}

	@Override
	public void onClick(View v) {
		// Handles the two header buttons that bindViews registers with this listener.
		switch (v.getId()) {
		case R.id.btn_top_back:
			if (GlobalVariable.is_Login_Succed) {
				JumpToActivity(PersonActivity.class, false);
			} else {
				JumpToActivity(LoginActivity.class, false);
				UIHelper.ShowMessage(HomeActivity.this, getResString(R.string.main_login));
			}
			break;
		case R.id.btn_top_right:
			JumpToActivity(CityActivity.class, false);
			break;
		}
	}

	/***
	 * 退出系统
	 */
	private void exit() {
		// Example: a press at 10000 ms shows the toast; a press at 11500 ms is 1500 ms later,
		// within INTERVAL, so the app exits; a press at 12500 ms instead would show the toast
		// again.
		if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
			showToast(getResString(R.string.main_exit));
			mExitTime = System.currentTimeMillis();
		} else {
			AppManager.getAppManager().AppExit(this);
		}
	}
}
