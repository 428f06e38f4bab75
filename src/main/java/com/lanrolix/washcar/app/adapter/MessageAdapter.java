/*
 * Binds each Message to an item_message row showing its content and send date. The date is changed
 * from the 14-digit timestamp to year-month-day. Unlike the other adapters, there is no fallback
 * text here.
 */
package com.lanrolix.washcar.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.model.Message;
import com.lanrolix.washcar.util.DateUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class MessageAdapter extends BaseListAdapter<Message> {

	public MessageAdapter(BaseActivity context, List<Message> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_message, null);
			viewHolder.textViewMessageContent = (TextView) convertView
					.findViewById(R.id.message_content);
			viewHolder.textViewMessageTime = (TextView) convertView
					.findViewById(R.id.message_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Message data = this.getItem(position);
		viewHolder.textViewMessageContent.setText(data.getContent());
		// The send date goes straight to exchangeDate with no empty check, unlike AppraiseAdapter.
		viewHolder.textViewMessageTime.setText(DateUtil.exchangeDate(data.getSendDate(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
		return convertView;
	}

	class ViewHolder {
		TextView textViewMessageContent;
		TextView textViewMessageTime;
	}
}
