/*
 * Holds a user's profile, addresses and account figures, all as strings with plain getters and
 * setters; UserService builds one from the member "user" of the login and user-info answers and
 * keeps the logged-in one in its local cache.
 */
package com.lanrolix.washcar.model;

import java.io.Serializable;

/**
 * 用户；登录用户缓存在 washcar.db 的 User 表
 */
public class User implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized users readable across compatible field changes;
	 * changing it makes old copies fail to load.
	 */
	private static final long serialVersionUID = 6797989494245254379L;

	private String userId;
	private String userName;
	private String mobileNumber;
	private String logoUrl;
	private String workAddress;
	private String liveAddress;
	private String flowAddress;
	/**
	 * balance and the two score fields are text; parse them before any arithmetic and expect null
	 * when an answer lacks the member.
	 */
	private String balance;
	private String nowScore;
	private String useScore;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public String getLiveAddress() {
		return liveAddress;
	}

	public void setLiveAddress(String liveAddress) {
		this.liveAddress = liveAddress;
	}

	public String getFlowAddress() {
		return flowAddress;
	}

	public void setFlowAddress(String flowAddress) {
		this.flowAddress = flowAddress;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getNowScore() {
		return nowScore;
	}

	public void setNowScore(String nowScore) {
		this.nowScore = nowScore;
	}

	public String getUseScore() {
		return useScore;
	}

	public void setUseScore(String useScore) {
		this.useScore = useScore;
	}
}
