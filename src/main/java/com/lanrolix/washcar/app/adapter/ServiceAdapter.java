/*
 * Binds each MerchantsGood to an item_service row: logo, title, service kind, current and
 * struck-through old price, good-comment rate and distance. Tapping a row opens DetailActivity
 * with the whole item. Logos load through AppContext.setImageFull with the inherited image
 * options, and text fields go through BaseActivity.setTextView with fallback texts.
 */
package com.lanrolix.washcar.app.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.app.ui.DetailActivity;
import com.lanrolix.washcar.model.MerchantsGood;

import java.util.List;

@SuppressLint("InflateParams")
public class ServiceAdapter extends BaseListAdapter<MerchantsGood> {

	public ServiceAdapter(BaseActivity context, List<MerchantsGood> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_service, null);
			viewHolder.imageViewServiceImg = (ImageView) convertView
					.findViewById(R.id.sersvice_img);
			viewHolder.textViewServiceCompany = (TextView) convertView
					.findViewById(R.id.service_company);
			viewHolder.textViewServiceKind = (TextView) convertView
					.findViewById(R.id.service_kind);
			viewHolder.textViewServiceNowPrice = (TextView) convertView
					.findViewById(R.id.service_nowprice);
			viewHolder.textViewServiceOldPrice = (TextView) convertView
					.findViewById(R.id.service_oldprice);
			// The strike-through flag is set once, at inflate time. A recycled row keeps its paint
			// flags, so it does not need setting again on rebind.
			viewHolder.textViewServiceOldPrice.setPaintFlags(viewHolder.textViewServiceOldPrice
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.textViewServiceGoodrate = (TextView) convertView
					.findViewById(R.id.service_goodrate);
			viewHolder.textViewServiceDistance = (TextView) convertView
					.findViewById(R.id.service_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MerchantsGood data = this.getItem(position);
		// A missing logo url shows the empty image of imageOption, and a failed load shows its
		// fail image.
		AppContext.setImageFull(data.getLogoUrl(), viewHolder.imageViewServiceImg, options);
		// The goods name is shown when there is one, else the merchant's name.
		String company = TextUtils.isEmpty(data.getGoodsName()) ? data.getMerchantsName() : data.getGoodsName();
		baseActivity.setTextView(viewHolder.textViewServiceCompany, company, "未知", false);
		// An empty kind or distance shows a blank, not a placeholder.
		baseActivity.setTextView(viewHolder.textViewServiceKind, data.getServiceName(), "", false);
		// Price uses the unit overload: "30" shows "30" plus the unit, and an empty price shows
		// "0" with no unit.
		baseActivity.setTextView(viewHolder.textViewServiceNowPrice, data.getNowPrice(), "元", "0", false);
		baseActivity.setTextView(viewHolder.textViewServiceOldPrice, data.getOldPrice(), "元", "0", false);
		// An empty good-comment value shows a zero rate.
		baseActivity.setTextView(viewHolder.textViewServiceGoodrate, data.getGoodComment(), "0%", false);
		baseActivity.setTextView(viewHolder.textViewServiceDistance, data.getDistance(), "", false);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item goes as the "data" extra through a Serializable cast, so MerchantsGood
				// must be Serializable or the click fails. The listener is set again on every bind
				// so recycled rows open their current item.
				baseActivity.JumpToActivity(DetailActivity.class, data, false);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imageViewServiceImg;
		TextView textViewServiceCompany;
		TextView textViewServiceKind;
		TextView textViewServiceNowPrice;
		TextView textViewServiceOldPrice;
		TextView textViewServiceGoodrate;
		TextView textViewServiceDistance;
	}
}
