/*
 * Loads the settings layout and sets its title. It reads no data and binds no listeners, so
 * nothing in the layout is wired up from this class.
 */
package com.lanrolix.washcar.app.ui;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.widget.HeaderBar;

/**
 * Settings screen.
 */
public class SetActivity extends BaseActivity {
	private HeaderBar headerBar;

	public SetActivity() {
		super(R.layout.activity_set);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.set_title));
	}

	@Override
	public void initData() {
	}

	@Override
	public void bindViews() {
	}
}
