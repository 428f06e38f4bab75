/*
 * Shows a pageable list of merchant goods for one industry, chosen by the "from" argument, with an
 * advert slideshow and three drop-down filters for area, service type and target. A refresh, a
 * load-more or a filter choice updates the shared GoodsQueryRequest and calls smartQueryGoodsList,
 * which first runs a Baidu location fix when the target code is "0" and no coordinates are known
 * yet; the location listener then stores the coordinates and re-enters the same query path.
 * initData must run before bindView, because bindView ends in onRefresh, which writes into the
 * request that initData creates. The response callback fills the goods list and, on a refresh, the
 * adverts and filter lists that the drop-downs are built from.
 */
package com.lanrolix.washcar.app.fragement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.app.adapter.SelectorAdapter;
import com.lanrolix.washcar.app.adapter.ServiceAdapter;
import com.lanrolix.washcar.app.ui.DetailActivity;
import com.lanrolix.washcar.app.ui.LoginActivity;
import com.lanrolix.washcar.app.ui.MainActivity;
import com.lanrolix.washcar.app.ui.SellerActivity;
import com.lanrolix.washcar.app.ui.WebViewActivity;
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

/**
 * Fragment that acts as its own pull-list, click and slideshow listener, so the filter bars and
 * the XListView call back into the methods below.
 */
public class MainServiceFragement extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener, SlideShowView.OnBranchClickListener {

	/**
	 * Passed to showDropWindow to pick which request field a selected entry writes: area id,
	 * service id or code type.
	 */
	public static final int TYPE_AREA = 1;
	public static final int TYPE_SERVICE = 2;
	public static final int TYPE_TARGET = 3;

	private SlideShowView slideShowViewService;
	private XListView xListViewService;
	private ServiceAdapter serviceAdapter;
	private View viewAreaBar;
	private View viewKindBar;
	private View viewTargetBar;
	private TextView textViewArea;
	private TextView textViewServiceKind;
	private TextView textViewTarget;

	/**
	 * Index of the industry: it selects the header title and, plus one, becomes the industry id
	 * sent in each query.
	 */
	public int comeFrom = 0;
	private HeaderBar headerBar;

	/**
	 * Used as a start offset rather than a page index: onLoadMore sets it to the number of goods
	 * already shown.
	 */
	private int pageNum = 0;
	private int pageSize = 5;

	private GoodsQueryRequest goodsQueryRequest;
	private List<MerchantsGood> listMerchantsGoods = new ArrayList<MerchantsGood>();
	private List<Area> listAreas = new ArrayList<Area>();
	private List<ServiceType> listServiceTypes = new ArrayList<ServiceType>();

