/*
 * Shows one merchant service in detail, along with its user reviews. The MerchantsGood passed in
 * the "data" extra supplies the goods id for a detail query in lastLoad. The reply's goodsDetail
 * part fills currentMerchantsGood and its commentDetail part fills listAppraises, and then the two
 * update methods rebuild the screen. The buttons for map, call, buy and more reviews open other
 * screens. Map, buy and more reviews pass on the object from the intent, and calling uses the
 * loaded phone number.
 */
package com.lanrolix.washcar.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.Appraise;
import com.lanrolix.washcar.model.MerchantsGood;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.GoodService;
import com.lanrolix.washcar.util.DateUtil;
import com.lanrolix.washcar.util.DisplayUtils;
import com.lanrolix.washcar.util.JsonUtil;
import com.lanrolix.washcar.util.LogUtil;
import com.lanrolix.washcar.util.UIHelper;
import com.lanrolix.washcar.widget.HeaderBar;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@SuppressLint("InflateParams")
public class DetailActivity extends BaseActivity implements View.OnClickListener{
	private String TAG = "DetailActivity";
	private boolean isLog = true;
	private HeaderBar headerBar;
	private ImageView imageViewGoodImg;
	private TextView textViewServiceName;
	private TextView textViewServiceNowPrice;
	private TextView textViewServiceOldPrice;

	private TextView textViewCompanyName;
	private TextView textViewCompanyAddress;
	private TextView textViewCompanyTel;
	private TextView textViewGoodrate;
	
	private TextView textViewDesName;
	private TextView textViewDesNum;
	private TextView textViewDesPrice;
	private TextView textViewDesTime;
	private TextView textViewDesProgram;
	private TextView textViewBuyKnow;
	
	/**
	 * The object from the intent, which may hold only summary fields; it is what gets passed on to
	 * other screens.
	 */
	private MerchantsGood inMerchantsGood;
	/**
	 * Stays null until the detail query returns a parsable merchantsGoods object; the update and
	 * call code check for null.
	 */
	private MerchantsGood currentMerchantsGood;
	
