/*
 * Stores hot cities in the main schema through the library DAO, and records which list version has
 * been inserted as a saved integer. checkIsNeedUpdate compares that stored value with
 * currentVersion. addHotCity inserts each given city and then saves currentVersion, so the next
 * check returns false until currentVersion is raised.
 */
package com.lanrolix.washcar.db.dao;

import android.content.Context;

import com.lanrolix.washcar.db.DBHelper;
import com.lanrolix.washcar.db.DataBase;
import com.lanrolix.washcar.model.City;
import com.simple.util.db.operation.TemplateDAO;

import java.util.List;

public class HotCityDao extends TemplateDAO<City> {
	private static HotCityDao mInstance;
	private int currentVersion = 5;

	private HotCityDao(Context context) {
		super(new DBHelper(context));
	}

	public static HotCityDao getInstance(Context context) {
		if (mInstance == null) {
			synchronized (HotCityDao.class) {
				if (mInstance == null) {
					mInstance = new HotCityDao(context);
				}
			}
		}
		return mInstance;
	}

	public List<City> getAllHotCity() {
		return find();
	}

	public boolean checkIsNeedUpdate(Context context) {
		int oldVersion = DataBase.getInt(context, "hotcityversionkey");
		if (currentVersion > oldVersion) {
			return true;
		} else {
			return false;
		}
	}

	public void addHotCity(List<City> hotCities, Context context) {
		for (City entity : hotCities) {
			insert(entity);
		}		
		DataBase.saveInt(context, "hotcityversionkey", currentVersion);
	}
}
