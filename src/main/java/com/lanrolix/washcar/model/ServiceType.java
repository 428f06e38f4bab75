/*
 * Holds one service type as two strings, an id and a display name; nothing is checked, so either
 * may be null.
 */
package com.lanrolix.washcar.model;

/**
 * 服务类型
 */
public class ServiceType {

	private String serviceId;
	private String serviceName;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
