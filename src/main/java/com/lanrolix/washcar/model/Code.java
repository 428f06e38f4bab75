/*
 * Holds one order code string; its value is not checked.
 */
package com.lanrolix.washcar.model;

/**
 * 订单消费码
 */
public class Code {

	private String orderCode;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
