package com.lanrolix.washcar.model;

import com.lanrolix.washcar.net.http.RequestParams;

/**
 * One request: the url, its parameters, whether a progress dialog shows, and how
 * ResponeModel.getResult builds data's member easyName (into cls, or a list of cls).
 */
public class RequestModel {
	private RequestParams params;
	private String url;
	/**
	 * cls, list and easyName are read only by ResponeModel.getResult; when cls or easyName is
	 * null, getResult gives null.
	 */
	private Class<?> cls;
	private boolean list;
	private String easyName;
	/**
	 * The dialog is shown only when the client's context is an Activity that is not finishing.
	 */
	private boolean showDialog;

	public RequestParams getParams() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Class<?> getCls() {
		return cls;
	}

	public void setCls(Class<?> cls) {
		this.cls = cls;
	}

	public boolean isList() {
		return list;
	}

	public void setList(boolean list) {
		this.list = list;
	}

	public String getEasyName() {
		return easyName;
	}

	public void setEasyName(String easyName) {
		this.easyName = easyName;
	}

	public boolean isShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}
}
