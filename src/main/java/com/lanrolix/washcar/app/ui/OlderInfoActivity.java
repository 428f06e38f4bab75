/*
 * Menu of five order states. A tap on any row builds an OlderType holding that row's
 * GlobalConstant value and opens OlderListActivity with it.
 */
package com.lanrolix.washcar.app.ui;

import android.view.View;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.global.GlobalConstant;
import com.lanrolix.washcar.model.OlderType;
import com.lanrolix.washcar.widget.HeaderBar;

public class OlderInfoActivity extends BaseActivity implements View.OnClickListener {

	private HeaderBar headerBar;
	
	public OlderInfoActivity() {
		super(R.layout.activity_olderinfo);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.olderinfo_title));
	}

	@Override
	public void initData() {
	}

	@Override
	public void bindViews() {
		findViewById(R.id.olderinfo_nopay).setOnClickListener(this);
		findViewById(R.id.olderinfo_nouse).setOnClickListener(this);
		findViewById(R.id.olderinfo_haveuse).setOnClickListener(this);
		findViewById(R.id.olderinfo_remove).setOnClickListener(this);
		findViewById(R.id.olderinfo_in).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new OlderType is built on every click, so no state carries over between taps.
		OlderType olderType = new OlderType();
		switch (v.getId()) {
		case R.id.olderinfo_nopay:
			olderType.setOlderType(GlobalConstant.OLDERINFO_NOPAY);
			break;
		case R.id.olderinfo_nouse:
			olderType.setOlderType(GlobalConstant.OLDERINFO_NOUSE);
			break;
		case R.id.olderinfo_haveuse:
			olderType.setOlderType(GlobalConstant.OLDERINFO_HAVEUSE);
			break;
		case R.id.olderinfo_in:
			olderType.setOlderType(GlobalConstant.OLDERINFO_IN);
			break;
		case R.id.olderinfo_remove:
			olderType.setOlderType(GlobalConstant.OLDERINFO_REMOVE);
			break;
		}
		// OlderListActivity reads this object back with getSerializableExtra("data").
		JumpToActivity(OlderListActivity.class, olderType, false);
	}
}
