/*
 * Shows each Agent's name in an item_selector row, reusing rows through a tagged ViewHolder.
 */
package com.lanrolix.washcar.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.model.Agent;

import java.util.List;

@SuppressLint("InflateParams")
public class SelectorAdapter extends BaseListAdapter<Agent> {

	public SelectorAdapter(BaseActivity context, List<Agent> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Rows are inflated with no parent and get no click listener, so a tap reaches the
			// list's own item click handling.
			convertView = mInflater.inflate(R.layout.item_selector, null);
			viewHolder.textViewSelectorName = (TextView) convertView
					.findViewById(R.id.selector_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Clicks are left to the list's item listener.
		viewHolder.textViewSelectorName.setText(this.getItem(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView textViewSelectorName;
	}
}
