// Stand-in for the location SDK's LocationClient (device location service). start() delivers one BDLocation on the
// main thread, built from Android's LocationManager.getLastKnownLocation and Geocoder (locality as the city).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored here; the SDK applies its mode and scan span.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	/** Posts one delivery to the main looper; listeners removed by stop() before it runs get nothing. */
	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listeners.isEmpty()) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (listeners.contains(listener)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	/** Removes every listener. */
	public void stop() {
		listeners.clear();
	}

	private BDLocation locate() {
		Location fix = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			fix = null;
		}
		if (fix == null) {
			return new BDLocation(0, 0, null);
		}
		String city = null;
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				city = addresses.get(0).getLocality();
			}
		} catch (IOException e) {
			city = null;
		}
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), city);
	}
}
