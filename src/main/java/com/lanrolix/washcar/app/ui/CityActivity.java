/*
 * Lets the user pick a city, either by searching or from a grid of hot cities, and can also set
 * the current city from one Baidu location fix. The grid is filled from
 * AppContext.allhotCitiesList. That happens in lastLoad if the list is already there, otherwise in
 * onHotCityComplite, and hotCityLock with isHotCityUpdate keeps the grid from being filled twice.
 * Typing in the search box swaps the grid for a filtered list. comeFrom decides what back does: it
 * closes the screen when opened from home, or runs a double-press exit on first launch. It also
 * decides where a successful location leads.
 */
package com.lanrolix.washcar.app.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.AppManager;
import com.lanrolix.washcar.app.adapter.HotCityAdapter;
import com.lanrolix.washcar.app.adapter.SearchCityAdapter;
import com.lanrolix.washcar.db.dao.AllCityDao;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.City;
import com.lanrolix.washcar.util.AppUtil;
import com.lanrolix.washcar.util.UIHelper;
import com.lanrolix.washcar.widget.HeaderBar;
import com.lanrolix.washcar.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	private String TAG = "CityActivity";
	private boolean isTag = true;
    private View mCityContainer;
    private View mSearchContainer;
    /**
	 * 来自主界面的city选择获得标记
	 */
	public static final int FROM_HOME_TAG = 1;
	/**
	 * 来自程序第一次安装的city选择获得标记
	 */
	public static final int FROM_APPSTART_TAG = 2;
	/**
	 * Read from the "from" extra in initViews and defaults to FROM_HOME_TAG, so any other value
	 * makes back do nothing.
	 */
	public int comeFrom;
	private HeaderBar headerBar;
	private ImageButton mClearSearchBtn;
	private EditText mSearchEditText;
	private ListView mSearchListView;
	private SearchCityAdapter mSearchCityAdapter;

	/** 定位服务相关变量 */
	private LocationClient mLocClient;
	/**
	 * Its callback stops mLocClient after the first result, so only one fix is used for each
	 * beginBaiduLoc call.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();

	public CityActivity() {
		super(R.layout.activity_city);
	}

	private GridView gridViewCitysList;
	private List<City> cities;
	private HotCityAdapter hotCityAdapter;
	private InputMethodManager mInputMethodManager;
	private MyProgressDialog dialog;

	@Override
	public void initViews() {
		this.comeFrom = this.getIntent().getIntExtra("from", FROM_HOME_TAG);
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.city_title));
		EditText searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setBackgroundResource(R.drawable.edit_city_search_bg);
		searchEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.city_edit_search, 0, 0, 0);
		searchEdit.setHint(R.string.city_search_hint);
		searchEdit.setHintTextColor(getResColor(R.color.gray));
		searchEdit.addTextChangedListener(this);

		gridViewCitysList = (GridView) findViewById(R.id.citys_list);
		gridViewCitysList.setEmptyView(findViewById(R.id.citys_list_empty));

        mClearSearchBtn = (ImageButton) findViewById(R.id.ib_clear_text);
        mClearSearchBtn.setOnClickListener(this);
        // Looks up the same R.id.search_edit view as searchEdit above, so both fields refer to one
        // EditText.
        mSearchEditText = (EditText) findViewById(R.id.search_edit);
		mSearchEditText.addTextChangedListener(this);
        mCityContainer = findViewById(R.id.city_content_container);
		mSearchContainer = findViewById(R.id.search_content_container);
		mSearchListView = (ListView) findViewById(R.id.search_list);
		mSearchListView.setEmptyView(findViewById(R.id.search_empty));
		mSearchContainer.setVisibility(View.GONE);
		// Uses mInputMethodManager, which is only set in initData, so this listener needs initData
		// to have run before any touch.
		mSearchListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
				// Returning false lets the list still scroll and take item clicks after the
				// keyboard is hidden.
				return false;
			}
		});
	}

	@Override
	public void initData() {
		// Shown by beginBaiduLoc and dismissed in the location callback, whether the fix worked or
		// not.
		dialog = new MyProgressDialog(context,getResString(R.string.main_loc),false);
		mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		cities = new ArrayList<City>();
		// The adapter holds this same list object, so updateHotCity changes it in place and then
		// calls notifyDataSetChanged rather than making a new adapter.
		hotCityAdapter = new HotCityAdapter(this, cities);
		gridViewCitysList.setAdapter(hotCityAdapter);
		mSearchCityAdapter = new SearchCityAdapter(this, new ArrayList<City>());
		mSearchListView.setAdapter(mSearchCityAdapter);
	}

	@Override
	public void bindViews() {
		// Same choice as onKeyDown, so the on-screen back arrow and the hardware back key act the
		// same way.
		headerBar.back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (comeFrom) {
				case FROM_HOME_TAG:
					finish();
					break;
				case FROM_APPSTART_TAG:
					exit();
					break;
				default:
					break;
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		switch (comeFrom) {
		case FROM_HOME_TAG:
			this.finish();
			break;
		case FROM_APPSTART_TAG:
			exit();
			break;
		default:
			break;
		}
		// Only back finishes the screen or starts the exit check; other keys keep their usual
		// handling.
		return false;
	}
	
	private long mExitTime;

	/**
	 * The first press shows a toast and records the time. A second press within INTERVAL ms exits
	 * the app. A later press counts as a new first press.
	 */
	private void exit() {
		// Example: with mExitTime 10000, a press at 11500 gives 1500, which is not over 2000, so
		// the app exits; a press at 13000 gives 3000, so the toast shows again.
		if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
			showToast(getResString(R.string.main_exit));
			mExitTime = System.currentTimeMillis();
		} else {
			AppManager.getAppManager().AppExit(this);
		}
	}
	private static final int INTERVAL = 2000;
	@Override
	public void lastLoad(){
		super.lastLoad();
		// If the hot cities arrived before this screen, fill the grid now and set the flag so
		// onHotCityComplite skips it; otherwise leave the flag false so that callback fills the
		// grid later.
		if(AppContext.ISAllHOTCITYGETED){
			synchronized (hotCityLock) {
				isHotCityUpdate = true;
				updateHotCity();
			}
		}else{
			synchronized (hotCityLock) {
				isHotCityUpdate = false;
			}
		}
	}

	private boolean isbaiduLocSuccess = false;
	private boolean isHotCityUpdate = false;
	/**
	 * Both lastLoad and onHotCityComplite lock on this object while they read or write
	 * isHotCityUpdate.
	 */
	private Integer hotCityLock = 1;
	public void beginBaiduLoc(){
		dialog.show();
		
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Although a 10000 ms repeat is set, the listener stops the client on its first callback.
		option.setScanSpan(10000);// 设置发起定位请求的间隔时间为10000ms
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	private void updateHotCity() {
		cities.clear();
		// A blank City goes in at index 0 ahead of the hot cities, so the grid's first cell never
		// comes from the hot list.
		cities.add(new City());
		cities.addAll(AppContext.allhotCitiesList);
		findChecked();
		hotCityAdapter.notifyDataSetChanged();
	}
	/**
	 * Clears the first city marked as chosen, then marks the city whose name equals
	 * GlobalVariable.currentCity, but only when city location last worked.
	 */
	private void findChecked(){
		for (City city : cities) {
			if (city.isChoosed()) {
				city.setChoosed(false);
				break;
			}
		}
		if(GlobalVariable.loc_City_Succed){
			for (City city : cities) {
				if(GlobalVariable.currentCity.getCity_name().equals(city.getCity_name())){
					city.setChoosed(true);
					break;
				}
			}
		}
	}
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping first makes this a one-shot fix, and the progress dialog closes on every
			// outcome.
			mLocClient.stop();	
			dialog.dismiss();
			// A fix with no address counts as a failure even if it has coordinates, because the
			// city name is needed next.
			if (location == null || (location!=null&&(!location.hasAddr()))) {
				UIHelper.ShowMessage(context,getResources().getString(R.string.baidu_locfailed));
				isbaiduLocSuccess = false;
				GlobalVariable.get_LatLong_Succed = false;
			}

			if(location != null && location.hasAddr()){
                isbaiduLocSuccess = true;
                GlobalVariable.get_LatLong_Succed = true;
                GlobalVariable.currentLatitude = location.getLatitude();
                GlobalVariable.currentLongitude = location.getLongitude();
            }
			
			// Both branches above have just set this field, so it reflects the current callback.
			// On failure the screen stays open so the user can pick by hand.
			if(isbaiduLocSuccess){
				String cityName = location.getCity();
				// The city is found by its name before 市 or 县 in the local city table; a name with no
				// match leaves currentCity as it was and marks city location as failed.
				City city = AllCityDao.getCityByName(AppUtil.parceCityName(cityName));
				if(city!=null){
					GlobalVariable.currentCity = city;
					GlobalVariable.loc_City_Succed = true;
				}else{
					GlobalVariable.loc_City_Succed = false;
				}
				// On first launch a good fix goes straight to HomeActivity. From home the screen
				// just closes. Both happen even when no city matched.
				if (comeFrom == FROM_APPSTART_TAG) {
					JumpToActivity(HomeActivity.class, false);
					finish();
				} else {
					finish();
				}
			}else{
				GlobalVariable.loc_City_Succed = false;
			}
			
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	@Override
	public void onHotCityComplite(){
		super.onHotCityComplite();
		// Fills the grid only if lastLoad has not already done it.
		synchronized (hotCityLock) {
			if(!isHotCityUpdate){
				updateHotCity();
			}
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Search is shown only when there is text and the full city list has at least one entry.
		// Otherwise, for example after the text is cleared, the hot-city grid comes back and the
		// clear button is hidden.
		if (AppContext.citiesList.size() >= 1 && !TextUtils.isEmpty(s)) {
			mClearSearchBtn.setVisibility(View.VISIBLE);
			mCityContainer.setVisibility(View.INVISIBLE);
			mSearchContainer.setVisibility(View.VISIBLE);
			mSearchCityAdapter.getFilter().filter(s);
		} else {
			mCityContainer.setVisibility(View.VISIBLE);
			mSearchContainer.setVisibility(View.INVISIBLE);
			mClearSearchBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_clear_text:
			// Setting empty text calls onTextChanged, which brings back the hot-city grid. The
			// keyboard is hidden only when there was text to clear.
			if (!TextUtils.isEmpty(mSearchEditText.getText().toString())) {
				mSearchEditText.setText("");
				mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
			}
			break;
		default:
			break;
		}
	}
}
