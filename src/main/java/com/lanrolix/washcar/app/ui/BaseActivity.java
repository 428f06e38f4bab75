package com.lanrolix.washcar.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.washcar.app.AppManager;

import java.io.Serializable;

/**
 * Every screen passes its layout to the constructor. onCreate runs firstLoad, initViews, initData
 * and bindViews in that order; lastLoad runs on every resume.
 */
public abstract class BaseActivity extends Activity {

	protected Context context;

	private int layoutId;

	public BaseActivity(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		// Registered before the hooks run, so currentActivity returns this screen from firstLoad
		// on.
		AppManager.getAppManager().addActivity(this);
		firstLoad();
		initViews();
		initData();
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, on the first resume.
		lastLoad();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * Runs before initViews, for example to read the Intent.
	 */
	public void firstLoad() {
	}

	public abstract void initViews();

	public abstract void initData();

	public abstract void bindViews();

	/**
	 * Runs on every resume.
	 */
	public void lastLoad() {
	}

	/**
	 * Called on the main thread when AppContext has loaded the hot cities while this screen is on
	 * top.
	 */
	public void onHotCityComplite() {
	}

	public String getResString(int id) {
		return getResources().getString(id);
	}

	@SuppressWarnings("deprecation")
	public int getResColor(int id) {
		// Resources.getColor(int) is deprecated from API level 23.
		return getResources().getColor(id);
	}

	/**
	 * An empty value shows defaultText; with hideIfEmpty the view is also hidden (GONE).
	 */
	public void setTextView(TextView tv, String value, String defaultText, boolean hideIfEmpty) {
		boolean isEmpty = TextUtils.isEmpty(value);
		// TextUtils.isEmpty is true for both null and "".
		tv.setText(isEmpty ? defaultText : value);
		if (hideIfEmpty) {
			tv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Shows value followed by unit, for example "12" and "元" as "12元"; an empty value shows
	 * defaultText without the unit.
	 */
	public void setTextView(TextView tv, String value, String unit, String defaultText, boolean hideIfEmpty) {
		// The unit is appended only to a non-empty value.
		setTextView(tv, TextUtils.isEmpty(value) ? value : value + unit, defaultText, hideIfEmpty);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void JumpToActivity(Class<?> cls, boolean finishThis) {
		startActivity(new Intent(this, cls));
		if (finishThis) {
			finish();
		}
	}

	/**
	 * data travels as the "data" extra, so it must be Serializable (lists are ArrayLists).
	 */
	public void JumpToActivity(Class<?> cls, Object data, boolean finishThis) {
		Intent intent = new Intent(this, cls);
		// A null data passes the cast and is put as a null extra.
		intent.putExtra("data", (Serializable) data);
		startActivity(intent);
		if (finishThis) {
			finish();
		}
	}
}
