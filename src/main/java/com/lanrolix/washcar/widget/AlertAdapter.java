/*
 * Feeds a dialog's menu list: each row's text comes from the given strings, with an optional title
 * row placed first and an optional cancel-or-exit row appended last. A parallel int array records
 * each row's kind (0 plain, 1 title, 3 cancel), which picks the row layout in getView and whether
 * the row is clickable.
 */
package com.lanrolix.washcar.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrolix.washcar.R;

import java.util.ArrayList;
import java.util.List;

class AlertAdapter extends BaseAdapter {

	static class ViewHolder {// view的容器

		TextView text;

		int type;

	}

	private int[] types;

	private boolean isTitle = false;

	private List<String> items;

	private Context context;

	public AlertAdapter(Context context, String title, String[] items,
			String cancelOrExit) {

		if (items != null && items.length != 0)
			this.items = CameraView.stringToList(items);
		else
			this.items = new ArrayList<String>();
		// 最底下是取消或退出的text

		this.types = new int[this.items.size() + 3];

		this.context = context;

		// The kind array was sized to the items plus three spare slots, enough for the title and
		// cancel rows; unset slots stay 0, a plain row.
		if (title != null && !title.equals("")) {
			this.types[0] = 1;
			isTitle = true;
			this.items.add(0, title);
		}

		if (cancelOrExit != null && !cancelOrExit.equals(""))

		{
			// With title T, items A,B and cancel C, the list is T,A,B here, so slot 3 is marked
			// and C lands at index 3.
			this.types[this.items.size()] = 3; // 退出
			this.items.add(cancelOrExit);
		}

	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// The title row is not clickable.
		if (position == 0 && isTitle)
			return false;
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String textString = (String) this.getItem(position);

		int type = types[position];
		ViewHolder vh;

		// A recycled row is reused only when its holder's kind matches; otherwise a row is
		// inflated from that kind's layout.
		if (convertView == null || ((ViewHolder) convertView.getTag()).type != type) {
			vh = new ViewHolder();
			if (type == 3) {
				convertView = View.inflate(context,
						R.layout.alert_dialog_menu_list_layout_cancel, null);
			} else if (type == 0) {
				convertView = View.inflate(context,
						R.layout.alert_dialog_menu_list_layout, null);

			} else if (type == 1) {
				convertView = View.inflate(context,
						R.layout.alert_dialog_menu_list_layout_title, null);
			} else if (type == 2) {
				convertView = View.inflate(context,
						R.layout.alert_dialog_menu_list_layout_special, null);

			}
			vh.text = (TextView) convertView.findViewById(R.id.popup_text);
			vh.type = type;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.text.setText(textString);

		return convertView;
	}

}
