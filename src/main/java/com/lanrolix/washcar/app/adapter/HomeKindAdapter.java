/*
 * Fills the home grid with an icon and a label per HomeKind. Tapping a cell opens ServiceActivity
 * with the cell's index as the "from" extra, but only when that index has an entry in
 * GlobalConstant.SERVIVE_NAME.
 */
package com.lanrolix.washcar.app.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.app.ui.ServiceActivity;
import com.lanrolix.washcar.global.GlobalConstant;
import com.lanrolix.washcar.model.HomeKind;

import java.util.List;

@SuppressLint("InflateParams")
public class HomeKindAdapter extends BaseListAdapter<HomeKind> {

	public HomeKindAdapter(BaseActivity context, List<HomeKind> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_kind, null);
			viewHolder.imageViewKindIcon = (ImageView) convertView
					.findViewById(R.id.kind_icon);
			viewHolder.textViewKindDes = (TextView) convertView
					.findViewById(R.id.kind_des);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HomeKind data = this.getItem(position);
		// Both values are resource ids: a drawable for the icon and a string resource for the
		// label.
		viewHolder.imageViewKindIcon.setImageResource(data.getDrawableId());
		viewHolder.textViewKindDes.setText(data.getStringId());

		// The listener is set again on every bind, so a recycled cell opens the service for its
		// current position rather than the one it was first built for. For example, the cell at
		// index 5 opens only if SERVIVE_NAME has at least six entries.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only kinds with a service name open the service list; "from" is the kind's index.
				if (position < GlobalConstant.SERVIVE_NAME.length) {
					Intent intent = new Intent();
					intent.putExtra("from", position);
					intent.setClass(baseActivity, ServiceActivity.class);
					baseActivity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imageViewKindIcon;
		TextView textViewKindDes;
	}
}
