/*
 * Binds each Appraise to an item_userappraise row: nickname, creation date, content and star
 * rating. Empty text fields show fixed fallback strings through BaseActivity.setTextView. Rows are
 * recycled through a ViewHolder stored in the view's tag.
 */
package com.lanrolix.washcar.app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.model.Appraise;
import com.lanrolix.washcar.util.DateUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class AppraiseAdapter extends BaseListAdapter<Appraise> {

	public AppraiseAdapter(BaseActivity context, List<Appraise> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row, so the row is inflated and its views
		// are looked up once. Recycled rows get the same holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_userappraise, null);
			viewHolder.textViewAppraiseName = (TextView) convertView
					.findViewById(R.id.appraise_name);
			viewHolder.textViewAppraiseTime = (TextView) convertView
					.findViewById(R.id.appraise_time);
			viewHolder.textViewAppraiseContent = (TextView) convertView
					.findViewById(R.id.appraise_content);
			viewHolder.ratingBarAppraiseStar = (RatingBar) convertView
					.findViewById(R.id.appraise_start);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Appraise data = this.getItem(position);
		// hideIfEmpty is false, so an empty nickname shows the fallback text and the row layout
		// stays the same.
		baseActivity.setTextView(viewHolder.textViewAppraiseName, data.getUserNickname(), "佚名", false);
		// Left empty when there is no creation date, so setTextView shows the fallback text
		// instead of calling exchangeDate with null.
		String time = "";
		if (data.getCreateDate() != null) {
			// Converts the 14-digit timestamp (year to second) to a year-month-day string for
			// display.
			time = DateUtil.exchangeDate(data.getCreateDate(), "yyyyMMddHHmmss", "yyyy-MM-dd");
		}
		baseActivity.setTextView(viewHolder.textViewAppraiseTime, time, "时间异常", false);
		baseActivity.setTextView(viewHolder.textViewAppraiseContent, data.getContent(), "暂无数据", false);
		try {
			// star counts half stars (7 shows 3.5); anything not a number shows as zero.
			viewHolder.ratingBarAppraiseStar.setProgress(Integer.parseInt(data.getStar()));
		} catch (Exception e) {
			viewHolder.ratingBarAppraiseStar.setProgress(0);
		}
		return convertView;
	}

	class ViewHolder {
		TextView textViewAppraiseName;
		TextView textViewAppraiseTime;
		TextView textViewAppraiseContent;
		RatingBar ratingBarAppraiseStar;
	}
}
