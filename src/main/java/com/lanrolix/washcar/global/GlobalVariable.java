/*
 * Keeps mutable app-wide state in static fields: the current location, status flags, the selected
 * city, and the option lists for the current service screen. initCurrentService fills those lists.
 * currentServiceKindKey must be set first, because an unset or unknown key leaves
 * listCurrentServiceKind null.
 */
package com.lanrolix.washcar.global;

import com.lanrolix.washcar.model.Agent;
import com.lanrolix.washcar.model.City;

import java.util.ArrayList;
import java.util.List;

public class GlobalVariable {
	public static double currentLatitude;// 纬度
	public static double currentLongitude;// 经度
	public static List<Agent> listCurrentServiceKind;
	public static List<Agent> listCurrentTarget;
	public static List<Agent> listCurrentArea;
	public static String currentServiceKindKey;

	public static boolean get_LatLong_Succed = false;
	public static boolean loc_City_Succed = false;
	public static boolean is_Login_Succed = false;

	public static City currentCity = new City();
	
	public static void initCurrentService() {
		listCurrentServiceKind = GlobalConstant.SERVICEKINDMAP
				.get(currentServiceKindKey);
		listCurrentTarget = GlobalConstant.LIST_TARGET;
		// Area options are a fixed list coded "1" to "6", built fresh on every call.
		listCurrentArea = new ArrayList<Agent>();
		listCurrentArea.add(new Agent("洪山区", "1"));
		listCurrentArea.add(new Agent("武昌区", "2"));
		listCurrentArea.add(new Agent("江夏区", "3"));
		listCurrentArea.add(new Agent("汉口区", "4"));
		listCurrentArea.add(new Agent("汉阳区", "5"));
		listCurrentArea.add(new Agent("东西湖区", "6"));
	}
}
