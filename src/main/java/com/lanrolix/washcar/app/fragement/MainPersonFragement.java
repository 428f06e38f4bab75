/*
 * Shows the logged-in user's profile tab (photo, nickname, balance and score) with rows that open
 * the order, account, charge, profile, garage and settings screens, plus a logout row. Each time
 * the fragment resumes, lastLoad asks UserService for fresh info for the id on
 * AppContext.currentUser. A successful reply is kept in tempUser, partly copied onto the shared
 * currentUser, and drawn by updateView. With no logged-in user, the host MainActivity is switched
 * to tab 0 instead. updateView and bindView use the views found in initView, so those must be set
 * before either runs.
 */
package com.lanrolix.washcar.app.fragement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.ui.AccountActivity;
import com.lanrolix.washcar.app.ui.ChargeActivity;
import com.lanrolix.washcar.app.ui.GarageActivity;
import com.lanrolix.washcar.app.ui.LoginActivity;
import com.lanrolix.washcar.app.ui.MainActivity;
import com.lanrolix.washcar.app.ui.OlderInfoActivity;
import com.lanrolix.washcar.app.ui.PersonInfoActivity;
import com.lanrolix.washcar.app.ui.SetActivity;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.model.User;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.UserService;
import com.lanrolix.washcar.widget.CircleImageView;
import com.lanrolix.washcar.widget.HeaderBar;

public class MainPersonFragement extends BaseFragment implements View.OnClickListener {

	/**
	 * Latest user returned by the server. It stays null until the first successful reply, and
	 * while it is null updateView leaves the views untouched.
	 */
	private User tempUser;
	private CircleImageView circleImageViewPhoto;
	
	private HeaderBar headerBar;
	private TextView textViewNickName;
	private TextView textViewBalance;
	private TextView textViewGrade;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent view, which is why the inflate lint warning is
		// suppressed.
		mView = inflater.inflate(R.layout.activity_person, null);
		return mView;
	}

	@Override
	protected void initData() {
		// If no reply has arrived yet, tempUser is null and this draws nothing; the views keep
		// their layout defaults until lastLoad's callback fills them.
		updateView();
	}

	@Override
	protected void initView() {
		headerBar = findViewWithId(R.id.title);
		// The tab shows no back button.
		headerBar.back.setVisibility(View.GONE);
		headerBar.setTitle(baseActivity.getResString(R.string.perosn_title));
		circleImageViewPhoto = findViewWithId(R.id.person_photo);
		textViewNickName = findViewWithId(R.id.person_nickname);
		textViewBalance = findViewWithId(R.id.person_balance);
		textViewGrade = findViewWithId(R.id.person_grade);
	}

	@Override
	public void lastLoad() {
		super.lastLoad();
		// Both a user and a non-null id are needed; a user object with a null id is treated the
		// same as being logged out.
		if(AppContext.currentUser != null && AppContext.currentUser.getUserId() != null){
			UserService.getInstance(context).GetUserInfo(AppContext.currentUser.getUserId(), new CustomAsyncResponehandler() {
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(ResponeModel baseModel) {
					super.onSuccess(baseModel);
					// A null model or a failed status leaves tempUser, currentUser and the views
					// unchanged.
					if(baseModel != null && baseModel.isStatus()){
						tempUser = (User) baseModel.getResult();
						if(tempUser != null && AppContext.currentUser != null){
							// Only these fields are copied onto the shared currentUser, so other
							// screens reading AppContext see the refreshed logo, name, addresses,
							// balance and scores. Any other fields on currentUser keep their old
							// values. After a logout there is no currentUser to copy onto.
							AppContext.currentUser.setLogoUrl(tempUser.getLogoUrl());
							AppContext.currentUser.setUserName(tempUser.getUserName());
							AppContext.currentUser.setWorkAddress(tempUser.getWorkAddress());
							AppContext.currentUser.setLiveAddress(tempUser.getLiveAddress());
							AppContext.currentUser.setFlowAddress(tempUser.getFlowAddress());
							AppContext.currentUser.setBalance(tempUser.getBalance());
							AppContext.currentUser.setNowScore(tempUser.getNowScore());
							AppContext.currentUser.setUseScore(tempUser.getUseScore());
						}
						// Redraws from tempUser, not from currentUser, so the server values are
						// shown even if currentUser became null while the request was pending.
						updateView();
					}
				}
			});
		}else{
			// Not logged in: switch back to the first tab
			((MainActivity)baseActivity).setTabSelection(0);
		}
	}

	private void updateView() {
		if(tempUser != null){
			AppContext.setImageFull(tempUser.getLogoUrl(), circleImageViewPhoto,AppContext.memberPhotoOption);
			baseActivity.setTextView(textViewNickName, tempUser.getUserName(), "佚名" , false);
			baseActivity.setTextView(textViewBalance, tempUser.getBalance(), "元", "0.0" , false);
			baseActivity.setTextView(textViewGrade, tempUser.getNowScore(), "0.0" , false);
		}
	}

	@Override
	public void bindView() {
		findViewWithId(R.id.person_olderinfo).setOnClickListener(this);
		findViewWithId(R.id.person_account).setOnClickListener(this);
		findViewWithId(R.id.person_charge).setOnClickListener(this);
		findViewWithId(R.id.person_peroninfo).setOnClickListener(this);
		findViewWithId(R.id.person_garage).setOnClickListener(this);
		findViewWithId(R.id.person_set).setOnClickListener(this);
		findViewWithId(R.id.person_logout).setOnClickListener(this);
		// The photo shares this listener and opens the same screen as the profile row.
		circleImageViewPhoto.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any id not listed below falls through with no action.
		switch (v.getId()) {
		case R.id.person_photo:
			baseActivity.JumpToActivity(PersonInfoActivity.class, false);
			break;
		case R.id.person_set:
			baseActivity.JumpToActivity(SetActivity.class, false);
			break;
		case R.id.person_olderinfo:
			baseActivity.JumpToActivity(OlderInfoActivity.class, false);
			break;
		case R.id.person_account:
			baseActivity.JumpToActivity(AccountActivity.class, false);
			break;
		case R.id.person_charge:
			baseActivity.JumpToActivity(ChargeActivity.class, false);
			break;
		case R.id.person_peroninfo:
			baseActivity.JumpToActivity(PersonInfoActivity.class, false);
			break;
		case R.id.person_garage:
			baseActivity.JumpToActivity(GarageActivity.class, false);
			break;
		case R.id.person_logout:
			logout();
			break;
		}
	}

	private void logout() {
		// The cached user is cleared and currentUser set to null before LoginActivity starts.
		// Because of this order, a later lastLoad in this fragment finds no user and switches to
		// tab 0.
		UserService.getInstance(baseActivity).clearCacheUser();
		AppContext.currentUser = null;
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("from", 2);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		// lastLoad runs on every resume, so returning from a screen such as ChargeActivity fetches
		// the balance and score again.
		lastLoad();
		super.onResume();
	}
}
