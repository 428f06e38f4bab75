/*
 * Pairs a label with a code. The constructor sets both, and the setters may replace either.
 */
package com.lanrolix.washcar.model;

/**
 * 筛选条件的一项：显示名称和提交给服务器的编码
 */
public class Agent {

	/**
	 * Neither field is checked for null.
	 */
	private String name;
	private String code;

	public Agent(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
