// Stand-in for the small ORM library's TemplateDAO: reads and writes the rows of one entity class, taken from the
// subclass's type argument (class XDao extends TemplateDAO<X>).
package com.simple.util.db.operation;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class TemplateDAO<T> {
	private SimpleDbHelper dbHelper;
	private Class<T> clazz;
	private String tableName;
	private List<Field> fields;

	@SuppressWarnings("unchecked")
	public TemplateDAO(SimpleDbHelper dbHelper) {
		this.dbHelper = dbHelper;
		this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		this.tableName = SimpleDbHelper.tableName(clazz);
		this.fields = SimpleDbHelper.columns(clazz);
	}

	/** Every row of the table, each as a new instance (no-arg constructor) with its fields set from the columns. */
	public List<T> find() {
		List<T> list = new ArrayList<T>();
		Cursor c = dbHelper.getReadableDatabase().query("\"" + tableName + "\"", null, null, null, null, null, null);
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : fields) {
					int index = c.getColumnIndex(field.getName());
					if (index < 0) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == String.class) {
						field.set(entity, c.getString(index));
					} else if (type == int.class) {
						field.setInt(entity, c.getInt(index));
					} else if (type == long.class) {
						field.setLong(entity, c.getLong(index));
					} else if (type == boolean.class) {
						field.setBoolean(entity, c.getInt(index) != 0);
					} else if (type == float.class) {
						field.setFloat(entity, c.getFloat(index));
					} else if (type == double.class) {
						field.setDouble(entity, c.getDouble(index));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** Inserts one row from the entity's fields; returns the row id, or -1 on failure. */
	public long insert(T entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields) {
				Object value = field.get(entity);
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), ((Boolean) value) ? 1 : 0);
				} else if (value instanceof String) {
					values.put(field.getName(), (String) value);
				} else if (value instanceof Integer || value instanceof Long) {
					values.put(field.getName(), ((Number) value).longValue());
				} else {
					values.put(field.getName(), ((Number) value).doubleValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return dbHelper.getWritableDatabase().insert("\"" + tableName + "\"", null, values);
	}

	/** Deletes every row; returns how many. */
	public int deleteAll() {
		return dbHelper.getWritableDatabase().delete("\"" + tableName + "\"", "1", null);
	}
}
