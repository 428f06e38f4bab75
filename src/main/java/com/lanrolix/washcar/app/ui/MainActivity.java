package com.lanrolix.washcar.app.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.fragement.MainHomeFragement;
import com.lanrolix.washcar.app.fragement.MainPersonFragement;
import com.lanrolix.washcar.app.fragement.MainServiceFragement;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed screen: home, service, inbox and person. The inbox tab has no fragment (index 2 is null);
 * it opens InboxActivity (LoginActivity when logged out) and the current tab stays selected. With
 * no city chosen yet it opens the city choice, which returns here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * This list is indexed like the tabs. Index 2 stays null, so any reader of frags must handle
	 * index 2 first, as setTabSelection does.
	 */
	public List<Fragment> frags = new ArrayList<Fragment>();
	private TextView[] tabs;

	public MainActivity() {
		super(R.layout.activity_main);
	}

	@Override
	public void initViews() {
		tabs = new TextView[] { (TextView) findViewById(R.id.mian_tab_1), (TextView) findViewById(R.id.mian_tab_2),
				(TextView) findViewById(R.id.mian_tab_3), (TextView) findViewById(R.id.mian_tab_4) };
	}

	@Override
	public void initData() {
		frags.add(new MainHomeFragement());
		MainServiceFragement service = new MainServiceFragement();
		Bundle bundle = new Bundle();
		bundle.putInt("from", 0);
		service.setArguments(bundle);
		frags.add(service);
		frags.add(null);
		frags.add(new MainPersonFragement());
	}

	@Override
	public void bindViews() {
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Tab 0 is set before the city check, so the home tab lies under the city choice.
		setTabSelection(0);
		// A city id of 0 means no city has been chosen yet.
		if (GlobalVariable.currentCity.getCity_id() == 0) {
			JumpToActivity(CityActivity.class, false);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				setTabSelection(i);
			}
		}
	}

	public void setTabSelection(int index) {
		// This returns before the highlight loop, so the previously selected tab stays
		// highlighted.
		if (index == 2) {
			if (GlobalVariable.is_Login_Succed) {
				JumpToActivity(InboxActivity.class, false);
			} else {
				JumpToActivity(LoginActivity.class, false);
				UIHelper.ShowMessage(this, getResString(R.string.main_login));
			}
			return;
		}
		final Fragment frag = frags.get(index);
		// Posted: a fragment may ask for a tab from its onResume while the manager is still taking
		// the old tab down; re-adding that fragment before it is fully removed loses its container.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The post may run after finish() has been called. In that case the replace is
				// skipped.
				if (!isFinishing()) {
					getFragmentManager().beginTransaction().replace(R.id.fragment_container, frag).commit();
				}
			}
		});
		// The highlight changes at once, ahead of the posted fragment swap.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(getResColor(i == index ? R.color.orange : R.color.gray));
		}
	}
}
