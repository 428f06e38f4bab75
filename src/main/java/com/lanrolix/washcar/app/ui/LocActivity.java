/*
 * Reads a list of goods from the launching intent and shows one two-line row per good, merchant
 * name above address. The rows go into a plain list that falls back to an empty view.
 */
package com.lanrolix.washcar.app.ui;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.model.MerchantsGood;
import com.lanrolix.washcar.widget.HeaderBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the goods in extra "data" are: name and address of each merchant.
 */
public class LocActivity extends BaseActivity {
	private HeaderBar headerBar;
	private ListView listView;
	private int titleId;

	public LocActivity() {
		this(R.layout.activity_loc, R.string.loc_title);
	}

	/**
	 * Lets a subclass reuse the list with its own layout and title, as SellerActivity does. That
	 * layout must still contain the title, content_list and empty ids.
	 */
	protected LocActivity(int layoutId, int titleId) {
		super(layoutId);
		this.titleId = titleId;
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(titleId));
		listView = (ListView) findViewById(R.id.content_list);
		listView.setEmptyView(findViewById(R.id.empty));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		List<MerchantsGood> goods = (List<MerchantsGood>) getIntent().getSerializableExtra("data");
		List<String> rows = new ArrayList<String>();
		// A missing extra leaves rows empty, so the empty view shows.
		if (goods != null) {
			for (MerchantsGood good : goods) {
				// A good with name "A" and address "B" becomes the row "A\nB", which shows as two
				// lines in simple_list_item_1.
				rows.add(good.getMerchantsName() + "\n" + good.getMerchantsAddress());
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void bindViews() {
	}
}
