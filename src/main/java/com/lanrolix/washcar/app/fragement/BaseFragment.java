package com.lanrolix.washcar.app.fragement;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanrolix.washcar.app.ui.BaseActivity;

/**
 * Subclasses inflate mView in onCreateView; initView, initData and bindView then run once the
 * activity is created. lastLoad is left to the subclass to call.
 */
public abstract class BaseFragment extends Fragment {

	protected View mView;
	protected BaseActivity baseActivity;
	protected Context context;

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The fragment can only live in a BaseActivity; any other host throws ClassCastException
		// here.
		baseActivity = (BaseActivity) activity;
		context = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mView is set. initView comes before initData because the
		// data fills those views.
		initView();
		initData();
		bindView();
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findViewWithId(int id) {
		// The cast is unchecked; asking for the wrong view type fails with ClassCastException at
		// the caller's assignment.
		return (T) mView.findViewById(id);
	}

	protected abstract void initView();

	protected abstract void initData();

	public abstract void bindView();

	public void lastLoad() {
	}
}
