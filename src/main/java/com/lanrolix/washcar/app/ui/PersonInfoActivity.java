/*
 * Fills the profile screen once from AppContext.currentUser. The photo is loaded from the user's
 * logo URL with the member photo options, and the name and three addresses each go to a text view
 * together with a hint string. When no user is signed in, nothing is filled and the views keep
 * what the layout gives them.
 */
package com.lanrolix.washcar.app.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.model.User;
import com.lanrolix.washcar.widget.HeaderBar;

/**
 * The current user's photo, name and addresses.
 */
public class PersonInfoActivity extends BaseActivity {
	private HeaderBar headerBar;
	private ImageView ivPhoto;
	private TextView tvName, tvHome, tvCompany, tvFull;

	public PersonInfoActivity() {
		super(R.layout.activity_personinfo);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.personinfo_title));
		ivPhoto = (ImageView) findViewById(R.id.personinfo_photo);
		tvName = (TextView) findViewById(R.id.personinfo_realname);
		tvHome = (TextView) findViewById(R.id.personinfo_homeaddress);
		tvCompany = (TextView) findViewById(R.id.personinfo_companyaddress);
		tvFull = (TextView) findViewById(R.id.personinfo_fulladdress);
	}

	@Override
	public void initData() {
		// Read only once, at start, so changes to the user made while this screen is open don't
		// appear until it is created again.
		User user = AppContext.currentUser;
		if (user != null) {
			AppContext.setImageFull(user.getLogoUrl(), ivPhoto, AppContext.memberPhotoOption);
			setTextView(tvName, user.getUserName(), getResString(R.string.personinfo_hint_username), false);
			setTextView(tvHome, user.getLiveAddress(), getResString(R.string.personinfo_hint_homeaddress), false);
			setTextView(tvCompany, user.getWorkAddress(), getResString(R.string.personinfo_hint_companyaddress), false);
			setTextView(tvFull, user.getFlowAddress(), getResString(R.string.personinfo_hint_flowaddress), false);
		}
	}

	@Override
	public void bindViews() {
	}
}
