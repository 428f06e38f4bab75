/*
 * Plain holder of an area's id and name, both Strings. MerchantsGood and GoodsQueryRequest also
 * carry areaId as a String.
 */
package com.lanrolix.washcar.model;

/**
 * 区域
 */
public class Area {

	private String areaId;
	private String areaName;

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
}
