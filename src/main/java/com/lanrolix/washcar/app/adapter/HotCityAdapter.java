/*
 * Uses chooseCity as the shared pick action, which SearchCityAdapter also calls.
 */
package com.lanrolix.washcar.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.app.ui.CityActivity;
import com.lanrolix.washcar.app.ui.HomeActivity;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.City;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.ComonService;

import java.util.List;

/**
 * Hot-city grid of CityActivity. Cell 0 is the locate button (its City is an empty placeholder);
 * the other cells choose their city.
 */
@SuppressLint("InflateParams")
public class HotCityAdapter extends BaseListAdapter<City> {

	public HotCityAdapter(BaseActivity context, List<City> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_select_hotcity, null);
			viewHolder.textViewCityName = (TextView) convertView
					.findViewById(R.id.city_name);
			viewHolder.imageViewChoosed = (ImageView) convertView
					.findViewById(R.id.iv_searchcity_isusercity);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final City data = this.getItem(position);
		// The first cell never reads its City. It always shows the locate label, hides the check
		// mark and starts location on the host CityActivity, so the host must be a CityActivity.
		if (position == 0) {
			viewHolder.textViewCityName.setText(R.string.city_location);
			viewHolder.imageViewChoosed.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CityActivity) baseActivity).beginBaiduLoc();
				}
			});
		} else {
			viewHolder.textViewCityName.setText(data.getCity_name());
			// Only the other cells show the check mark, and only when their city is marked as
			// chosen.
			viewHolder.imageViewChoosed.setVisibility(data.isChoosed() ? View.VISIBLE : View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseCity(baseActivity, data);
				}
			});
		}
		return convertView;
	}

	/**
	 * Makes the city current, tells the server when logged in, then opens the home screen on first
	 * launch and closes the city screen.
	 */
	static void chooseCity(BaseActivity baseActivity, City city) {
		// The city is made current before the server call and before any navigation, so the next
		// screen already sees it.
		GlobalVariable.currentCity = city;
		if (GlobalVariable.is_Login_Succed && AppContext.currentUser != null) {
			// The ids are sent as decimal strings. The call is skipped when the user is not logged
			// in or no user is cached.
			ComonService.getInstance(baseActivity).updateCity(AppContext.currentUser.getUserId(),
					city.getProvince_id() + "", city.getCity_id() + "", new CustomAsyncResponehandler());
		}
		// The host is cast to CityActivity, so chooseCity only works from that screen.
		// HomeActivity is started only when the picker was opened at launch (comeFrom equal to
		// FROM_APPSTART_TAG).
		if (((CityActivity) baseActivity).comeFrom == CityActivity.FROM_APPSTART_TAG) {
			baseActivity.JumpToActivity(HomeActivity.class, false);
		}
		// The picker always closes. On first launch the home screen has just been started;
		// otherwise control returns to the screen that opened the picker.
		baseActivity.finish();
	}

	class ViewHolder {
		TextView textViewCityName;
		ImageView imageViewChoosed;
	}
}
