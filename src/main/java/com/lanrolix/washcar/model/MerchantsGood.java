/*
 * Holds one good together with its merchant, service and area, all as Strings. Lists of goods
 * travel through Intent extras because the class is Serializable: LocActivity and SellerActivity
 * read them from extra "data" and show merchantsName and merchantsAddress. SearchActivity fills a
 * list of these from the server reply and hands it to ServiceAdapter.
 */
package com.lanrolix.washcar.model;

import java.io.Serializable;

/**
 * 商家的商品（服务）
 */
public class MerchantsGood implements Serializable {

	/**
	 * Fixed, so a form serialized into an Intent reads back with this class after compatible
	 * changes.
	 */
	private static final long serialVersionUID = -4024258381824087127L;

	private String goodsId;
	private String goodsName;
	private String logoUrl;
	/**
	 * Prices are kept as text, so arithmetic or sorting by price needs parsing and a rule for
	 * empty or malformed values.
	 */
	private String nowPrice;
	private String oldPrice;
	private String goodComment;
	private String num;
	private String hour;
	private String serviceProcess;
	/**
	 * starttime and endtime are free text here; this class enforces no format.
	 */
	private String starttime;
	private String endtime;
	private String detailInfo;
	/**
	 * The merchant fields are repeated on each good, so all goods of one merchant carry the same
	 * merchantsId.
	 */
	private String merchantsId;
	/**
	 * LocActivity joins this with merchantsAddress by a newline into one row. By string
	 * concatenation, a null here shows as "null" in that row.
	 */
	private String merchantsName;
	private String merchantsAddress;
	private String linkPhone;
	private String industryId;
	private String serviceId;
	private String serviceName;
	private String areaId;
	private String areaName;
	/**
	 * Kept as text, and nothing in this class computes it from longitude and latitude.
	 */
	private String distance;
	/**
	 * The coordinates are Strings and must be parsed before any distance calculation.
	 */
	private String longitude;
	private String latitude;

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

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getGoodComment() {
		return goodComment;
	}

	public void setGoodComment(String goodComment) {
		this.goodComment = goodComment;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getServiceProcess() {
		return serviceProcess;
	}

	public void setServiceProcess(String serviceProcess) {
		this.serviceProcess = serviceProcess;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(String detailInfo) {
		this.detailInfo = detailInfo;
	}

	public String getMerchantsId() {
		return merchantsId;
	}

	public void setMerchantsId(String merchantsId) {
		this.merchantsId = merchantsId;
	}

	public String getMerchantsName() {
		return merchantsName;
	}

	public void setMerchantsName(String merchantsName) {
		this.merchantsName = merchantsName;
	}

	public String getMerchantsAddress() {
		return merchantsAddress;
	}

	public void setMerchantsAddress(String merchantsAddress) {
		this.merchantsAddress = merchantsAddress;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
