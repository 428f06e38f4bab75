// Stand-in for the small ORM library's SimpleDbHelper: one table per registered class, a column per field.
package com.simple.util.db.operation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.simple.util.db.annotation.SimpleTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class SimpleDbHelper extends SQLiteOpenHelper {
	private Class<?>[] classes;

	public SimpleDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] classes) {
		super(context, name, factory, version);
		this.classes = classes;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : classes) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + tableName(clazz) + "\" (");
			List<Field> fields = columns(clazz);
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				sql.append(i > 0 ? ", " : "").append('"').append(field.getName()).append("\" ").append(columnType(field.getType()));
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	/** Drops every registered table and creates them again. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : classes) {
			db.execSQL("DROP TABLE IF EXISTS \"" + tableName(clazz) + "\"");
		}
		onCreate(db);
	}

	/** The @SimpleTable name when given, else the class's simple name. */
	static String tableName(Class<?> clazz) {
		SimpleTable table = clazz.getAnnotation(SimpleTable.class);
		if (table != null && table.name().length() > 0) {
			return table.name();
		}
		return clazz.getSimpleName();
	}

	/** Non-static fields of the class and its superclasses whose type has a column type. */
	static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && columnType(field.getType()) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static String columnType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == long.class || type == boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == double.class) {
			return "REAL";
		}
		return null;
	}
}
