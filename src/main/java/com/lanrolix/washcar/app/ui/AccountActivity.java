/*
 * Shows the cached user's balance, current points and used points in three text views, with
 * fallbacks for empty values.
 */
package com.lanrolix.washcar.app.ui;

import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.model.User;
import com.lanrolix.washcar.widget.HeaderBar;

/**
 * The current user's balance, points and used points.
 */
public class AccountActivity extends BaseActivity {
	private HeaderBar headerBar;
	private TextView tvMoney, tvNow, tvUse;

	public AccountActivity() {
		super(R.layout.activity_account);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.account_title));
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvNow = (TextView) findViewById(R.id.tv_now);
		tvUse = (TextView) findViewById(R.id.tv_use);
	}

	@Override
	public void initData() {
		User user = AppContext.currentUser;
		// With no cached user the three views keep their layout text.
		if (user != null) {
			// Balance gets the unit appended, and an empty balance shows "0.0". The two point
			// counts show "0" when empty.
			setTextView(tvMoney, user.getBalance(), "元", "0.0", false);
			setTextView(tvNow, user.getNowScore(), "0", false);
			setTextView(tvUse, user.getUseScore(), "0", false);
		}
	}

	@Override
	public void bindViews() {
	}
}