	public DetailActivity() {
		super(R.layout.activity_detail);
	}
	@Override
	public void initViews() {
		// Non-null is assumed: lastLoad reads its goods id with no check.
		inMerchantsGood = (MerchantsGood) getIntent().getSerializableExtra("data");
		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.setTitle(getResString(R.string.detail_title));
		
		imageViewGoodImg = (ImageView) findViewById(R.id.detail_goodurl);
		textViewServiceName = (TextView) findViewById(R.id.detail_name);
		textViewServiceNowPrice = (TextView) findViewById(R.id.service_nowprice);
		textViewServiceOldPrice = (TextView) findViewById(R.id.service_oldprice);
		textViewServiceOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		textViewCompanyName = (TextView) findViewById(R.id.detail_companyname);
		textViewCompanyAddress = (TextView) findViewById(R.id.detail_companyaddress);
		textViewCompanyTel = (TextView) findViewById(R.id.detail_companytel);
		textViewGoodrate = (TextView) findViewById(R.id.detail_goodrate);
		
		textViewDesName = (TextView) findViewById(R.id.detail_desname);
		textViewDesNum = (TextView) findViewById(R.id.detail_desnumber);
		textViewDesPrice = (TextView) findViewById(R.id.detail_desprice);
		textViewDesTime = (TextView) findViewById(R.id.detail_destime);
		textViewDesProgram = (TextView) findViewById(R.id.detail_desprogram);
		textViewBuyKnow = (TextView) findViewById(R.id.detail_buyknow);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void bindViews() {
		findViewById(R.id.findloc).setOnClickListener(this);
		findViewById(R.id.totel).setOnClickListener(this);
		findViewById(R.id.detail_rush).setOnClickListener(this);
	}
	@Override
	public void lastLoad(){
		super.lastLoad();
		// Asks for the detail of this goods id, passing the fixed strings "0" and "3" as given,
		// and parses the reply on success.
		GoodService.getInstance(context).queryGoodsDetail(inMerchantsGood.getGoodsId(), "0", "3", new CustomAsyncResponehandler(){
			@Override
			public void onSuccess(ResponeModel baseModel) {
				super.onSuccess(baseModel);
				// Both parts are pulled out with the same two steps: take a named field, turn it
				// into a JSON object, then take the inner named field from it.
				if(baseModel!=null&&baseModel.isStatus()){
					MerchantsGood merchantsGood = JsonUtil.convertJsonToObject(baseModel.parseByName(baseModel.parseJsonToJSONObject(baseModel.parseByName("goodsDetail")),"merchantsGoods"),MerchantsGood.class);
					if(merchantsGood!=null){
						currentMerchantsGood = merchantsGood;
						LogUtil.d(TAG, currentMerchantsGood.toString(), isLog);
					}
					List<Appraise> appraises = JsonUtil.convertJsonToList(baseModel.parseByName(baseModel.parseJsonToJSONObject(baseModel.parseByName("commentDetail")),"commentList"), Appraise.class);
					// An empty or missing comment list leaves any reviews already held in place
					// rather than clearing them.
					if(appraises!=null&&appraises.size()>0){
						listAppraises.clear();
						listAppraises.addAll(appraises);
					}
					// Both views are rebuilt even if parsing failed; the goods view does nothing
					// while currentMerchantsGood is null.
					updateGoodsDetailView();
					updateAppraiseView();
				}
			}	
		});
	}
	public void updateGoodsDetailView(){
		if(currentMerchantsGood!=null){
			AppContext.setImageFull(currentMerchantsGood.getLogoUrl(), imageViewGoodImg, AppContext.imageOption);
			setTextView(textViewServiceName,currentMerchantsGood.getGoodsName(),"未知",false);
			// Prices and the use count are passed with the unit strings 元 and 次 and their own
			// default values; the text fields get 未知 instead.
			setTextView(textViewServiceNowPrice,currentMerchantsGood.getNowPrice(),"元","0",false);
			setTextView(textViewServiceOldPrice,currentMerchantsGood.getOldPrice(),"元","0",false);
			setTextView(textViewGoodrate,currentMerchantsGood.getGoodComment(),"0%",false);
			setTextView(textViewCompanyName,currentMerchantsGood.getMerchantsName(),"未知",false);
			setTextView(textViewCompanyAddress,currentMerchantsGood.getMerchantsAddress(),"未知",false);
			setTextView(textViewCompanyTel,currentMerchantsGood.getLinkPhone(),"未知",false);
			
			setTextView(textViewDesName,currentMerchantsGood.getGoodsName(),"未知",false);
			setTextView(textViewDesNum,currentMerchantsGood.getNum(),"次","0",false);
			setTextView(textViewDesPrice,currentMerchantsGood.getNowPrice(),"元","0.0",false);
			setTextView(textViewDesTime,currentMerchantsGood.getHour(),"","0",false);
			setTextView(textViewDesProgram,currentMerchantsGood.getServiceProcess(),"商家很懒，什么都没留下~_~",false);
			// The start and end times are converted from yyyyMMddHHmmss to yyyy-MM-dd and joined
			// with 至, and the detail text follows on a new line.
			setTextView(textViewBuyKnow,"有效期限:\n"+
					DateUtil.exchangeDate(currentMerchantsGood.getStarttime(), "yyyyMMddHHmmss","yyyy-MM-dd")+"至"+DateUtil.exchangeDate(currentMerchantsGood.getEndtime(), "yyyyMMddHHmmss","yyyy-MM-dd")+"\n"+
					currentMerchantsGood.getDetailInfo(),"商家很懒，什么都没留下~_~",false);
		}
	}
	/**
	 * Filled only from a successful detail reply; the list object is never replaced, only cleared
	 * and refilled.
	 */
	private List<Appraise> listAppraises = new ArrayList<Appraise>();
	public void updateAppraiseView(){
		LinearLayout linearLayoutAppraiseBar = (LinearLayout) findViewById(R.id.appraise_bar);
		// Removes earlier rows first, so calling this again does not add the reviews twice.
		linearLayoutAppraiseBar.removeAllViews();
		if(listAppraises!=null && listAppraises.size()>0){
			for (Appraise data : listAppraises) {
				// Inflating with a null parent ignores the layout params of the item's root, so
				// the divider and the more button below get theirs set by hand.
				View view = getLayoutInflater().inflate(R.layout.item_userappraise, null);
				TextView textViewAppraiseName = (TextView) view.findViewById(R.id.appraise_name);
				TextView textViewAppraiseTime = (TextView) view.findViewById(R.id.appraise_time);
				TextView textViewAppraiseContent = (TextView) view.findViewById(R.id.appraise_content);
				RatingBar ratingBarAppraiseStar = (RatingBar) view.findViewById(R.id.appraise_start);
				
				setTextView(textViewAppraiseName,data.getUserNickname(),"佚名",false);
				String time = "";
				// With no create date the time is left empty, and setTextView is handed 时间异常 as
				// its default.
				if(data.getCreateDate()!=null){
					time = DateUtil.exchangeDate(data.getCreateDate(), "yyyyMMddHHmmss","yyyy-MM-dd");
				}
				setTextView(textViewAppraiseTime,time,"时间异常",false);
				setTextView(textViewAppraiseContent,data.getContent(),"暂无数据",false);
				// The star string is parsed as a whole number: "4" gives progress 4, while "4.5",
				// text or null throws and falls back to 0.
				try {
					ratingBarAppraiseStar.setProgress(Integer.parseInt(data.getStar()));
				} catch (Exception e) {
					ratingBarAppraiseStar.setProgress(0);
				}
				
				linearLayoutAppraiseBar.addView(view);
				
				View item_dot_line = getLayoutInflater().inflate(R.layout.item_dot_line, null);
				// Each review is followed by a full-width divider 1 dp high, converted to pixels
				// for this screen.
				item_dot_line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 1)));
				linearLayoutAppraiseBar.addView(item_dot_line);
			}
		}
		// The more button is added even when there are no reviews, and it opens AppraiseActivity
		// with the goods from the intent.
		View item_more = getLayoutInflater().inflate(R.layout.item_more_button, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
		linearLayoutAppraiseBar.addView(item_more,lp);
		
		Button buttonMore = (Button) item_more.findViewById(R.id.detail_more);
		buttonMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpToActivity(AppraiseActivity.class, inMerchantsGood, false);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findloc:
			// LocActivity takes a list, so the single goods is wrapped in a one-item list.
			List<MerchantsGood> listMerchantsGoods = new ArrayList<MerchantsGood>();
			listMerchantsGoods.add(inMerchantsGood);
			JumpToActivity(LocActivity.class, listMerchantsGoods, false);
			break;
		case R.id.totel:
			// details may not be loaded yet
			if (currentMerchantsGood == null) {
				break;
			}
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+currentMerchantsGood.getLinkPhone()));
            startActivity(intent); 
			break;
		case R.id.detail_rush:
			// Users who are not logged in are sent to LoginActivity and shown a message, and
			// nothing is bought.
			if (!GlobalVariable.is_Login_Succed) {
				JumpToActivity(LoginActivity.class, false);
				UIHelper.ShowMessage(DetailActivity.this, getResString(R.string.main_login));
				break;
			}
			Intent rushIntent = new Intent();
			// The buy screen gets the goods from the intent, not the loaded currentMerchantsGood.
			rushIntent.putExtra("data", inMerchantsGood);
			rushIntent.setClass(DetailActivity.this, RushActivity.class);
			startActivity(rushIntent);
			break;
		default:
			break;
		}
	}
}
