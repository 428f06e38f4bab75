/*
 * Starts with the list the host passes in. After the first filter run it shows the filter's result
 * list instead. Tapping a row uses HotCityAdapter.chooseCity, so the host must be a CityActivity.
 */
package com.lanrolix.washcar.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results of CityActivity: the cities of AppContext.citiesList whose name contains the
 * typed text.
 */
@SuppressLint("InflateParams")
public class SearchCityAdapter extends BaseListAdapter<City> implements Filterable {

	public SearchCityAdapter(BaseActivity context, List<City> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_search_city, null);
			viewHolder.textViewCityName = (TextView) convertView
					.findViewById(R.id.city_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final City data = this.getItem(position);
		viewHolder.textViewCityName.setText(data.getCity_name());
		// The listener is set again on each bind so a recycled row picks the city it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotCityAdapter.chooseCity(baseActivity, data);
			}
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// A null constraint becomes "", and every name contains "", so clearing the search
				// lists every city that has a name.
				String key = constraint == null ? "" : constraint.toString();
				List<City> found = new ArrayList<City>();
				// Filtering runs on the Filter's worker thread and iterates a copy of the shared
				// list.
				for (City city : new ArrayList<City>(AppContext.citiesList)) {
					// Cities with a null name are skipped. For example, typing one character keeps
					// every named city whose name contains it anywhere, in citiesList order.
					if (city.getCity_name() != null && city.getCity_name().contains(key)) {
						found.add(city);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces mList with the matches, so getCount and getItem read the filtered list
				// from now on, and the list given to the constructor is no longer shown.
				mList = (List<City>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	class ViewHolder {
		TextView textViewCityName;
	}
}
