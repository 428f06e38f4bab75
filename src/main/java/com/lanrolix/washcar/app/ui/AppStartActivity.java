package com.lanrolix.washcar.app.ui;

import android.content.Intent;

import com.lanrolix.washcar.R;

/**
 * Launcher screen. It opens the city picker as the first-launch step and closes itself.
 */
public class AppStartActivity extends BaseActivity {

	public AppStartActivity() {
		super(R.layout.activity_start);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
		Intent intent = new Intent(this, CityActivity.class);
		// Tells CityActivity that the home screen opens after a city is chosen. finish keeps the
		// launcher off the back stack.
		intent.putExtra("from", CityActivity.FROM_APPSTART_TAG);
		startActivity(intent);
		finish();
	}

	@Override
	public void bindViews() {
	}
}
