/*
 * Builds the home tab from fragment_extra: a header with no back button and a grid of eight fixed
 * home kinds, each shown by HomeKindAdapter. A kind's position in the list is the "from" index
 * passed when it is tapped.
 */
package com.lanrolix.washcar.app.fragement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.adapter.HomeKindAdapter;
import com.lanrolix.washcar.model.HomeKind;
import com.lanrolix.washcar.widget.HeaderBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: the grid of home kinds, in the same order as HomeActivity.
 */
public class MainHomeFragement extends BaseFragment {
	private HeaderBar headerBar;
	private GridView gridViewKind;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent and kept in mView so findViewWithId can search it in initView.
		mView = inflater.inflate(R.layout.fragment_extra, null);
		return mView;
	}

	@Override
	protected void initView() {
		headerBar = findViewWithId(R.id.title);
		// The home tab is a root screen, so the header's back button is hidden.
		headerBar.back.setVisibility(View.GONE);
		headerBar.setTitle(baseActivity.getResString(R.string.home_title));
		gridViewKind = findViewWithId(R.id.grid_kind);
	}

	@Override
	protected void initData() {
		// The order of these adds sets each kind's index. HomeKindAdapter sends that index as
		// "from" and opens a service only when it is below GlobalConstant.SERVIVE_NAME.length, so
		// reordering changes which service each tile opens.
		List<HomeKind> homeKinds = new ArrayList<HomeKind>();
		homeKinds.add(new HomeKind(R.drawable.kind_washcar, R.string.home_kind_washcar));
		homeKinds.add(new HomeKind(R.drawable.kind_operate, R.string.home_kind_operate));
		homeKinds.add(new HomeKind(R.drawable.kind_exercise, R.string.home_kind_exercise));
		homeKinds.add(new HomeKind(R.drawable.kind_eat, R.string.home_kind_eat));
		homeKinds.add(new HomeKind(R.drawable.kind_play, R.string.home_kind_play));
		homeKinds.add(new HomeKind(R.drawable.kind_beauty, R.string.home_kind_beauty));
		homeKinds.add(new HomeKind(R.drawable.kind_shop, R.string.home_kind_shop));
		homeKinds.add(new HomeKind(R.drawable.kind_fule, R.string.home_kind_fule));
		gridViewKind.setAdapter(new HomeKindAdapter(baseActivity, homeKinds));
	}

	/**
	 * Nothing to bind: the grid's clicks are set inside HomeKindAdapter.
	 */
	@Override
	public void bindView() {
	}
}
