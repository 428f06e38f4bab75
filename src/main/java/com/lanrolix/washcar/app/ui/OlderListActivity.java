/*
 * Lists the user's orders of one state, chosen by the OlderType passed in the "data" extra, with
 * pull-to-refresh and load-more pages of 5. onRefresh and onLoadMore set isRefresh and the offset,
 * and the callback of smartQueryOlderInfo reads them to replace or append rows. The order type
 * also goes to the adapter, so it must be read before the adapter is built.
 */
package com.lanrolix.washcar.app.ui;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.adapter.OlderInfoAdapter;
import com.lanrolix.washcar.model.OlderType;
import com.lanrolix.washcar.model.OrderInfo;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.GoodService;
import com.lanrolix.washcar.util.DateUtil;
import com.lanrolix.washcar.util.LogUtil;
import com.lanrolix.washcar.widget.HeaderBar;
import com.lanrolix.washcar.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OlderListActivity extends BaseActivity implements XListView.IXListViewListener {

	private HeaderBar headerBar;

	private OlderType olderType;
	private XListView xListViewOlder;
	private OlderInfoAdapter olderInfoAdapter;
	private List<OrderInfo> listOlderInfos;

	private boolean isRefresh;
	private String TAG = OlderListActivity.class.getSimpleName();
	private boolean isLog = true;

	private int pageNum = 0;
	private int pageSize = 5;

	public OlderListActivity() {
		super(R.layout.activity_olderlist);
	}

	@Override
	public void firstLoad() {
		super.firstLoad();
		// initData dereferences olderType, so it relies on firstLoad having run before it and on
		// the extra being present.
		olderType = (OlderType) getIntent().getSerializableExtra("data");
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.olderlist_title));
		xListViewOlder = (XListView) findViewById(R.id.olderlist);
		xListViewOlder.setPullLoadEnable(false);
		xListViewOlder.setPullRefreshEnable(true);
	}

	@Override
	public void initData() {
		listOlderInfos = new ArrayList<OrderInfo>();
		olderInfoAdapter = new OlderInfoAdapter(this, listOlderInfos, olderType.getOlderType());
		xListViewOlder.setAdapter(olderInfoAdapter);
	}

	@Override
	public void bindViews() {
		xListViewOlder.setXListViewListener(this);
		// The first load starts only after the listener is attached, and it runs as a refresh.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		xListViewOlder.setRefreshTime(DateUtil.getDateTime(new Date(System.currentTimeMillis())));

		pageNum = 0;
		pageSize = 5;
		smartQueryOlderInfo();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// Load-more starts at the count already listed; with 5 rows shown, it asks from offset 5
		// for 5 more.
		pageNum = listOlderInfos.size();
		pageSize = 5;
		smartQueryOlderInfo();
	}

	private void smartQueryOlderInfo() {
		GoodService.getInstance(context).queryOlderInfo(AppContext.currentUser.getUserId(), olderType.getOlderType() + "", pageNum + "", pageSize + "",
				new CustomAsyncResponehandler() {
					@Override
					public void onFinish() {
						// Attaching the empty view only after a response keeps the placeholder
						// hidden during the first load. Both indicators stop, whichever one
						// started the request.
						xListViewOlder.setEmptyView(findViewById(R.id.empty));
						xListViewOlder.stopLoadMore();
						xListViewOlder.stopRefresh();
					}

					@Override
					public void onSuccess(ResponeModel baseModel) {
						super.onSuccess(baseModel);

						if (baseModel != null && baseModel.isStatus()) {
							List<OrderInfo> orderInfos = (List<OrderInfo>) baseModel.getResult();
							// An empty, failed or false-status response leaves the list as shown,
							// even on refresh.
							if (orderInfos != null && orderInfos.size() > 0) {
								if (isRefresh) {
									listOlderInfos.clear();// 清空
								}
								listOlderInfos.addAll(orderInfos);

								// Load-more is on only while fewer rows are listed than the
								// server's total: with a total of 12, 10 listed rows keep it on
								// and 12 turn it off.
								if (listOlderInfos.size() >= baseModel.getTotalCount()) {
									xListViewOlder.setPullLoadEnable(false);
								} else {
									xListViewOlder.setPullLoadEnable(true);
								}
								LogUtil.d(TAG, baseModel.getTotalCount() + "=======", isLog);
								olderInfoAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}
}
