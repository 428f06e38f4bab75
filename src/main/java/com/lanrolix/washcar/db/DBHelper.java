/*
 * Sets up the app's SQLite helper, giving the library base class the file name, schema version and
 * the entity classes it manages.
 */
package com.lanrolix.washcar.db;

import android.content.Context;

import com.lanrolix.washcar.model.City;
import com.lanrolix.washcar.model.User;
import com.simple.util.db.operation.SimpleDbHelper;

public class DBHelper extends SimpleDbHelper {
	private static final Class<?>[] clazz = { User.class,City.class};

	private static final int DBVERSION = 10;
	private static final String DBNAME = "washcar.db";

	public DBHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}
}
