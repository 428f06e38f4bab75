package com.lanrolix.washcar.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.model.SubscribeSet;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.ComonService;
import com.lanrolix.washcar.widget.SwitchButton;

import java.util.List;

@SuppressLint("InflateParams")
public class SubscribeSetAdapter extends BaseListAdapter<SubscribeSet> {

	public SubscribeSetAdapter(BaseActivity context, List<SubscribeSet> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_subscribe, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.sbCheck = (SwitchButton) convertView
					.findViewById(R.id.sb_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final SubscribeSet item = this.getItem(position);

		viewHolder.tvTitle.setText(item.getMsgTypeName());
		// A flag of "0" means subscribed, which shows as checked; any other value, including null,
		// shows as unchecked. A recycled switch drops its old row's listener first, so this
		// binding sends no request.
		viewHolder.sbCheck.setOnCheckedChangeListener(null);
		if ("0".equals(item.getFlag())) {
			viewHolder.sbCheck.setChecked(true);
		}else{
			viewHolder.sbCheck.setChecked(false);
		}
		// The item is captured per bind, so a recycled switch updates its current row.
		viewHolder.sbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							final boolean isChecked) {
						ComonService.getInstance(baseActivity).setSub(
								AppContext.currentUser.getUserId(), item.getMsgTypeId(),isChecked?"0":"1",
								new CustomAsyncResponehandler() {
									@Override
									public void onSuccess(
											ResponeModel baseModel) {
										super.onSuccess(baseModel);
										// On a failed or empty response the flag keeps the value it
										// had before the tap, and the switch is shown from it again.
										if (baseModel == null
												|| !baseModel.isStatus()) {
											item.setFlag(isChecked ? "1" : "0");
											notifyDataSetChanged();
										} else {
											// store the value that was just sent ("0" means subscribed)
											item.setFlag(isChecked ? "0" : "1");
										}
									}
								});
					}
				});
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		SwitchButton sbCheck;
	}
}
