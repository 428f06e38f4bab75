/*
 * Shows a pull-to-refresh, pageable list of merchant goods for one industry, with an advert
 * slideshow and three drop-down filters. Refresh, load-more and each filter pick all edit the one
 * shared goodsQueryRequest and then go through smartQueryGoodsList. When the code type is "0" and
 * GlobalVariable holds no location fix, that method first starts a Baidu location request; its
 * listener stores the fix and calls the query again. A successful refresh also reloads the
 * adverts, areas and service types that feed the slideshow and the area and service drop-downs.
 */
package com.lanrolix.washcar.app.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanrolix.washcar.R;
import com.lanrolix.washcar.app.adapter.SelectorAdapter;
import com.lanrolix.washcar.app.adapter.ServiceAdapter;
import com.lanrolix.washcar.global.GlobalConstant;
import com.lanrolix.washcar.global.GlobalVariable;
import com.lanrolix.washcar.model.Advert;
import com.lanrolix.washcar.model.Agent;
import com.lanrolix.washcar.model.Area;
import com.lanrolix.washcar.model.GoodsQueryRequest;
import com.lanrolix.washcar.model.MerchantsGood;
import com.lanrolix.washcar.model.ResponeModel;
import com.lanrolix.washcar.model.ServiceType;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.service.GoodService;
import com.lanrolix.washcar.util.DateUtil;
import com.lanrolix.washcar.util.DisplayUtils;
import com.lanrolix.washcar.util.JsonUtil;
import com.lanrolix.washcar.util.LogUtil;
import com.lanrolix.washcar.util.UIHelper;
import com.lanrolix.washcar.widget.HeaderBar;
import com.lanrolix.washcar.widget.SlideShowView;
import com.lanrolix.washcar.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ServiceActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener, SlideShowView.OnBranchClickListener {

	/** TYPE_AREA 区域；*/
	public static final int TYPE_AREA = 1;
	/** TYPE_SERVICE 服务；*/
	public static final int TYPE_SERVICE = 2;
	/** TYPE_target 对象；*/
	public static final int TYPE_TARGET = 3;
	
	/** QUERY_ALLSERVICE 查询所有服务；*/
	public static final int QUERY_ALLSERVICE = -1;
	/** QUERY_ALLCITY 查询所有城市；*/
	public static final int QUERY_ALLCITY = -1;

	private String TAG = "ServiceActivity";
	private boolean isLog = true;
	
	private HeaderBar headerBar;
	/** comeFrom 怎么来的 */
	public int comeFrom = 0;
	/** slideShowViewService 广告轮播*/
	private SlideShowView slideShowViewService;
	/** xListViewService 服务列表*/
	private XListView xListViewService;
	
	/**
	 * Not a page index: after each response pageNum and pageSize act as a start offset and an end
	 * bound (see onLoadMore).
	 */
	private int pageNum = 0;
	/**
	 * Overwritten with the number of goods held after every successful response, so load-more
	 * extends from the current list length.
	 */
	private int pageSize = GlobalConstant.DEFAULT_PAGE_SIZE;
	private ServiceAdapter serviceAdapter;
	/** listMerchantsGoods 服务列表*/
	private List<MerchantsGood> listMerchantsGoods = new ArrayList<MerchantsGood>();
	/** isRefresh 是否刷新*/
	private boolean isRefresh;
	/** goodsQueryRequest 查询*/
	private GoodsQueryRequest goodsQueryRequest;
	
	/** 区域 */
	private View viewAreaBar;
	private TextView textViewArea;
	/** 服务种类 */
	private View viewKindBar;
	private TextView textViewServiceKind;
	/** 筛选对象 */
	private View viewTargetBar;
	private TextView textViewTarget;
	
	private List<Area> listAreas = new ArrayList<Area>();
	private List<ServiceType> listServiceTypes = new ArrayList<ServiceType>();
	
	/** listAdverts 广告*/
	private List<Advert> listAdverts = new ArrayList<Advert>();
	/** mLocClient 百度地图定位*/
	private LocationClient mLocClient;
	/** myListener 百度地图监听*/
	private MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * The layout resource is handed to BaseActivity, which inflates it.
	 */
	public ServiceActivity() {
		super(R.layout.activity_service_list);
	}

	@Override
	public void initViews() {
		// The "from" extra picks both the header title and the industry id, so it must be a valid
		// index into GlobalConstant.SERVIVE_NAME.
		comeFrom = getIntent().getIntExtra("from", comeFrom);

		headerBar = (HeaderBar) findViewById(R.id.title);
		headerBar.top_right_img.setImageResource(R.drawable.icon_location_service);
		headerBar.top_right_img.setVisibility(View.VISIBLE);
		
		slideShowViewService = (SlideShowView) findViewById(R.id.slideshowview_service);
		xListViewService = (XListView) findViewById(R.id.service_list);
		xListViewService.setPullRefreshEnable(true);
		xListViewService.setPullLoadEnable(false);
		
		viewAreaBar = findViewById(R.id.service_area_bar);
		viewKindBar = findViewById(R.id.service_kind_bar);
		viewTargetBar = findViewById(R.id.service_target_bar);
		textViewArea = (TextView) findViewById(R.id.area_show);
		textViewServiceKind = (TextView) findViewById(R.id.servicekind_show);
		textViewTarget = (TextView) findViewById(R.id.target_show);
	}

	private void initDiff() {
		// Indexed directly by comeFrom, so a "from" value outside the array throws here.
		headerBar.setTitle(GlobalConstant.SERVIVE_NAME[comeFrom]);

	}

	@Override
	public void initData() {
		initDiff();
		
		//地区
		GlobalVariable.listCurrentArea = new ArrayList<Agent>();
		// These global lists are rebuilt by onClick each time a drop-down opens, so they must
		// exist before any bar is tapped.
		GlobalVariable.listCurrentServiceKind = new ArrayList<Agent>();

		serviceAdapter = new ServiceAdapter(this, listMerchantsGoods);
		xListViewService.setAdapter(serviceAdapter);
		// 查询
		goodsQueryRequest = new GoodsQueryRequest();
		// Industry ids are one-based while comeFrom is zero-based: from=0 queries industry "1".
		goodsQueryRequest.setIndustryId((comeFrom +1) + "");
		goodsQueryRequest.setCityId(GlobalVariable.currentCity.getCity_id() + "");
		// Both "all" markers are -1 and are sent as the string "-1".
		goodsQueryRequest.setAreaId(QUERY_ALLCITY + "");
		goodsQueryRequest.setServiceId(QUERY_ALLSERVICE + "");
		// Code type "0" is the default filter and is the one value for which smartQueryGoodsList
		// waits for a location fix.
		goodsQueryRequest.setCodeType("0");
		goodsQueryRequest.setPageNum(pageNum + "");
		goodsQueryRequest.setPageSize(pageSize + "");
		goodsQueryRequest.setLatitude(GlobalVariable.currentLatitude + "");
		goodsQueryRequest.setLongitude(GlobalVariable.currentLongitude + "");
	}

	@Override
	public void bindViews() {
		
		xListViewService.setXListViewListener(this);

		headerBar.top_right_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpToActivity(SellerActivity.class, listMerchantsGoods, false);
			}
		});
		this.viewAreaBar.setOnClickListener(this);
		this.viewKindBar.setOnClickListener(this);
		this.viewTargetBar.setOnClickListener(this);

		// The first load runs here, so goodsQueryRequest must already have been built by initData.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		xListViewService.setRefreshTime(DateUtil.getDateTime(new Date(System
				.currentTimeMillis())));
		// A refresh always restarts from offset 0 with the default page size, whatever filters are
		// set.
		pageNum = 0;
		pageSize = GlobalConstant.DEFAULT_PAGE_SIZE;
		goodsQueryRequest.setPageNum(pageNum + "");
		goodsQueryRequest.setPageSize(pageSize + "");
		smartQueryGoodsList();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// Uses the end of the previous range as the new start: with 10 goods held, pageNum becomes
		// 10 and pageSize becomes 10 plus the default size.
		pageNum = pageSize;
		pageSize = pageSize + GlobalConstant.DEFAULT_PAGE_SIZE;
		goodsQueryRequest.setPageNum(pageNum + "");
		goodsQueryRequest.setPageSize(pageSize + "");
		smartQueryGoodsList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_area_bar:
			// Areas arrive only with a successful refresh response, so until then tapping the bar
			// does nothing.
			if(listAreas.size() >0){
				GlobalVariable.listCurrentArea.clear();
				// Row 0 is the "whole city" entry carrying the all-areas code, so the user can
				// clear the area filter.
				GlobalVariable.listCurrentArea.add(new Agent("全城", QUERY_ALLCITY + ""));
				for (Area area : listAreas) {
					GlobalVariable.listCurrentArea.add(new Agent(area.getAreaName(), area.getAreaId()));
				}
				showDropWindow(viewAreaBar, GlobalVariable.listCurrentArea, textViewArea, TYPE_AREA);
			}
			break;
		case R.id.service_kind_bar:
			if(listServiceTypes.size() >0){
				GlobalVariable.listCurrentServiceKind.clear();
				GlobalVariable.listCurrentServiceKind.add(new Agent("服务类型", QUERY_ALLSERVICE + ""));
				for (ServiceType serviceType : listServiceTypes) {
					GlobalVariable.listCurrentServiceKind.add(new Agent(serviceType.getServiceName(), serviceType.getServiceId()));
				}
				showDropWindow(viewKindBar, GlobalVariable.listCurrentServiceKind, textViewServiceKind, TYPE_SERVICE);
			}
			break;
		case R.id.service_target_bar:
			// Unlike areas and service types, target choices come from a fixed constant list and
			// need no server data.
			if(GlobalConstant.LIST_TARGET.size() >0){
				showDropWindow(viewTargetBar, GlobalConstant.LIST_TARGET, textViewTarget, TYPE_TARGET);
			}
			break;
		}
	}

	/**popWindow*/
	@SuppressLint("InlinedApi")
	private void showDropWindow(View anchor, final List<Agent> agents, final TextView res, final int type) {
		View popBar = getLayoutInflater().inflate(R.layout.popwindow_listbar, null);

		ListView listView = (ListView) popBar.findViewById(R.id.poplistView);
		listView.setAdapter(new SelectorAdapter(this, agents));

		final PopupWindow popupWindow = new PopupWindow();
		// The popup is as wide as the tapped bar and drops 11 dp below it.
		popupWindow.setWidth(anchor.getWidth());
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is set together with outside-touchable and focusable so a tap outside the
		// popup closes it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popBar);
		popupWindow.showAsDropDown(anchor, 0, DisplayUtils.dip2px(context, 11.0F));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The row's code goes into the one request field that matches the bar that opened
				// this popup; picking a target row can change the code type and so whether a
				// location fix is needed.
				switch (type) {
				case TYPE_AREA:
					goodsQueryRequest.setAreaId(agents.get(position).getCode());
					break;
				case TYPE_SERVICE:
					goodsQueryRequest.setServiceId(agents.get(position).getCode());
					break;
				case TYPE_TARGET:
					goodsQueryRequest.setCodeType(agents.get(position).getCode());
					break;
				}
				
				Agent agent = agents.get(position);
				res.setText(agent.getName());
				popupWindow.dismiss();
				// The old rows are cleared before the refresh so results for the previous filter
				// do not stay on screen while the new query runs.
				listMerchantsGoods.clear();
				serviceAdapter.notifyDataSetChanged();
				onRefresh();
			}
		});
	}
	@Override
	public void OnBranchClick(int position) {
		
	}
	
	
	private void smartQueryGoodsList(){
		// Only code type "0" depends on the location; any other type queries at once using
		// whatever coordinates the request already holds.
		if(goodsQueryRequest.getCodeType().equals("0")){
			if(!GlobalVariable.get_LatLong_Succed){
				beginBaiduLoc();
			}else{
				parseQueryGoodsList();
			}
		}else{
				parseQueryGoodsList();
		}
	}
	
	/**parse Query GoodsList */
	private void parseQueryGoodsList() {


		GoodService.getInstance(context).queryGoodsList(goodsQueryRequest, new CustomAsyncResponehandler() {
			@Override
			public void onSuccess(ResponeModel result) {
				super.onSuccess(result);
				// A null or failed response changes nothing here; onFinish still stops the refresh
				// and load-more indicators.
				if (result != null && result.isStatus()) {
					// Side lists are replaced only on a refresh and only when the response has a
					// non-empty list, so an empty or missing list keeps the previous contents.
					if (isRefresh) {
						List<Advert> listAdvert = JsonUtil.convertJsonToList(result.parseByName("advertList"), Advert.class);
						if(null != listAdvert && listAdvert.size() > 0){
							listAdverts.clear();
							listAdverts.addAll(listAdvert);
						}
						
						List<Area> listArea = JsonUtil.convertJsonToList(result.parseByName("areaList"), Area.class);
						if(null != listArea && listArea.size() > 0){
							listAreas.clear();
							listAreas.addAll(listArea);
						}
						
						List<ServiceType> listServiceType = JsonUtil.convertJsonToList(result.parseByName("serviceTypeList"), ServiceType.class);
						if(null != listServiceType && listServiceType.size() > 0){
							listServiceTypes.clear();
							listServiceTypes.addAll(listServiceType);
						}
						
						//轮播
						List<String> listImgUris = new ArrayList<String>();
						// The slideshow is rebuilt from listAdverts, so if no adverts came back it
						// shows the previous ones again.
						for (Advert advert : listAdverts) {
							listImgUris.add(advert.getLogoUrl());
						}
						slideShowViewService.setImageUris(listImgUris);
					}
					
					try {
						JSONObject object = new JSONObject(result.parseByName("goods"));
						List<MerchantsGood> merchantsGoods = JsonUtil.convertJsonToList(result.parseByName(object, "merchantsGoodsList"), MerchantsGood.class);
						System.out.println("merchantsGoods:" + merchantsGoods);
						// A refresh replaces the rows and a load-more appends to them.
						if (isRefresh) {
							listMerchantsGoods.clear();
						}
						if (merchantsGoods != null && merchantsGoods.size() > 0) {
							listMerchantsGoods.addAll(merchantsGoods);
							LogUtil.d(TAG, merchantsGoods.toString(), isLog);
						}

						
						// Load-more stays on only while fewer goods are held than the server's
						// total: 20 held of 25 keeps it on, 25 of 25 turns it off.
						int totalCount = Integer.parseInt(result.parseByName(object, "totalCount"));
						System.out.println("totalCount:" + totalCount);
						if (listMerchantsGoods.size() >= totalCount) {
							xListViewService.setPullLoadEnable(false);
						} else {
							xListViewService.setPullLoadEnable(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// On a malformed goods block, parsing falls back to an empty object, which
						// holds no goods and a total count of 0.
						JSONObject object = new JSONObject();
						List<MerchantsGood> merchantsGoods = JsonUtil.convertJsonToList(result.parseByName(object, "merchantsGoodsList"), MerchantsGood.class);
						System.out.println("merchantsGoods:" + merchantsGoods);
						if (isRefresh) {
							listMerchantsGoods.clear();
						}
						if (merchantsGoods != null && merchantsGoods.size() > 0) {
							listMerchantsGoods.addAll(merchantsGoods);
							LogUtil.d(TAG, merchantsGoods.toString(), isLog);
						}

						
						int totalCount = object.optInt("totalCount");
						System.out.println("totalCount:" + totalCount);
						if (listMerchantsGoods.size() >= totalCount) {
							xListViewService.setPullLoadEnable(false);
						} else {
							xListViewService.setPullLoadEnable(true);
						}
					}finally{
						// Runs on both the normal and the fallback path, so the next onLoadMore
						// starts from the current list length.
						pageSize = listMerchantsGoods.size();
						serviceAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				xListViewService.stopLoadMore();
				xListViewService.stopRefresh();
				// The empty view is attached only after the first response finishes, so it cannot
				// show before any data has been asked for.
				xListViewService.setEmptyView(findViewById(R.id.empty));
			}
		});
	}

	/**开启百度找地址*/
	private void beginBaiduLoc() {
		// A client still waiting from an earlier query is stopped first.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for repeated fixes every 10000 ms, but the listener stops the client after the
		// first callback.
		option.setScanSpan(10000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		// Results arrive asynchronously in myListener.onReceiveLocation, which calls the query
		// again.
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates so the listener is not called after the activity is gone.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/**百度地图监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped first, so a failed fix is not retried until the next query calls
			// beginBaiduLoc again; a failed fix ends the refresh or load-more that waited for it.
			mLocClient.stop();

			// A null location and one without an address take the same failure branch.
			if (location != null && location.hasAddr()) {
				if (location.hasAddr()) {
					GlobalVariable.currentLatitude = location.getLatitude();
					GlobalVariable.currentLongitude = location.getLongitude();
					GlobalVariable.get_LatLong_Succed = true;
					
					// The fix is copied into the shared request, and because get_LatLong_Succed is
					// now true the next smartQueryGoodsList goes straight to the server query.
					goodsQueryRequest.setLatitude(GlobalVariable.currentLatitude + "");
					goodsQueryRequest.setLongitude(GlobalVariable.currentLongitude + "");
					smartQueryGoodsList();
				}
			} else {
				UIHelper.ShowMessage(context, getResources().getString(R.string.goods_locfailed));
				GlobalVariable.get_LatLong_Succed = false;
				xListViewService.stopLoadMore();
				xListViewService.stopRefresh();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

}
