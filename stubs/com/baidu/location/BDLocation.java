// Stand-in for the location SDK's BDLocation (a position fix with an optional address).
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private String city;

	/** A null city means the fix has no address. */
	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean hasAddr() {
		return city != null;
	}

	public String getCity() {
		return city;
	}
}
