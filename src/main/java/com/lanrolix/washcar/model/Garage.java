/*
 * Holds the same plate, brand, shop and buy time that GarageAddActivity's form collects, plus
 * carId, which that form does not fill. It is Serializable, so a car can be passed between screens
 * as an Intent extra.
 */
package com.lanrolix.washcar.model;

import java.io.Serializable;

/**
 * 我的车库中的一辆车
 */
public class Garage implements Serializable {

	private static final long serialVersionUID = -2903803277992455235L;

	/**
	 * No field on the add screen sets this value.
	 */
	private String carId;
	private String carNum;
	private String carBrand;
	private String carShop;
	private String buyTime;

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getCarShop() {
		return carShop;
	}

	public void setCarShop(String carShop) {
		this.carShop = carShop;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}
}
