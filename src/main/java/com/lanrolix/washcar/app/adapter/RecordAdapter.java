/*
 * Binds each top-up Record to an item_chargerecord row: the amount inside fixed text, and the
 * creation time reformatted to minute precision.
 */
package com.lanrolix.washcar.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.model.Record;
import com.lanrolix.washcar.util.DateUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class RecordAdapter extends BaseListAdapter<Record> {

	public RecordAdapter(BaseActivity context, List<Record> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_chargerecord, null);
			viewHolder.textViewRecordDes = (TextView) convertView
					.findViewById(R.id.record_des);
			viewHolder.textViewRecordTime = (TextView) convertView
					.findViewById(R.id.record_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Record data = this.getItem(position);
		// The amount string sits between a fixed prefix and the currency unit, so money "50" shows
		// the prefix, then 50, then the unit.
		viewHolder.textViewRecordDes.setText("充值" + data.getMoney() + "元");
		// Converts the 14-digit timestamp to year-month-day hour:minute.
		viewHolder.textViewRecordTime.setText(DateUtil.exchangeDate(data.getCreateDate(),
				"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
		return convertView;
	}

	class ViewHolder {
		TextView textViewRecordDes;
		TextView textViewRecordTime;
	}
}
