/*
 * Lists the current top-up offers fetched from ComonService.getBenFit, with pull-down refresh and
 * no paging. initData creates an empty adapter and starts the first load before bindViews
 * registers the listener. Each successful load parses the "topUpList" JSON string into Benfit
 * objects and writes a display sentence into each one. It then replaces both the list field and
 * the adapter.
 */
package com.lanrolix.washcar.app.ui;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.adapter.BenfitAdapter;
import com.lanrolix.washcar.model.Benfit;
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

public class BenfitActivity extends BaseActivity implements XListView.IXListViewListener {
	private HeaderBar headerBar;
	private XListView xListView;
	private BenfitAdapter benfitAdapter;
	private List<Benfit> benfits;

	public BenfitActivity() {
		super(R.layout.activity_benfit);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.benfit_title));
		xListView = (XListView) findViewById(R.id.benfitlist);
		// Paging is never turned on, which matches the empty onLoadMore.
		xListView.setPullLoadEnable(false);
	}

	@Override
	public void initData() {
		benfits = new ArrayList<Benfit>();
		benfitAdapter = new BenfitAdapter(this, benfits);
		xListView.setAdapter(benfitAdapter);
		xListView.setFooterDividersEnabled(false);
		// The first load starts here, before bindViews sets the listener; onRefresh itself does
		// not need the listener.
		onRefresh();
	}

	@Override
	public void bindViews() {
		xListView.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		xListView.setRefreshTime(DateUtil.getDateTime(new Date(System
				.currentTimeMillis())));
		ComonService.getInstance(context).getBenFit(
				new CustomAsyncResponehandler() {
					@Override
					public void onFinish() {
						// Stops the spinner after both success and failure.
						xListView.stopRefresh();
						super.onFinish();
					}

					@Override
					@SuppressWarnings("unchecked")
					public void onSuccess(ResponeModel baseModel) {
						super.onSuccess(baseModel);
						if (baseModel != null) {
							try {
								if (baseModel.isStatus()) {
									// getString throws JSONException when the key is missing; it
									// is caught below and the previous list stays on screen.
									String data = baseModel.getDataResult()
											.getString("topUpList");
									if (data != null) {
										benfits = JsonUtil.convertJsonToList(
												data, Benfit.class);
										if (benfits != null) {
											// Type 1 reads resume as the points needed and
											// activity money as the yuan gained. Type 2 reads
											// resume as a one-time top-up and activity money as
											// the bonus, so resume 100 and money 20 give
											// "一次性充值100元即送20元". Any other type gets an empty
											// detail.
											for (Benfit b : benfits) {
												String str = "";
												// 1 积分兑换  2 充值促销
												if ("1".equals(b.getType())) {
													str = "积分兑换充值优惠活动！"+ b.getResume()+ "积分兑换充值"+ b.getActivityMoney() + "元！赶紧来兑换吧";
												} else if ("2".equals(b.getType())) {
													str = "充值促销优惠活动！一次性充值"+ b.getResume()+ "元即送"+ b.getActivityMoney() + "元！赶紧来充值吧";
												}
												b.setBenfitDetail(str);
											}
											// A new adapter is built because benfits now points to
											// the freshly parsed list, not the one the first
											// adapter holds.
											benfitAdapter = new BenfitAdapter(BenfitActivity.this, benfits);
											xListView.setAdapter(benfitAdapter);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	public void onLoadMore() {
	}
}
