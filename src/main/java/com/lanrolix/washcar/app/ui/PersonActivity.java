/*
 * Shows the signed-in user's profile summary and serves as a menu to account screens. lastLoad
 * asks UserService for the current user's details by id. A successful reply is kept in tempUser,
 * five of its fields are copied onto the shared AppContext.currentUser, and updateView draws
 * photo, name, balance and score from tempUser. Clicks on the seven rows registered in bindViews
 * all go through onClick, which either opens another activity or logs out.
 */
package com.lanrolix.washcar.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.AppManager;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.model.User;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.UserService;
import com.lanrolix.washcar.widget.CircleImageView;
import com.lanrolix.washcar.widget.HeaderBar;

public class PersonActivity extends BaseActivity implements View.OnClickListener{
	private HeaderBar headerBar;

	private String TAG = "PersonActivity";
	private CircleImageView circleImageViewPhoto;
	private TextView textViewNickName, textViewBalance, textViewGrade;
	/**
	 * Latest user returned by the server; it stays null until a successful reply carries a result,
	 * and updateView draws nothing while it is null.
	 */
	private User tempUser;
	private boolean isLog = true;

	public PersonActivity() {
		super(R.layout.activity_person);
	}

	@Override
	public void initViews() {
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.perosn_title));
		circleImageViewPhoto = (CircleImageView) findViewById(R.id.person_photo);
		textViewNickName = (TextView) findViewById(R.id.person_nickname);
		textViewBalance = (TextView) findViewById(R.id.person_balance);
		textViewGrade = (TextView) findViewById(R.id.person_grade);
	}

	@Override
	public void initData() {
	}

	@Override
	public void lastLoad() {
		super.lastLoad();
		UserService
				.getInstance(context)
				.GetUserInfo(AppContext.currentUser.getUserId(),
						new CustomAsyncResponehandler() {
							@Override
							public void onSuccess(ResponeModel baseModel) {
								super.onSuccess(baseModel);
								if (null != baseModel && baseModel.isStatus()) {
									tempUser = (User) baseModel.getResult();
									if (tempUser != null) {
										// Only the logo, the name and the three addresses are
										// copied to the shared currentUser, so other screens
										// reading it see those fresh values; balance and score are
										// shown here but not copied.
										AppContext.currentUser
												.setLogoUrl(tempUser
														.getLogoUrl());
										AppContext.currentUser
												.setUserName(tempUser
														.getUserName());
										AppContext.currentUser
												.setWorkAddress(tempUser
														.getWorkAddress());
										AppContext.currentUser
												.setLiveAddress(tempUser
														.getLiveAddress());
										AppContext.currentUser
												.setFlowAddress(tempUser
														.getFlowAddress());
									}
									// A null model or false status leaves the screen untouched; a
									// true status with a null result still reaches updateView,
									// which then returns without drawing.
									updateView();
								}
							}
						});
	}

	private void updateView() {
		if (tempUser != null) {
			AppContext.setImageFull(tempUser.getLogoUrl(), circleImageViewPhoto, AppContext.memberPhotoOption);
			setTextView(textViewNickName, tempUser.getUserName(), "佚名", false);
			// Balance is the only field passed with an extra string argument ahead of its last
			// text value.
			setTextView(textViewBalance, tempUser.getBalance(), "元", "0.0", false);
			setTextView(textViewGrade, tempUser.getNowScore(), "0.0", false);
		}
	}

	@Override
	public void bindViews() {
		findViewById(R.id.person_olderinfo).setOnClickListener(this);
		findViewById(R.id.person_account).setOnClickListener(this);
		findViewById(R.id.person_charge).setOnClickListener(this);
		findViewById(R.id.person_peroninfo).setOnClickListener(this);
		findViewById(R.id.person_garage).setOnClickListener(this);
		findViewById(R.id.person_set).setOnClickListener(this);
		findViewById(R.id.person_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to one target screen; an id not registered in bindViews falls to the
		// default and does nothing.
		switch (v.getId()) {
		case R.id.person_set:
			JumpToActivity(SetActivity.class, false);
			break;
		case R.id.person_olderinfo:
			JumpToActivity(OlderInfoActivity.class, false);
			break;
		case R.id.person_account:
			JumpToActivity(AccountActivity.class, false);
			break;
		case R.id.person_charge:
			JumpToActivity(ChargeActivity.class, false);
			break;
		case R.id.person_peroninfo:
			JumpToActivity(PersonInfoActivity.class, false);
			break;
		case R.id.person_garage:
			JumpToActivity(GarageActivity.class, false);
			break;
		case R.id.person_logout:
			logout();
			break;
		default:
			break;
		}
	}

	private void logout() {
		// The activities tracked by AppManager are all finished before the login screen is
		// started.
		AppManager.getAppManager().finishAllActivity();
		Intent intent = new Intent(this, LoginActivity.class);
		// The "from" extra is set to 2 for LoginActivity to read.
		intent.putExtra("from", 2);
		startActivity(intent);
	}
}
