/*
 * Holds one order entirely as Strings. It is Serializable, so RushPayActivity receives it whole
 * from extra "data" and reads goodsName, num, allPrice and orderId from it.
 */
package com.lanrolix.washcar.model;

import java.io.Serializable;

/**
 * 订单
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 2798167615145849551L;

	/**
	 * Sent to OrderService.getSign when paying, so it must be set on any order passed to the pay
	 * screen.
	 */
	private String orderId;
	private String goodsId;
	private String goodsName;
	private String logoUrl;
	private String areaName;
	private String serviceType;
	private String nowPrice;
	/**
	 * A String, so TextView.setText shows it as text. Changing it to int would make setText treat
	 * it as a resource id.
	 */
	private String num;
	/**
	 * Stored as received and shown as is on the pay screen; nothing here recomputes it from
	 * nowPrice and num.
	 */
	private String allPrice;
	private String orderState;
	private String goodStatus;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getAllPrice() {
		return allPrice;
	}

	public void setAllPrice(String allPrice) {
		this.allPrice = allPrice;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getGoodStatus() {
		return goodStatus;
	}

	public void setGoodStatus(String goodStatus) {
		this.goodStatus = goodStatus;
	}
}
