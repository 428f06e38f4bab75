/*
 * Serializable holder for one int order-type code with a getter and setter; an unset value reads
 * 0, and toString prints "OlderType [olderType=0]".
 */
package com.lanrolix.washcar.model;

import java.io.Serializable;

/**
 * 订单类型
 */
public class OlderType implements Serializable {

	private static final long serialVersionUID = -8287591277120071398L;

	private int olderType;

	public int getOlderType() {
		return olderType;
	}

	public void setOlderType(int olderType) {
		this.olderType = olderType;
	}

	@Override
	public String toString() {
		return "OlderType [olderType=" + olderType + "]";
	}

}
