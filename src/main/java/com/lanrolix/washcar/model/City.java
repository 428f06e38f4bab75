/*
 * Plain city record. A new City has city_id 0, and MainActivity treats a current city with id 0 as
 * not chosen and opens CityActivity.
 */
package com.lanrolix.washcar.model;

import java.io.Serializable;

/**
 * 城市；热门城市存在 washcar.db 的 City 表
 */
public class City implements Serializable {

	private static final long serialVersionUID = -4905452324838224487L;

	/**
	 * SearchActivity sends this as text, so id 0 is sent as "0".
	 */
	private int city_id;
	private String city_name;
	private int province_id;
	private boolean choosed;

	public City() {
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
}
