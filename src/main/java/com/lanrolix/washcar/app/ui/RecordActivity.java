/*
 * Lists the current user's top-up records in a pull-to-refresh XListView. initData sets up an
 * empty adapter, turns off load-more and calls onRefresh at once. Each refresh asks ComonService
 * for the records and, on success, rebuilds the list and adapter from the topUpLogList JSON.
 */
package com.lanrolix.washcar.app.ui;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.adapter.RecordAdapter;
import com.lanrolix.washcar.model.Record;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.ComonService;
import com.lanrolix.washcar.util.DateUtil;
import com.lanrolix.washcar.util.JsonUtil;
import com.lanrolix.washcar.widget.HeaderBar;
import com.lanrolix.washcar.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class RecordActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private HeaderBar headerBar;
	private List<Record> records;
	private RecordAdapter recordAdapter;
	private XListView listView;

	public RecordActivity() {
		super(R.layout.activity_chargerecord);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.record_title));
		listView = (XListView) findViewById(R.id.chargereocrd);
	}

	@Override
	public void initData() {
		records = new ArrayList<Record>();
		recordAdapter = new RecordAdapter(this, records);
		listView.setAdapter(recordAdapter);
		listView.setXListViewListener(this);
		// Load-more is switched off here, which is why onLoadMore has no body; only a refresh
		// reloads the records.
		listView.stopLoadMore();
		listView.setPullLoadEnable(false);
		onRefresh();
	}

	@Override
	public void bindViews() {
	}

	@Override
	public void onRefresh() {
		listView.setRefreshTime(DateUtil.getDateTime(new Date(System
				.currentTimeMillis())));
		// The user id and the literal arguments "1", 0 and 1000 are sent unchanged on every
		// refresh; no paging state is kept between calls.
		ComonService
				.getInstance(context)
				.getRecord(AppContext.currentUser.getUserId(), "1", 0,
						1000,
						new CustomAsyncResponehandler() {
							@Override
							public void onFinish() {
								// stopRefresh sits in onFinish rather than onSuccess, so the
								// refresh indicator is also cleared when the request fails.
								listView.stopRefresh();
								super.onFinish();
							}

							@Override
							public void onSuccess(ResponeModel baseModel) {
								super.onSuccess(baseModel);
								try {
									if (baseModel != null
											&& baseModel.isStatus()) {
										// getString throws JSONException when topUpLogList is
										// absent, and the catch then leaves the previous list and
										// adapter in place.
										String data = baseModel
												.getDataResult().getString(
														"topUpLogList");
										if (data != null) {
											records = JsonUtil
													.convertJsonToList(data,
															Record.class);
											// A new adapter replaces the old one instead of
											// refilling the list made in initData, so the records
											// field and the adapter both point at the freshly
											// parsed list.
											recordAdapter = new RecordAdapter(
													RecordActivity.this, records);
											listView.setAdapter(recordAdapter);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}

	@Override
	public void onLoadMore() {
	}
}
