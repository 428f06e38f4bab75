/*
 * Sends goods, reviews and order queries to the backend. Each request method fills a new
 * RequestParams, points a new RequestModel at a Urls constant and posts it through the static
 * httpClient with the caller's handler wrapped. The list queries also set a result class, a list
 * flag and an "easy name" key on the model: getHomeData uses Advert under "advertList",
 * queryAppraise uses Appraise under "commentList", searchGoodLists uses MerchantsGood under
 * "merchantsGoodsList" and queryOlderInfo uses OrderInfo under "orderInfoList". queryGoodsList and
 * queryGoodsDetail leave these unset.
 */
package com.lanrolix.washcar.service;

import android.content.Context;

import com.lanrolix.washcar.model.Advert;
import com.lanrolix.washcar.model.Appraise;
import com.lanrolix.washcar.model.GoodsQueryRequest;
import com.lanrolix.washcar.model.MerchantsGood;
import com.lanrolix.washcar.model.OrderInfo;
import com.lanrolix.washcar.model.RequestModel;
import com.lanrolix.washcar.net.Urls;
import com.lanrolix.washcar.net.http.CustomAsyncHttpClient;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.net.http.RequestParams;

public class GoodService {
	private static GoodService mInstance;
	/**
	 * Static, so it is replaced on each getInstance call and shared by every caller of the single
	 * instance.
	 */
	private static CustomAsyncHttpClient httpClient; 
	private String TAG = "GoodService";
	private boolean LogSwitch = true;

	/**
	 * Same scheme as ComonService: a new client from this context on every call, and the instance
	 * created once under the class lock after a second null check.
	 */
	public static GoodService getInstance(Context context) {
		httpClient = new CustomAsyncHttpClient(context);
		if (mInstance == null) {
			synchronized (GoodService.class) {
				if (mInstance == null) {
					mInstance = new GoodService();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 首页
	 * @param cityId 城市id
	 */
	public void getHomeData(String cityId,CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		requestModel.setParams(params);
		requestModel.setUrl(Urls.home_action); 
		// Class, list flag and key are set together; changing one without the others breaks the
		// pairing that the list queries rely on.
		requestModel.setCls(Advert.class);
		requestModel.setList(true);
		requestModel.setEasyName("advertList");
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}

	/**
	 * 查询商品列表
	 * @param goodsQueryRequest 查询条件:
	 * industryId 行业id,
	 * cityId 城市id,
	 * areaId 区县id,
	 * serviceId 地铁区域id,
	 * codeType 0 自动,1位置距离，2 按价格(从低到高)，3 按好评(从高到低),4按销量(从高到低),
	 * pageNum 第几页,
	 * pageSize 每页多少条,
	 * longitude 经度,
	 * latitude 纬度
	 */
	public void queryGoodsList(GoodsQueryRequest goodsQueryRequest, CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
        // goodsQueryRequest must be non-null, since each getter is called on it directly. codeType
        // picks the sort: 0 automatic, 1 distance, 2 price ascending, 3 rating descending, 4 sales
        // descending.
        params.put("industryId",goodsQueryRequest.getIndustryId());
        params.put("cityId", goodsQueryRequest.getCityId());
        params.put("areaId",goodsQueryRequest.getAreaId());
        params.put("serviceId", goodsQueryRequest.getServiceId());
        params.put("codeType",goodsQueryRequest.getCodeType());
        params.put("pageNum",goodsQueryRequest.getPageNum());
        params.put("pageSize", goodsQueryRequest.getPageSize());
        // Longitude and latitude are sent as stored in the request object, with no range check
        // here.
        params.put("longitude",goodsQueryRequest.getLongitude());
        params.put("latitude", goodsQueryRequest.getLatitude());
		requestModel.setParams(params);
		requestModel.setUrl(Urls.queryGoodsList_action);
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}
	/**
     * 查询商品详细信息
     * @param goodsId
     * @param pageNum
     * @param pageSize
     * @param handler
     */
	public void queryGoodsDetail(String goodsId, String pageNum, String pageSize, CustomAsyncResponehandler handler){
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("goodsId", goodsId);
		// Paging arrives already as strings and is forwarded unchanged, unlike ComonService, which
		// converts int pages.
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
	    requestModel.setParams(params);
	    requestModel.setUrl(Urls.getDoodsDetail_action); 
	    httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}
	
	/**
	 * 查询评价列表
	 * @param goodsId
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 */
	public void  queryAppraise(String goodsId,String pageNum,String pageSize, CustomAsyncResponehandler handler){
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("goodsId", goodsId);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		requestModel.setParams(params);
		requestModel.setCls(Appraise.class);
		requestModel.setUrl(Urls.getDoodsAppraise_action); 
		requestModel.setList(true);
		requestModel.setEasyName("commentList");
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}
	/**
	 * 模糊查询商品列表
	 * @param keyWord
	 * @param cityId
	 * @param codeType
	 * @param pageNum
	 * @param pageSize
	 * @param longitude
	 * @param latitude
	 */
	public void searchGoodLists(String keyWord, String cityId, String codeType, String pageNum, String pageSize,
			String longitude, String latitude,CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// keyWord is sent as given; an empty or null keyword is not filtered out here.
		params.put("keyWord", keyWord); 
		params.put("cityId", cityId);
		params.put("codeType", codeType);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		requestModel.setParams(params);
		requestModel.setCls(MerchantsGood.class);
		requestModel.setUrl(Urls.searchGoods_action);
		requestModel.setEasyName("merchantsGoodsList");
		requestModel.setList(true);
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}
	/**
	 * 根据用户id查询订单信息
	 * 
	 * @param userId
	 * @param flag (1:待付款  2:待服务   3：待评价  )
	 * @param pageNum
	 * @param handler
	 */
	public void queryOlderInfo(String userId,String flag , String pageNum,String pageSize,CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("userId", userId); 
		// flag selects the order state, per the doc: "1" awaiting payment, "2" awaiting service,
		// "3" awaiting review.
		params.put("flag", flag);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		requestModel.setParams(params);
		requestModel.setCls(OrderInfo.class);
		requestModel.setUrl(Urls.oldersquery_action);  
		requestModel.setEasyName("orderInfoList");
		requestModel.setList(true);
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}
}
