// Stand-in for the location SDK's listener interface (device location service), backed by Android's own location APIs.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
