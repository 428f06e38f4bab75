/*
 * Binds a ServiceAdapter to one list kept for the screen's whole life, then sends the keyword, the
 * current city id and the location to GoodService. A successful reply replaces the list's contents
 * and refreshes the adapter. The empty view is attached only once the request finishes.
 */
package com.lanrolix.washcar.app.ui;

import android.widget.ListView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.adapter.ServiceAdapter;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.MerchantsGood;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.GoodService;
import com.lanrolix.washcar.widget.HeaderBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results for the keyword in extra "data", in the current city. A row opens the good's
 * detail screen through the adapter.
 */
public class SearchActivity extends BaseActivity {
	private HeaderBar headerBar;
	private ListView listView;
	private ServiceAdapter serviceAdapter;
	/**
	 * The adapter is built over this list in initData, so the list is cleared and refilled in
	 * place and never reassigned.
	 */
	private List<MerchantsGood> listGoods = new ArrayList<MerchantsGood>();

	public SearchActivity() {
		super(R.layout.activity_search);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.search_title));
		listView = (ListView) findViewById(R.id.search_list);
	}

	@Override
	public void initData() {
		serviceAdapter = new ServiceAdapter(this, listGoods);
		listView.setAdapter(serviceAdapter);
		String keyWord = getIntent().getStringExtra("data");
		// Numbers become strings by concatenation, so a city id of 0 goes out as "0".
		GoodService.getInstance(context).searchGoodLists(keyWord, GlobalVariable.currentCity.getCity_id() + "", "0", "0", "20",
				GlobalVariable.currentLongitude + "", GlobalVariable.currentLatitude + "", new CustomAsyncResponehandler() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ResponeModel baseModel) {
						super.onSuccess(baseModel);
						if (baseModel != null && baseModel.isStatus()) {
							List<MerchantsGood> list = (List<MerchantsGood>) baseModel.getResult();
							// Old rows are cleared even when the result list is null, so the
							// screen then shows nothing.
							listGoods.clear();
							if (list != null) {
								listGoods.addAll(list);
							}
							serviceAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Set here rather than in initViews, so the empty placeholder doesn't show
						// while the request is still running.
						listView.setEmptyView(findViewById(R.id.empty));
					}
				});
	}

	@Override
	public void bindViews() {
	}
}
