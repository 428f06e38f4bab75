/*
 * Holds one offer entirely as Strings, amount and dates included, so callers must parse before any
 * arithmetic or comparison. It is Serializable, so an offer can be handed to another screen as an
 * Intent extra.
 */
package com.lanrolix.washcar.model;

import java.io.Serializable;

/**
 * 优惠活动：type 为 "1" 积分兑换，"2" 充值优惠；起止日期为 yyyyMMddHHmmss
 */
public class Benfit implements Serializable {

	/**
	 * Fixed, so a serialized form still reads back after compatible field changes.
	 */
	private static final long serialVersionUID = -167905516477501043L;

	private String topupId;
	/**
	 * Compare with the string codes, not with numbers.
	 */
	private String type;
	private String resume;
	private String activityMoney;
	private String startDate;
	private String endDate;
	private String benfitDetail;

	public String getTopupId() {
		return topupId;
	}

	public void setTopupId(String topupId) {
		this.topupId = topupId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	public String getActivityMoney() {
		return activityMoney;
	}

	public void setActivityMoney(String activityMoney) {
		this.activityMoney = activityMoney;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getBenfitDetail() {
		return benfitDetail;
	}

	public void setBenfitDetail(String benfitDetail) {
		this.benfitDetail = benfitDetail;
	}
}
