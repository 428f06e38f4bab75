/*
 * Inbox menu screen. Each of its three rows opens MessageActivity with a string that picks the
 * message kind, and the header button opens SubscribeSetActivity.
 */
package com.lanrolix.washcar.app.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.widget.HeaderBar;

public class InboxActivity extends BaseActivity implements View.OnClickListener {

	private HeaderBar headerBar;

	public InboxActivity() {
		super(R.layout.activity_inbox);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.inbox_title));
		headerBar.top_right_btn.setText(getResString(R.string.inbox_subscribeset));
	}

	@Override
	public void initData() {
	}

	@Override
	public void bindViews() {
		headerBar.top_right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpToActivity(SubscribeSetActivity.class, false);
			}
		});
		
		findViewById(R.id.subscription_bar).setOnClickListener(this);
		findViewById(R.id.publicinfo_bar).setOnClickListener(this);
		findViewById(R.id.benfit_bar).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subscription_bar:
			// The string given here is the one MessageActivity reads from its "data" extra and
			// sends as the first argument of its message request.
			JumpToActivity(MessageActivity.class, "1", false);
			break;
		case R.id.publicinfo_bar:
			JumpToActivity(MessageActivity.class, "0", false);
			break;
		// Opens MessageActivity with the same "0" as the public info row, so both rows lead to the
		// same list.
		case R.id.benfit_bar:
			JumpToActivity(MessageActivity.class, "0", false);
			break;

		default:
			break;
		}
	}
}
