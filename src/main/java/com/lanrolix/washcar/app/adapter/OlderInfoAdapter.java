/*
 * Renders a list of orders that all belong to one order category, fixed when the adapter is built,
 * and lets the user act on each one. getView fills the row, picks the action label and the
 * visibility of the tvGet link from the category, and uses each order's goods status to overlay a
 * marker image and to enable or strike out the action. The action view carries its order as a tag,
 * and the listener set by initListener dispatches on the category: opening RushPayActivity,
 * cancelling through OrderService after confirmation, opening the rating dialog from
 * showAppraiseDialog, or showing an information dialog. The tvGet link fetches an order's codes
 * and shows them in one dialog.
 */
package com.lanrolix.washcar.app.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.ui.BaseActivity;
import com.lanrolix.washcar.app.ui.RushPayActivity;
import com.lanrolix.washcar.global.GlobalConstant;
import com.lanrolix.washcar.model.Code;
import com.lanrolix.washcar.model.OrderInfo;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.OrderService;
import com.lanrolix.washcar.util.JsonUtil;
import com.lanrolix.washcar.util.UIHelper;

import java.util.List;

@SuppressLint("InflateParams")
public class OlderInfoAdapter extends BaseListAdapter<OrderInfo> {

	/**
	 * 1 待付款 2 待消费 3 待评价 4 订单完成 5 已退款
	 */
	private int olderType;

	/**
	 * The category is kept for the adapter's lifetime, so one adapter never mixes categories;
	 * getView and the click listener both branch on it.
	 */
	public OlderInfoAdapter(BaseActivity context, List<OrderInfo> list,
			int olderType) {
		super(context, list);
		this.olderType = olderType;
	}

