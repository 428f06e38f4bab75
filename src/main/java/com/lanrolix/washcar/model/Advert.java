/*
 * Serializable bean for one advert banner: an id, a link type, a link address and a logo URL, all
 * plain strings with no checks, so any may be null. GoodService.getHomeData names this class as
 * the item type for its "advertList" result.
 */
package com.lanrolix.washcar.model;

import java.io.Serializable;

/**
 * 广告条对象
 */
public class Advert implements Serializable {

	private static final long serialVersionUID = -3652304690076047758L;

	private String	advertId;
		 
	
	private String	hrefType;
	
	
	private String	hrefAddress;
 
	
	private String	logoUrl;
 

	public String getAdvertId() {
		return advertId;
	}


	public void setAdvertId(String advertId) {
		this.advertId = advertId;
	}


	public String getHrefType() {
		return hrefType;
	}


	public void setHrefType(String hrefType) {
		this.hrefType = hrefType;
	}


	public String getHrefAddress() {
		return hrefAddress;
	}


	public void setHrefAddress(String hrefAddress) {
		this.hrefAddress = hrefAddress;
	}


	public String getLogoUrl() {
		return logoUrl;
	}


	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}


	@Override
	public String toString() {
		// Null fields print as the text "null", for example "Advert [advertId=7, hrefType=null,
		// hrefAddress=null, logoUrl=null]".
		return "Advert [advertId=" + advertId + ", hrefType=" + hrefType
				+ ", hrefAddress=" + hrefAddress + ", logoUrl=" + logoUrl + "]";
	}
	
	
	
	
}
