/*
 * Binds each Garage to an item_garage row: plate number, brand, shop and purchase time. Recycled
 * rows reuse the ViewHolder kept in the tag.
 */
package com.lanrolix.washcar.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.model.Garage;

import java.util.List;

@SuppressLint("InflateParams")
public class GaragesAdapter extends BaseListAdapter<Garage> {

	public GaragesAdapter(BaseActivity context, List<Garage> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only when a fresh row is inflated; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_garage, null);
			viewHolder.textViewCarNum = (TextView) convertView
					.findViewById(R.id.car_num);
			viewHolder.textViewCarBrand = (TextView) convertView
					.findViewById(R.id.car_brand);
			viewHolder.textViewCarShop = (TextView) convertView
					.findViewById(R.id.car_4Sshop);
			viewHolder.textViewCarBuyTime = (TextView) convertView
					.findViewById(R.id.car_buytime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Garage data = this.getItem(position);
		// Each field falls back to the same placeholder text when empty. hideIfEmpty is false, so
		// no field is ever hidden and every row keeps the same height.
		baseActivity.setTextView(viewHolder.textViewCarNum, data.getCarNum(), "未知", false);
		baseActivity.setTextView(viewHolder.textViewCarBrand, data.getCarBrand(), "未知", false);
		baseActivity.setTextView(viewHolder.textViewCarShop, data.getCarShop(), "未知", false);
		baseActivity.setTextView(viewHolder.textViewCarBuyTime, data.getBuyTime(), "未知", false);
		return convertView;
	}

	class ViewHolder {
		TextView textViewCarNum;
		TextView textViewCarBrand;
		TextView textViewCarShop;
		TextView textViewCarBuyTime;
	}
}
