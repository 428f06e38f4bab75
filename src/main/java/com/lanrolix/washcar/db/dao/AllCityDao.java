/*
 * Serves city rows from a prebuilt SQLite file. initPre copies the bundled asset into the app data
 * path when it is absent, then opens it into the shared static handle. getAllCity reads every row
 * of t_city into City objects. Because getAllCity closes that handle, initPre must run before each
 * read. getCityByName does not query the file; it scans AppContext.citiesList instead.
 */
package com.lanrolix.washcar.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lanrolix.washcar.app.AppContext;
import com.lanrolix.washcar.model.City;
import com.lanrolix.washcar.util.FileUtils;
import com.lanrolix.washcar.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AllCityDao {
	public static final String ALL_CITYDB_NAME = "city.db";

	public static final String CITY_TABLE_NAME = "t_city";

	private static SQLiteDatabase db;

	private static String TAG = "AllCityDao";
	private static boolean isLog = true;

	/**
	 * Joins the platform data directory to the package name; with a data directory of /data this
	 * gives /data/data/com.lanrolix.washcar/city.db.
	 */
	private static String cityDbPath = "/data" + Environment.getDataDirectory().getAbsolutePath() + File.separator
			+ "com.lanrolix.washcar" + File.separator + ALL_CITYDB_NAME;

	private static String assetPath = "city/" + ALL_CITYDB_NAME;

	public static List<City> getAllCity() {
		List<City> citiesList = new ArrayList<City>();
		Cursor c = db.rawQuery("SELECT * from " + CITY_TABLE_NAME, null);

		while (c.moveToNext()) {
			City city = new City();
			city.setCity_id(c.getInt(c.getColumnIndex("city_id")));
			city.setCity_name(c.getString(c.getColumnIndex("city_name")));
			city.setProvince_id(c.getInt(c.getColumnIndex("province_id")));
			citiesList.add(city);
		}
		c.close();
		db.close();
		return citiesList;
	}

	public static boolean isCityDbExit() {
		File file = new File(cityDbPath);
		if (!file.exists()) {
			return false;
		} else {
			LogUtil.d(TAG, file.getAbsolutePath(), isLog);
		}
		return true;
	}

	public static boolean letCityDbExit(Context c) {
		return FileUtils.carryAssetToCard(c, assetPath, cityDbPath);
	}

	public static City getCityByName(String name) {
		// A missing or empty cache yields null without touching name; otherwise name must be
		// non-null, since equals is called on it.
		if (null == AppContext.citiesList || AppContext.citiesList.size() <= 0) {
			return null;
		}
		for (City city : AppContext.citiesList) {
			if (name.equals(city.getCity_name())) {
				return city;
			}
		}
		return null;
	}

	public static void initPre(Context context) {
		if (!isCityDbExit()) {
			LogUtil.d(TAG, "save" + letCityDbExit(context), isLog);
		}
		// Opens the file even when the copy above reported false, and replaces any handle already
		// held in the static field.
		db = context.openOrCreateDatabase(cityDbPath, Context.MODE_PRIVATE, null);
	}
}
