/*
 * Plain holder for one message's id, content and send date. It shares its simple name with
 * android.os.Message, so a file that uses both must fully qualify one of them; RushPayActivity
 * imports the platform one.
 */
package com.lanrolix.washcar.model;

/**
 * 一条消息
 */
public class Message {

	private String msgId;
	private String content;
	private String sendDate;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
}
