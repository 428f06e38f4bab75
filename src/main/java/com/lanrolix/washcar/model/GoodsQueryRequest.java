/*
 * Holds the filters for a goods list query. Every field is a String, page number, page size and
 * coordinates included, and none is validated, so numbers must be turned into text before they are
 * set.
 */
package com.lanrolix.washcar.model;

/**
 * 商品列表的查询条件
 */
public class GoodsQueryRequest {

	private String industryId;
	private String cityId;
	private String areaId;
	private String serviceId;
	private String codeType;
	/**
	 * Paging values are text, so page 2 is stored as "2". Nothing here checks that they are
	 * numeric or positive.
	 */
	private String pageNum;
	private String pageSize;
	/**
	 * Coordinates are set as text. A value of 116.4 becomes "116.4" by concatenation, as
	 * SearchActivity builds it.
	 */
	private String longitude;
	private String latitude;

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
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
