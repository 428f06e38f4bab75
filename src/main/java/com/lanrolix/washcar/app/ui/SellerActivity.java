package com.lanrolix.washcar.app.ui;

import com.lanrolix.washcar.R;

/**
 * Merchants of the goods in extra "data" (none when it is absent): name and address of each.
 */
public class SellerActivity extends LocActivity {

	public SellerActivity() {
		// This is the same list as LocActivity. Its layout must contain the ids that LocActivity
		// looks up.
		super(R.layout.activity_sellermap, R.string.seller_title);
	}
}
