/*
 * A top-up menu that sets its title and routes taps on its three entries to the new top-up, record
 * and offers screens through JumpToActivity.
 */
package com.lanrolix.washcar.app.ui;

import android.view.View;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.widget.HeaderBar;

public class ChargeActivity extends BaseActivity implements View.OnClickListener{
	private HeaderBar headerBar;
	public ChargeActivity() {
		super(R.layout.activity_charge);
	}
	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.charge_title));
	}

	@Override
	public void initData() {
	}

	@Override
	public void bindViews() {
		findViewById(R.id.chargego_go).setOnClickListener(this);
		findViewById(R.id.charge_record).setOnClickListener(this);
		findViewById(R.id.charge_benfit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each view id maps to one target screen, and every case passes the same flag; any other
		// id is ignored.
		switch(v.getId()){
		case R.id.chargego_go:
			JumpToActivity(ChargeGoActivity.class, false);
			break;
		case R.id.charge_record:
			JumpToActivity(RecordActivity.class, false);
			break;
		case R.id.charge_benfit:
			JumpToActivity(BenfitActivity.class, false);
			break;
		default:
			break;
		}
	}

}
