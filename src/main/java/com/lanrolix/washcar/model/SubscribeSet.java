/*
 * Holds one message type's subscription setting as three strings: its id, its display name and the
 * subscribed flag.
 */
package com.lanrolix.washcar.model;

/**
 * 消息订阅设置：flag 为 "0" 已订阅，"1" 未订阅
 */
public class SubscribeSet {

	private String msgTypeId;
	private String msgTypeName;
	/**
	 * Text, not a boolean: test it with "0".equals(flag), which also copes with a null flag.
	 */
	private String flag;

	public String getMsgTypeId() {
		return msgTypeId;
	}

	public void setMsgTypeId(String msgTypeId) {
		this.msgTypeId = msgTypeId;
	}

	public String getMsgTypeName() {
		return msgTypeName;
	}

	public void setMsgTypeName(String msgTypeName) {
		this.msgTypeName = msgTypeName;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
