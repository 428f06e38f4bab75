/*
 * Turns order actions into posts: each method fills string parameters, turns the loading dialog
 * on, picks one url and posts through the shared client, wrapping the caller's handler. No method
 * sets a result class, so ResponeModel.getResult gives null and callers read data through getData
 * or parseByName.
 */
package com.lanrolix.washcar.service;

import android.content.Context;

import com.lanrolix.washcar.model.RequestModel;
import com.lanrolix.washcar.net.Urls;
import com.lanrolix.washcar.net.http.CustomAsyncHttpClient;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.net.http.RequestParams;

public class OrderService {
	private static OrderService mInstance;
	private static CustomAsyncHttpClient httpClient;

	/**
	 * The client is rebuilt on every call, even when the instance already exists, so every later
	 * post uses the context of the latest getInstance for its dialog and toasts; call it from the
	 * current screen just before posting.
	 */
	public static OrderService getInstance(Context context) {
		httpClient = new CustomAsyncHttpClient(context);
		// The single instance is made once; the class lock is taken only while it is still null.
		if (mInstance == null) {
			synchronized (OrderService.class) {
				if (mInstance == null) {
					mInstance = new OrderService();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 订单录入
	 */
	public void insertOrder(String userId, String goodsId, String nowPrice, String merchantsId, String industryId,
			String serviceId, String allPrice, String num, String orderType, String rechargeMoney,
			CustomAsyncResponehandler handler) {
		// Same order without a recharge offer: topupId is passed on as null.
		insertOrder(userId, goodsId, nowPrice, merchantsId, industryId, serviceId, allPrice, num, orderType,
				rechargeMoney, null, handler);
	}

	/**
	 * 订单录入，带充值优惠id
	 */
	public void insertOrder(String userId, String goodsId, String nowPrice, String merchantsId, String industryId,
			String serviceId, String allPrice, String num, String orderType, String rechargeMoney, String topupId,
			CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		// Parameter names are the server's field names; renaming one here changes what is sent.
		params.put("userId", userId);
		params.put("goodsId", goodsId);
		params.put("nowPrice", nowPrice);
		params.put("merchantsId", merchantsId);
		params.put("industryId", industryId);
		params.put("serviceId", serviceId);
		params.put("allPrice", allPrice);
		params.put("num", num);
		params.put("orderType", orderType);
		params.put("rechargeMoney", rechargeMoney);
		params.put("topupId", topupId);
		requestModel.setParams(params);
		// Every order call asks for the dialog, so it shows only when getInstance last got a live
		// Activity; otherwise the post runs without one.
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.order_insert);
		// The wrapper forwards onSuccess and onFinish to handler; with a null handler both are
		// dropped.
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}

	/**
	 * 支付宝签名
	 * @param payType 支付方式
	 */
	public void getSign(String orderId, String payType, CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("payType", payType);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.get_sign);
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}

	/**
	 * 积分兑换
	 */
	public void scoreMoney(String userId, String score, String money, CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		// score and money are sent as separate texts; nothing here ties one to the other.
		params.put("score", score);
		params.put("money", money);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.score_money);
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}

	/**
	 * 获取订单消费验证码
	 */
	public void getCode(String orderId, CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.get_code);
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}

	/**
	 * 订单回退
	 */
	public void backOrder(String orderId, CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.order_back);
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}

	/**
	 * 订单评论
	 */
	public void commentOrder(String userId, String goodsId, String star, String content,
			CustomAsyncResponehandler handler) {
		RequestModel requestModel = new RequestModel();
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("goodsId", goodsId);
		// star is sent as text, so its range is whatever the caller passes.
		params.put("star", star);
		params.put("content", content);
		requestModel.setParams(params);
		requestModel.setShowDialog(true);
		requestModel.setUrl(Urls.order_comment);
		httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
	}
}
