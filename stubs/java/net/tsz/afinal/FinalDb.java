package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * Stand-in for afinal's FinalDb (the afinal library is not served): keeps plain objects in SQLite, one
 * table per class and one column per field of a simple type (String, numbers, booleans); the @Id field,
 * or else a field named id, is the primary key (an integer key is assigned by SQLite on save). Values
 * written are bound as parameters; the where and orderBy strings are SQL fragments from the callers
 * and are used as given. Updates write every non-null field except the key.
 */
public class FinalDb {
	private static final Map<String, FinalDb> sDbs = new HashMap<String, FinalDb>();
	private static final Map<Class<?>, List<Field>> sColumns = new HashMap<Class<?>, List<Field>>();

	private final SQLiteDatabase mDb;
	private final Set<Class<?>> mTables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		mDb = db;
	}

	/** One handle per database file, opened (and created) on first use. */
	public static synchronized FinalDb create(Context context, String dbName) {
		File file = context.getDatabasePath(dbName);
		FinalDb db = sDbs.get(file.getPath());
		if (db == null || !db.mDb.isOpen()) {
			file.getParentFile().mkdirs();
			db = new FinalDb(SQLiteDatabase.openOrCreateDatabase(file, null));
			sDbs.put(file.getPath(), db);
		}
		return db;
	}

	public void save(Object entity) {
		mDb.insert(table(entity.getClass()), null, values(entity, true));
	}

	public void update(Object entity, String where) {
		mDb.update(table(entity.getClass()), values(entity, false), where, null);
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		mDb.delete(table(clazz), where, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return findAllByWhere(clazz, where, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
		List<T> list = new ArrayList<T>();
		Cursor c = mDb.query(table(clazz), null, where, null, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				list.add(read(clazz, c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The class's table name, creating the table the first time. */
	private synchronized String table(Class<?> clazz) {
		String name = clazz.getName().replace('.', '_');
		if (mTables.add(clazz)) {
			Field key = key(clazz);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			for (Field f : columns(clazz)) {
				String type = sqlType(f.getType());
				sql.append(f.getName()).append(' ').append(type);
				if (f == key) {
					sql.append(" PRIMARY KEY").append("INTEGER".equals(type) ? " AUTOINCREMENT" : "");
				}
				sql.append(',');
			}
			sql.setCharAt(sql.length() - 1, ')');
			mDb.execSQL(sql.toString());
		}
		return name;
	}

	private static ContentValues values(Object entity, boolean forInsert) {
		ContentValues cv = new ContentValues();
		Field key = key(entity.getClass());
		for (Field f : columns(entity.getClass())) {
			Object v = get(f, entity);
			// The key is never changed by an update; an unset integer key is left to SQLite on insert.
			if (v == null || (f == key && (!forInsert || (v instanceof Number && ((Number) v).longValue() == 0)))) {
				continue;
			}
			if (v instanceof Boolean) {
				cv.put(f.getName(), (Boolean) v ? 1 : 0);
			} else if (v instanceof Float || v instanceof Double) {
				cv.put(f.getName(), ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				cv.put(f.getName(), ((Number) v).longValue());
			} else {
				cv.put(f.getName(), v.toString());
			}
		}
		return cv;
	}

	private static <T> T read(Class<T> clazz, Cursor c) {
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			T entity = ctor.newInstance();
			for (Field f : columns(clazz)) {
				int i = c.getColumnIndex(f.getName());
				if (i < 0 || c.isNull(i)) {
					continue;
				}
				Class<?> t = f.getType();
				if (t == String.class) {
					f.set(entity, c.getString(i));
				} else if (t == int.class || t == Integer.class) {
					f.set(entity, c.getInt(i));
				} else if (t == long.class || t == Long.class) {
					f.set(entity, c.getLong(i));
				} else if (t == short.class || t == Short.class) {
					f.set(entity, c.getShort(i));
				} else if (t == boolean.class || t == Boolean.class) {
					f.set(entity, c.getInt(i) != 0);
				} else if (t == float.class || t == Float.class) {
					f.set(entity, c.getFloat(i));
				} else {
					f.set(entity, c.getDouble(i));
				}
			}
			return entity;
		} catch (Exception e) {
			throw new RuntimeException("cannot read " + clazz.getName(), e);
		}
	}

	/**
	 * java.util.Date fields get no column here and are not stored, though afinal stores them.
	 */
	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		return null;
	}

	/** The instance fields of a simple type, of the class and its superclasses. */
	private static synchronized List<Field> columns(Class<?> clazz) {
		List<Field> fields = sColumns.get(clazz);
		if (fields == null) {
			fields = new ArrayList<Field>();
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
							&& sqlType(f.getType()) != null) {
						f.setAccessible(true);
						fields.add(f);
					}
				}
			}
			sColumns.put(clazz, fields);
		}
		return fields;
	}

	private static Field key(Class<?> clazz) {
		Field named = null;
		for (Field f : columns(clazz)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if (f.getName().equals("id")) {
				named = f;
			}
		}
		return named;
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