	/**
	 * Set by onRefresh and onLoadMore and read later in the asynchronous success callback, so it
	 * tells that callback which kind of request the reply belongs to.
	 */
	private boolean isRefresh;
	private List<Advert> listAdverts = new ArrayList<Advert>();
	public static final int QUERY_ALLCITY = -1;
	public static final int QUERY_ALLSERVICE = -1;
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_service_list, null);
		return mView;
	}

	@Override
	protected void initView() {
		// getArguments() must be non-null here; a missing "from" key keeps the current value of
		// comeFrom, 0 by default.
		comeFrom = getArguments().getInt("from", comeFrom);
		headerBar = findViewWithId(R.id.title);
		headerBar.top_right_img.setImageResource(R.drawable.icon_location_service);
		headerBar.top_right_img.setVisibility(View.VISIBLE);
		slideShowViewService = findViewWithId(R.id.slideshowview_service);
		xListViewService = findViewWithId(R.id.service_list);
		xListViewService.setPullRefreshEnable(true);
		xListViewService.setPullLoadEnable(false);
		viewAreaBar = findViewWithId(R.id.service_area_bar);
		viewKindBar = findViewWithId(R.id.service_kind_bar);
		viewTargetBar = findViewWithId(R.id.service_target_bar);
		textViewArea = findViewWithId(R.id.area_show);
		textViewServiceKind = findViewWithId(R.id.servicekind_show);
		textViewTarget = findViewWithId(R.id.target_show);
	}

	private void initDiff() {
		// comeFrom must be a valid index into SERVIVE_NAME, or this throws.
		headerBar.setTitle(GlobalConstant.SERVIVE_NAME[comeFrom]);
		headerBar.back.setVisibility(View.GONE);
		// The back button is hidden, but its handler swaps the first fragment slot of MainActivity
		// for a new home fragment and selects tab 0.
		headerBar.back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainActivity main = (MainActivity) getActivity();
				main.frags.remove(0);
				MainHomeFragement home = new MainHomeFragement();
				main.frags.add(0, home);
				main.setTabSelection(0);
			}
		});
	}

	@Override
	public void initData() {
		initDiff();
		// Fresh empty lists are installed globally; the filter bar handlers clear and refill them
		// before each drop-down opens.
		GlobalVariable.listCurrentArea = new ArrayList<Agent>();
		GlobalVariable.listCurrentServiceKind = new ArrayList<Agent>();

		serviceAdapter = new ServiceAdapter(baseActivity, listMerchantsGoods);
		xListViewService.setAdapter(serviceAdapter);

		goodsQueryRequest = new GoodsQueryRequest();
		// Industry ids start at 1 while comeFrom starts at 0, so from=2 sends industry "3".
		goodsQueryRequest.setIndustryId(String.valueOf(comeFrom + 1));
		goodsQueryRequest.setCityId("" + GlobalVariable.currentCity.getCity_id());
		// "-1" in area and service id means no filter; the first entry of each drop-down carries
		// the same code, so picking it removes the filter again.
		goodsQueryRequest.setAreaId("-1");
		goodsQueryRequest.setServiceId("-1");
		goodsQueryRequest.setCodeType("0");
		goodsQueryRequest.setPageNum(String.valueOf(pageNum));
		goodsQueryRequest.setPageSize(String.valueOf(pageSize));

		/* 我的位置 */
		goodsQueryRequest.setLatitude(String.valueOf(GlobalVariable.currentLatitude));
		goodsQueryRequest.setLongitude(String.valueOf(GlobalVariable.currentLongitude));

	}

	@Override
	public void bindView() {
		xListViewService.setXListViewListener(this);
		headerBar.top_right_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the goods currently in the list to SellerActivity.
				baseActivity.JumpToActivity(SellerActivity.class, listMerchantsGoods, false);
			}
		});
		viewAreaBar.setOnClickListener(this);
		viewKindBar.setOnClickListener(this);
		viewTargetBar.setOnClickListener(this);
		// Loads the first page as soon as the listeners are in place.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// Updates the "last refreshed" label of the list header with the current time.
		xListViewService.setRefreshTime(DateUtil.getDateTime(new Date(System.currentTimeMillis())));
		pageNum = 0;
		pageSize = 5;
		goodsQueryRequest.setPageNum(String.valueOf(pageNum));
		goodsQueryRequest.setPageSize(String.valueOf(pageSize));
		smartQueryGoodsList();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// With 10 goods shown the next request asks for offset 10 and 5 more items.
		pageNum = listMerchantsGoods.size();
		pageSize = 5;
		goodsQueryRequest.setPageNum(String.valueOf(pageNum));
		goodsQueryRequest.setPageSize(String.valueOf(pageSize));
		smartQueryGoodsList();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_area_bar:
			// The area and kind bars do nothing until a refresh reply has filled listAreas or
			// listServiceTypes.
			if (listAreas.size() > 0) {
				GlobalVariable.listCurrentArea.clear();
				// The leading "-1" entry puts the unfiltered choice at position 0, above the areas
				// from the server.
				GlobalVariable.listCurrentArea.add(new Agent("全城", "-1"));
				for (Area area : listAreas) {
					GlobalVariable.listCurrentArea.add(new Agent(area.getAreaName(), area.getAreaId()));
				}
				showDropWindow(viewAreaBar, GlobalVariable.listCurrentArea, textViewArea, TYPE_AREA);
			}
			break;
		case R.id.service_kind_bar:
			if (listServiceTypes.size() > 0) {
				GlobalVariable.listCurrentServiceKind.clear();
				GlobalVariable.listCurrentServiceKind.add(new Agent("服务类型", "-1"));
				for (ServiceType serviceType : listServiceTypes) {
					GlobalVariable.listCurrentServiceKind.add(new Agent(serviceType.getServiceName(), serviceType.getServiceId()));
				}
				showDropWindow(viewKindBar, GlobalVariable.listCurrentServiceKind, textViewServiceKind, TYPE_SERVICE);
			}
			break;
		case R.id.service_target_bar:
			// Target entries come from a constant list, so this bar does not depend on a server
			// reply.
			if (GlobalConstant.LIST_TARGET.size() > 0) {
				showDropWindow(viewTargetBar, GlobalConstant.LIST_TARGET, textViewTarget, TYPE_TARGET);
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("InlinedApi")
	private void showDropWindow(View anchor, final List<Agent> agents, final TextView res, final int type) {
		View popBar = getActivity().getLayoutInflater().inflate(R.layout.popwindow_listbar, null);
		ListView listView = (ListView) popBar.findViewById(R.id.poplistView);
		listView.setAdapter(new SelectorAdapter(baseActivity, agents));
		final PopupWindow popupWindow = new PopupWindow();
		// 设置宽高
		popupWindow.setWidth(anchor.getWidth());
		popupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击背景消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 点击外围消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popBar);
		popupWindow.showAsDropDown(anchor, 0, DisplayUtils.dip2px(baseActivity, 11));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes the same list the SelectorAdapter shows, so the selected row
				// maps directly to its Agent code.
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

				default:
					break;
				}
				Agent agent = agents.get(position);
				res.setText(agent.getName());
				popupWindow.dismiss();
				// The old goods are dropped before the new query, and the page is reset to offset
				// 0 and size 5. isRefresh keeps its last value, so adverts and filter lists are
				// re-read only if the last action was a refresh.
				listMerchantsGoods.clear();
				serviceAdapter.notifyDataSetChanged();
				goodsQueryRequest.setPageNum("0");
				goodsQueryRequest.setPageSize("5");
				smartQueryGoodsList();
			}
		});

	}

	@Override
	public void OnBranchClick(int position) {

	}

	private String TAG = "MainServiceFragement";
	private boolean isLog = true;

	private void smartQueryGoodsList() {
		// Code type "0" needs the user's coordinates; without a stored fix the query waits for the
		// location listener, which calls back here once the fix has an address.
		if (goodsQueryRequest.getCodeType().equals("0")) {
			if (!GlobalVariable.get_LatLong_Succed) {
				beginBaiduLoc();
			} else {
				parseQueryGoodsList();
			}
		} else {
			parseQueryGoodsList();
		}
	}

	private void parseQueryGoodsList() {
		GoodService.getInstance(context).queryGoodsList(goodsQueryRequest, new CustomAsyncResponehandler() {

			@Override
			public void onFinish() {
				super.onFinish();
				// Both indicators are stopped whatever the outcome, since the same callback serves
				// refresh and load-more.
				xListViewService.stopLoadMore();
				xListViewService.stopRefresh();
				xListViewService.setEmptyView(findViewWithId(R.id.empty));
			}

			@Override
			public void onSuccess(ResponeModel model) {
				super.onSuccess(model);
				// A null reply leaves list and adverts untouched.
				if (model == null) {
					return;
				}
				if (model.isStatus()) {

					if (isRefresh) {
						// Adverts, areas and service types are only read on a refresh; load-more
						// replies just add goods.
						List<Advert> list = JsonUtil.convertJsonToList(model.parseByName("advertList"), Advert.class);
						if (list != null && list.size() > 0) {
							listAdverts.clear();
							listAdverts.addAll(list);

							List<String> imgUrls = new ArrayList<String>();
							for (Advert ad : listAdverts) {
								imgUrls.add(ad.getLogoUrl());
							}
							// setImageUris is expected to create one image view per URL, so index
							// i below addresses the view for advert i.
							slideShowViewService.setImageUris(imgUrls);

							for (int i = 0; i < listAdverts.size(); i++) {
								final Advert advert = listAdverts.get(i);

								imgUrls.add(advert.getLogoUrl());
								slideShowViewService.imageViewsList.get(i).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// 1=商品，2=链接
										if ("1".equals(advert.getHrefType())) {
											// Goods adverts need a logged-in user; otherwise login
											// opens with from=2, and only the goods id is passed
											// on to the detail screen.
											if (AppContext.currentUser == null) {
												Intent intent = new Intent(getActivity(), LoginActivity.class);
												intent.putExtra("from", 2);
												startActivity(intent);
											} else {
												MerchantsGood data = new MerchantsGood();
												data.setGoodsId(advert.getHrefAddress());
												baseActivity.JumpToActivity(DetailActivity.class, data, false);
											}
										} else if ("2".equals(advert.getHrefType())) {
											Intent intent = new Intent();
											intent.setClass(getActivity(), WebViewActivity.class);
											intent.putExtra("url", advert.getHrefAddress());
											intent.putExtra("title", "详情");
											startActivity(intent);
										}
									}
								});

								LogUtil.d(TAG, advert.toString(), isLog);
							}
						} else {
							slideShowViewService.setDefault(R.drawable.default_advert_img);
						}

						List<Area> listArea = JsonUtil.convertJsonToList(model.parseByName("areaList"), Area.class);
						// Empty or missing lists keep the previous areas and service types, so the
						// drop-downs still work after a partial reply.
						if (listArea != null && listArea.size() > 0) {
							listAreas.clear();
							listAreas.addAll(listArea);
						}
						List<ServiceType> listServiceType = JsonUtil.convertJsonToList(model.parseByName("serviceTypeList"), ServiceType.class);
						if (listServiceType != null && listServiceType.size() > 0) {
							listServiceTypes.clear();
							listServiceTypes.addAll(listServiceType);
						}
					}

					JSONObject json = null;
					try {
						json = new JSONObject(model.parseByName("goods"));
					} catch (JSONException e) {
						e.printStackTrace();
						json = new JSONObject();
					} finally {
						// With a parse failure json is empty and the lookup yields no goods, so
						// only the list clearing below still takes effect.
						List<MerchantsGood> listGoods = JsonUtil.convertJsonToList(model.parseByName(json, "merchantsGoodsList"), MerchantsGood.class);

						// On refresh the old goods are dropped, also when no new ones arrive.
						if (isRefresh) {
							listMerchantsGoods.clear();
						}
						if (listGoods != null && listGoods.size() > 0) {
							listMerchantsGoods.addAll(listGoods);
							LogUtil.d(TAG, listGoods.toString(), isLog);
						}
						// If the goods JSON failed to parse above, the empty object holds a total
						// count of 0; the count decides whether load-more stays enabled.
						int totalCount = json.optInt("totalCount");

						// With 20 goods shown and a totalCount of 20, load-more is turned off;
						// with 10 of 23 it stays on.
						if (listMerchantsGoods.size() >= totalCount) {
							xListViewService.setPullLoadEnable(false);
						} else {
							xListViewService.setPullLoadEnable(true);
						}
						// The field now holds the item count; onRefresh and onLoadMore reset it to
						// 5 before the next request, so this value is never sent.
						pageSize = listMerchantsGoods.size();
						serviceAdapter.notifyDataSetChanged();
					}

				}
			}
		});
	}

	private void beginBaiduLoc() {
		// A client still waiting from an earlier query is stopped first.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// A new client is built for each query and the listener object is reused.
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		// bd09ll coordinates are requested with GPS on, and an address is required because the
		// listener treats a fix without one as failed.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The client would repeat every 10 seconds, but the listener stops it on the first result,
		// so each query uses one fix.
		option.setScanSpan(10000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onDestroy() {
		// Stops a pending fix so the listener cannot reach views of a destroyed fragment.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Receives the fix started by beginBaiduLoc and either ends the waiting refresh or resumes the
	 * query.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped first so that no further periodic results arrive while this one is handled.
			mLocClient.stop();

			// A fix without an address counts as a failure, and in that case no query is sent at
			// all, so the list stays as it was until the next refresh; the refresh or load-more
			// that waited for the fix ends.
			if (location == null || (location != null && !location.hasAddr())) {
				UIHelper.ShowMessage(context, getResources().getString(R.string.goods_locfailed));
				GlobalVariable.get_LatLong_Succed = false;
				xListViewService.stopLoadMore();
				xListViewService.stopRefresh();
			} else if (location.hasAddr()) {

				// Coordinates go to GlobalVariable as well as to the request, and with the success
				// flag set later queries skip the location step.
				GlobalVariable.currentLatitude = location.getLatitude();
				GlobalVariable.currentLongitude = location.getLongitude();
				GlobalVariable.get_LatLong_Succed = true;
				goodsQueryRequest.setLatitude(String.valueOf(GlobalVariable.currentLatitude));
				goodsQueryRequest.setLongitude(String.valueOf(GlobalVariable.currentLongitude));
				// Re-enters the query path; with the flag now true it goes straight to the server
				// request.
				smartQueryGoodsList();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

}
