/*
 * Holds one recharge record as three strings, an id, an amount and a creation time, with getters
 * and setters only.
 */
package com.lanrolix.washcar.model;

/**
 * 充值记录（createDate 为 yyyyMMddHHmmss）
 */
public class Record {

	private String logId;
	private String money;
	/**
	 * DateUtil.exchangeDate can turn this text into another date pattern for display.
	 */
	private String createDate;

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