	/**
	 * Each call may receive a recycled row, whose views still carry the visibility, enabled state
	 * and paint flags of the last row bound to them until they are set again below.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_olderinfo, null);
			viewHolder.imageViewOlderInfoImg = (ImageView) convertView
					.findViewById(R.id.olderinfo_img);
			viewHolder.textViewOlderInfoCompany = (TextView) convertView
					.findViewById(R.id.olderinfo_company);
			viewHolder.textViewOlderInfoArea = (TextView) convertView
					.findViewById(R.id.olderinfo_area);
			viewHolder.textViewOlderInfoKind = (TextView) convertView
					.findViewById(R.id.olderinfo_kind);
			viewHolder.textViewOlderInfoPrice = (TextView) convertView
					.findViewById(R.id.olderinfo_price);
			viewHolder.textViewOlderInfoAction = (TextView) convertView
					.findViewById(R.id.olderinfo_action);
			viewHolder.imageStatus = (ImageView) convertView
					.findViewById(R.id.iv_status);
			viewHolder.tvGet = (TextView) convertView
					.findViewById(R.id.olderinfo_get);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final OrderInfo data = this.getItem(position);
		AppContext.setImageFull(data.getLogoUrl(),
				viewHolder.imageViewOlderInfoImg, options);
		viewHolder.textViewOlderInfoCompany.setText(data.getGoodsName());
		viewHolder.textViewOlderInfoArea.setText("[" + data.getAreaName() + "]");
		viewHolder.textViewOlderInfoKind.setText(data.getServiceType());
		viewHolder.textViewOlderInfoPrice.setText(data.getAllPrice());

		String type = "";
		// The label comes from string resources by category; only OLDERINFO_NOUSE shows tvGet,
		// OLDERINFO_REMOVE hides the action view and OLDERINFO_IN shows it again. Any other
		// category leaves the label empty.
		switch (olderType) {
		case GlobalConstant.OLDERINFO_NOPAY:
			type = this.baseActivity
					.getResString(R.string.olderlist_pay);
			viewHolder.tvGet.setVisibility(View.GONE);
			break;
		case GlobalConstant.OLDERINFO_NOUSE:
			type = this.baseActivity
					.getResString(R.string.olderlist_cancel);
			viewHolder.tvGet.setVisibility(View.VISIBLE);
			break;
		case GlobalConstant.OLDERINFO_HAVEUSE:
			type = this.baseActivity
					.getResString(R.string.olderlist_appraise);
			viewHolder.tvGet.setVisibility(View.GONE);
			break;
		case GlobalConstant.OLDERINFO_REMOVE:
			type = this.baseActivity
					.getResString(R.string.olderlist_follow);
			viewHolder.textViewOlderInfoAction.setVisibility(View.GONE);
			viewHolder.tvGet.setVisibility(View.GONE);
			break;
		case GlobalConstant.OLDERINFO_IN:
			type = this.baseActivity
					.getResString(R.string.olderlist_follow);
			viewHolder.textViewOlderInfoAction.setVisibility(View.VISIBLE);
			viewHolder.tvGet.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		viewHolder.textViewOlderInfoAction.setText(type);
		// The order is stored as the view's tag so the listener from initListener reads the row's
		// current order from the clicked view rather than capturing it.
		viewHolder.textViewOlderInfoAction.setTag(data);

		initListener(viewHolder.textViewOlderInfoAction);

		System.out.println("status:" + data.getGoodStatus());
		// Goods status "1" hides the marker and restores a plain, clickable action; setFlags(0)
		// clears every paint flag, strike-through included.
		if ("1".equals(data.getGoodStatus())) {
			viewHolder.imageStatus.setVisibility(View.GONE);
			viewHolder.textViewOlderInfoAction.setEnabled(true);
			viewHolder.textViewOlderInfoAction.getPaint().setFlags(0);
		} else if ("2".equals(data.getGoodStatus())) {
			viewHolder.imageStatus.setVisibility(View.VISIBLE);
			viewHolder.imageStatus.setImageDrawable(baseActivity.getResources()
					.getDrawable(R.drawable.order_out));
			switch (olderType) {
			case GlobalConstant.OLDERINFO_NOPAY:
				viewHolder.textViewOlderInfoAction.setEnabled(false);
				viewHolder.textViewOlderInfoAction.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				break;
			case GlobalConstant.OLDERINFO_NOUSE:
				viewHolder.textViewOlderInfoAction.setEnabled(true);
				viewHolder.textViewOlderInfoAction.getPaint().setFlags(0);
				break;
			case GlobalConstant.OLDERINFO_HAVEUSE:
				viewHolder.textViewOlderInfoAction.setEnabled(false);
				viewHolder.textViewOlderInfoAction.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				break;
			case GlobalConstant.OLDERINFO_REMOVE:
				viewHolder.textViewOlderInfoAction.setEnabled(true);
				viewHolder.textViewOlderInfoAction.getPaint().setFlags(0);
				break;
			default:
				break;
			}
		} else if ("3".equals(data.getGoodStatus())) {
			viewHolder.imageStatus.setVisibility(View.VISIBLE);
			viewHolder.imageStatus.setImageDrawable(baseActivity.getResources()
					.getDrawable(R.drawable.order_down));

			switch (olderType) {
			case GlobalConstant.OLDERINFO_NOPAY:
				viewHolder.textViewOlderInfoAction.setEnabled(false);
				viewHolder.textViewOlderInfoAction.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				break;
			case GlobalConstant.OLDERINFO_NOUSE:
				viewHolder.textViewOlderInfoAction.setEnabled(true);
				viewHolder.textViewOlderInfoAction.getPaint().setFlags(0);
				break;
			case GlobalConstant.OLDERINFO_HAVEUSE:
				viewHolder.textViewOlderInfoAction.setEnabled(false);
				viewHolder.textViewOlderInfoAction.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				break;
			case GlobalConstant.OLDERINFO_REMOVE:
				viewHolder.textViewOlderInfoAction.setEnabled(true);
				viewHolder.textViewOlderInfoAction.getPaint().setFlags(0);
				break;
			default:
				break;
			}
		}

		// Requests the order's codes by order id; a null or unsuccessful response shows nothing.
		viewHolder.tvGet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderService.getInstance(baseActivity).getCode(
						data.getOrderId(), new CustomAsyncResponehandler() {
							@Override
							public void onSuccess(ResponeModel baseModel) {
								super.onSuccess(baseModel);
								if (baseModel != null && baseModel.isStatus()) {
									List<Code> codes = JsonUtil
											.convertJsonToList(
													baseModel.getData(),
													Code.class);
									// Codes are joined with "、" and the trailing separator is cut:
									// codes A and B give "A、B、", then "A、B". The size check
									// ensures the string is non-empty before substring.
									if (codes != null && codes.size() >= 1) {
										String code = "";
										for (int i = 0; i < codes.size(); i++) {
											code += codes.get(i)
													.getOrderCode() + "、";
										}
										code = code.substring(0,
												code.length() - 1);
										UIHelper.showSysDialog(baseActivity,
												"该订单消费验证码为" + code
														+ "请凭此号到商家消费",
												new UIHelper.OnSurePress() {

													@Override
													public void onClick(
															View view) {

													}
												}, false);
									} else {
										// A null or empty code list shows a dialog saying the
										// order has no code.
										UIHelper.showSysDialog(baseActivity,
												"该订单无消费码", new UIHelper.OnSurePress() {

													@Override
													public void onClick(
															View view) {

													}
												}, false);
									}

								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}

						});
			}
		});
		return convertView;
	}

	/**
	 * A listener is set on each bind; the order is read from the view tag at click time, and the
	 * action taken depends only on the adapter's category.
	 */
	private void initListener(TextView textViewOlderInfoAction) {
		textViewOlderInfoAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final OrderInfo older = (OrderInfo) v.getTag();
				switch (olderType) {
				case GlobalConstant.OLDERINFO_NOPAY:
					baseActivity.JumpToActivity(RushPayActivity.class, older,false);
					break;
				case GlobalConstant.OLDERINFO_NOUSE:
					UIHelper.showSysDialog(baseActivity,
							baseActivity
									.getResString(R.string.olderlist_cancel_dia_msg),
							new UIHelper.OnSurePress() {

								@Override
								public void onClick(View view) {
									// The cancel request runs only after the user confirms; on a
									// successful response the order is removed from the shared
									// list by equals and the list redraws, while a failure leaves
									// the row in place.
									OrderService.getInstance(baseActivity)
											.backOrder(older.getOrderId(), new CustomAsyncResponehandler(){
												@Override
												public void onSuccess(ResponeModel baseModel) {
													super.onSuccess(baseModel);
													if(baseModel!=null&&baseModel.isStatus()){
														mList.remove(older);
														notifyDataSetChanged();
													}
												}
											});
								}
							}, true);
					break;
				case GlobalConstant.OLDERINFO_HAVEUSE:
					showAppraiseDialog(older);
					break;
				// OLDERINFO_REMOVE and OLDERINFO_IN show the same title and message with a single
				// back button and no further action.
				case GlobalConstant.OLDERINFO_REMOVE:
					UIHelper.showSysDialog(
							baseActivity,
							baseActivity
									.getResString(R.string.olderlist_follow_dia_title),
							baseActivity
									.getResString(R.string.olderlist_follow_dia_msg),
							null, null, false, baseActivity
									.getResString(R.string.back), null);
					break;
				case GlobalConstant.OLDERINFO_IN:
					UIHelper.showSysDialog(
							baseActivity,
							baseActivity
									.getResString(R.string.olderlist_follow_dia_title),
							baseActivity
									.getResString(R.string.olderlist_follow_dia_msg),
							null, null, false, baseActivity
									.getResString(R.string.back), null);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Builds the rating dialog from dialog_appraise; the positive button checks the text and the
	 * stars before sending commentOrder with the user id, the order's goods id, the score and the
	 * text.
	 */
	private void showAppraiseDialog(final OrderInfo older) {
		View layout = mInflater.inflate(R.layout.dialog_appraise, null);
		final EditText etContent = (EditText) layout
				.findViewById(R.id.et_content);
		final RatingBar bar = (RatingBar) layout.findViewById(R.id.rt_count);
		new AlertDialog.Builder(baseActivity)
				.setTitle(
						baseActivity
								.getResString(R.string.olderlist_appraise_title))
				.setView(layout)
				.setPositiveButton(baseActivity.getResString(R.string.sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only an exactly empty comment is rejected; text made only of
								// spaces passes.
								if ("".equals(etContent.getText().toString())) {
									baseActivity.showToast("评价不能为空");
								} else if((int) (bar.getRating() * 2)==0){
									baseActivity.showToast("评价星级不能为0");
								} else {
									OrderService
											.getInstance(baseActivity)
											.commentOrder(
													AppContext.currentUser.getUserId(),
													older.getGoodsId(),
													(int) (bar.getRating() * 2)
															+ "",
													etContent.getText()
															.toString(),
													new CustomAsyncResponehandler() {
														@Override
														public void onSuccess(
																ResponeModel baseModel) {
															super.onSuccess(baseModel);
															if (baseModel !=null&&baseModel
																	.isStatus()) {
																// The result shows only as a toast; the row and the
																// list stay unchanged either way.
																baseActivity
																		.showToast("评价成功");
															} else {
																baseActivity
																		.showToast("失败");
															}
														}
													});
								}
							}
						})
				.setNegativeButton(baseActivity.getResString(R.string.cancle),
						null).show();
	}

	/**
	 * Caches the row's child views so a recycled row is rebound without repeated lookups.
	 */
	class ViewHolder {
		ImageView imageViewOlderInfoImg;
		TextView textViewOlderInfoCompany;
		TextView textViewOlderInfoArea;
		TextView textViewOlderInfoKind;
		TextView textViewOlderInfoPrice;
		TextView textViewOlderInfoAction;
		TextView tvGet;
		ImageView imageStatus;
	}
}
