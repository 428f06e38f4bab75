/*
 * Shows the current user's garage list in a pull-to-refresh list, with a header button that opens
 * GarageAddActivity to add one. Each refresh or load-more sets isRefresh and the paging fields,
 * then calls smartGetGradeCars. Its response callback reads those same fields to decide whether to
 * replace or append rows and whether load-more stays on. The first load runs as a refresh from
 * lastLoad.
 */
package com.lanrolix.washcar.app.ui;

import android.view.View;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.adapter.GaragesAdapter;
import com.lanrolix.washcar.global.GlobalConstant;
import com.lanrolix.washcar.model.Garage;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.UserService;
import com.lanrolix.washcar.util.DateUtil;
import com.lanrolix.washcar.util.LogUtil;
import com.lanrolix.washcar.widget.HeaderBar;
import com.lanrolix.washcar.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GarageActivity extends BaseActivity implements XListView.IXListViewListener {

	private HeaderBar headerBar;
	private XListView xListView;
	private GaragesAdapter garagesAdapter;
	private List<Garage> listGarages;

	/**
	 * Set by onRefresh or onLoadMore before each request and read only when the response arrives,
	 * so it decides how that response is merged.
	 */
	private boolean isRefresh;
	private String TAG = GarageActivity.class.getSimpleName();
	private boolean isLog = true;

	/**
	 * Offset sent to the server: 0 on refresh, or the number of rows already listed on load-more.
	 */
	private int pageNum = 0;
	private int pageSize = GlobalConstant.DEFAULT_PAGE_SIZE;

	public GarageActivity() {
		super(R.layout.activity_garage);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.garage_title));
		headerBar.top_right_btn.setText(getResString(R.string.add));

		xListView = (XListView) findViewById(R.id.carlist);

		// Load-more stays off until a response shows that the server holds more rows than are
		// listed.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
	}

	@Override
	public void initData() {
		listGarages = new ArrayList<Garage>();
		garagesAdapter = new GaragesAdapter(this, listGarages);
		xListView.setAdapter(garagesAdapter);
	}

	@Override
	public void bindViews() {
		headerBar.top_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JumpToActivity(GarageAddActivity.class, false);
			}
		});

		xListView.setXListViewListener(this);
	}

	@Override
	public void lastLoad() {
		super.lastLoad();
		// The first data load goes through onRefresh, so it resets paging and replaces the list.
		onRefresh();
	}

	/**
	 * Sends the user id, pageNum and pageSize as strings. The callback merges the result into
	 * listGarages, which the adapter shows.
	 */
	private void smartGetGradeCars() {
		UserService.getInstance(this.context).getGradeCars(AppContext.currentUser.getUserId(), pageNum + "", pageSize + "",
				new CustomAsyncResponehandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						// The empty view is attached only after a response, so the empty
						// placeholder does not show while the first load is still running.
						xListView.setEmptyView(findViewById(R.id.empty));
						// Stops both the load-more and refresh indicators, whichever one started
						// this request, on success or on failure.
						xListView.stopLoadMore();
						xListView.stopRefresh();
					}

					@Override
					public void onSuccess(ResponeModel baseModel) {
						super.onSuccess(baseModel);
						if (baseModel != null && baseModel.isStatus()) {
							List<Garage> garages = (List<Garage>) baseModel.getResult();
							if (garages != null && garages.size() > 0) {
								// A refresh replaces the list, and load-more appends to it.
								if (isRefresh) {
									listGarages.clear();// 清空
								}
								listGarages.addAll(garages);

								// pageSize follows the listed count so onLoadMore can add a page
								// to it; with 5 rows listed, the next load-more sends pageNum 5
								// and pageSize 5 plus DEFAULT_PAGE_SIZE.
								pageSize = listGarages.size();
								// With a total of 7, 5 listed rows turn load-more on, and 7 listed
								// rows turn it off.
								if (listGarages.size() >= baseModel.getTotalCount()) {
									xListView.setPullLoadEnable(false);
								} else {
									xListView.setPullLoadEnable(true);
								}

								LogUtil.d(TAG, baseModel.getTotalCount() + "=======", isLog);
								garagesAdapter.notifyDataSetChanged();
							} else if (isRefresh) {
								// An empty refresh shows an empty list; an empty load-more keeps
								// what is shown. A fresh list and adapter are set here, so later
								// refreshes and appends in onSuccess work on this new list.
								listGarages = new ArrayList<Garage>();
								garagesAdapter = new GaragesAdapter(GarageActivity.this, listGarages);
								xListView.setAdapter(garagesAdapter);
							}
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// The "last refreshed" label takes the time the request starts, not the time the response
		// arrives.
		xListView.setRefreshTime(DateUtil.getDateTime(new Date(System.currentTimeMillis())));
		isRefresh = true;
		pageNum = 0;
		pageSize = GlobalConstant.DEFAULT_PAGE_SIZE;
		smartGetGradeCars();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// The next request starts at the count already listed, also after a load that failed or
		// came back empty, and asks for 2 more.
		pageNum = listGarages.size();
		pageSize += GlobalConstant.DEFAULT_PAGE_SIZE;
		smartGetGradeCars();
	}
}
