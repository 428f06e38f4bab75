/*
 * Shows the reviews of one merchant good in a pull-to-refresh list, fetched from GoodService. The
 * good arrives as the Serializable intent extra "data". initViews reads it and finds the list,
 * initData attaches an adapter over listAppraises, and bindViews registers this class as the list
 * listener and starts the first refresh. onRefresh and onLoadMore only set isRefresh and the
 * paging fields, then share smartQueryApprases. Its callback merges the returned rows into
 * listAppraises and decides whether pulling up for more stays enabled.
 */
package com.lanrolix.washcar.app.ui;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.adapter.AppraiseAdapter;
import com.lanrolix.washcar.global.GlobalConstant;
import com.lanrolix.washcar.model.Appraise;
import com.lanrolix.washcar.model.MerchantsGood;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.GoodService;
import com.lanrolix.washcar.util.Audio;
import com.lanrolix.washcar.util.DateUtil;
import com.lanrolix.washcar.util.LogUtil;
import com.lanrolix.washcar.widget.HeaderBar;
import com.lanrolix.washcar.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppraiseActivity extends BaseActivity implements XListView.IXListViewListener {

	private String TAG = "AppraiseActivity";
	private boolean isLog = true;
	private HeaderBar headerBar;
	
	private XListView xListViewAppraise;
	private AppraiseAdapter appraiseAdapter;
	/**
	 * Backs the adapter directly, so changes reach the screen through notifyDataSetChanged rather
	 * than a new adapter.
	 */
	private List<Appraise> listAppraises;
	private MerchantsGood inMerchantsGood;
	/**
	 * Read later by the asynchronous callback to choose between replacing and appending rows; if
	 * requests overlap, it reflects whichever one was started last.
	 */
	private boolean isRefresh;
	/**
	 * Set to 0 on refresh and to the count already shown on load more, then sent as the page
	 * argument of the query.
	 */
	private int pageNum = 0;
	private int pageSize = GlobalConstant.DEFAULT_PAGE_SIZE;
	public AppraiseActivity() {
		super(R.layout.activity_apprase);
	}
	@Override
	public void initViews() {
		inMerchantsGood = (MerchantsGood) getIntent().getSerializableExtra("data");
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.appraise_title));
		xListViewAppraise = (XListView) findViewById(R.id.appraise_list);
		xListViewAppraise.setPullLoadEnable(false);
		xListViewAppraise.setPullRefreshEnable(true);
	}

	@Override
	public void initData() {
		// Uses the list view found in initViews, so initViews must run before this.
		listAppraises = new ArrayList<Appraise>();
		appraiseAdapter = new AppraiseAdapter(this, listAppraises);
		xListViewAppraise.setAdapter(appraiseAdapter);
	}

	@Override
	public void bindViews() {
		xListViewAppraise.setXListViewListener(this);
		// Runs after the listener is set, so the first load takes the same path as a user's
		// pull-down.
		onRefresh();
	}
	@Override
	public void onRefresh() {
		isRefresh = true;
		xListViewAppraise.setRefreshTime(DateUtil.getDateTime(new Date(System
				.currentTimeMillis())));
		pageNum = 0;
		pageSize = GlobalConstant.DEFAULT_PAGE_SIZE;
		smartQueryApprases();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// The next request starts at the count already shown, also after a load that failed or
		// came back empty. For example, after 2 items the next call asks for offset 2, size 2.
		pageNum = listAppraises.size();
		pageSize = GlobalConstant.DEFAULT_PAGE_SIZE;
		smartQueryApprases();
	}

	private void smartQueryApprases() {
		GoodService.getInstance(context).queryAppraise(inMerchantsGood.getGoodsId(), String.valueOf(pageNum), String.valueOf(pageSize),new CustomAsyncResponehandler(){
			@Override
			public void onSuccess(ResponeModel baseModel) {
				super.onSuccess(baseModel);
				// A failed status or an empty result changes nothing, so a refresh that returns no
				// rows keeps the old rows on screen.
				if (baseModel != null && baseModel.isStatus()) {
					List<Appraise> appraises = (List<Appraise>) baseModel.getResult();
					if (appraises != null && appraises.size() > 0) {
						if (isRefresh) {
							listAppraises.clear();
							Audio.playAudio(Audio.AUDIO_DENGDENGDENG);
						}
						listAppraises.addAll(appraises);
						// After each success this holds the total shown; onRefresh and onLoadMore
						// set it back to 2 before the next request.
						pageSize = listAppraises.size();
						// Pull-up stays enabled while fewer rows are shown than the server's
						// total; for example, 4 shown of 9 keeps it on and 9 of 9 turns it off.
						if (listAppraises.size() >= baseModel.getTotalCount()) {
							xListViewAppraise.setPullLoadEnable(false);
						} else {
							xListViewAppraise.setPullLoadEnable(true);
						}
						LogUtil.d(TAG, baseModel.getTotalCount() + "=======",isLog);
						appraiseAdapter.notifyDataSetChanged();
					}
				}
			}
			// Runs after both success and failure, so both spinners stop whichever gesture began
			// the request; the attached empty view shows while the adapter has no rows.
			@Override
			public void onFinish() {
				super.onFinish();
				xListViewAppraise.stopLoadMore();
				xListViewAppraise.stopRefresh();
				xListViewAppraise.setEmptyView(findViewById(R.id.empty));
			}
		});
	}
}
