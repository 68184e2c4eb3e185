/*
 * Maps each entity class to a SQLite table named by its simple class name, with one TEXT column
 * for each instance field that is neither static nor transient. init must run before the other
 * instance methods, which all use the database it opens; one open database is kept for each file
 * path. Queries rebuild objects by reflection, parsing the text back for String, int, long,
 * boolean and double fields. They also keep each object's rowid in a weak map, so update can find
 * the row for a class with no id field.
 */
package com.iflytek.android.framework.db;

// Stand-in for the iFlytek Android framework library's ORM (not served): only the members that
// com.iflytek.cip uses. Each entity class is a table of the same name whose columns are the
// class's instance fields (kept as text); it hands on to Android's SQLite.

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DbHelper {
    /** row ids of the objects that queries returned, so that update finds a row without an id field */
    private static final Map<Object, Long> ROW_IDS = new WeakHashMap<>();
    /** one open database per file, shared by all helpers */
    private static final Map<String, SQLiteDatabase> OPEN = new java.util.HashMap<>();
    private final Context context;
    private SQLiteDatabase db;

    public DbHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void init(String name, int version) {
        String path = context.getDatabasePath(name).getAbsolutePath();
        synchronized (OPEN) {
            db = OPEN.get(path);
            if (db == null || !db.isOpen()) {
                db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
                OPEN.put(path, db);
            }
        }
        if (db.getVersion() != version) {
            db.setVersion(version);
        }
    }

    private static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    @SuppressWarnings("rawtypes")
    public void checkOrCreateTable(Class[] tables) {
        for (Class c : tables) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + c.getSimpleName() + " (");
            List<Field> cols = columns(c);
            for (int i = 0; i < cols.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(cols.get(i).getName()).append(" TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }
    }

    private static ContentValues values(Object o) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : columns(o.getClass())) {
                Object value = f.get(o);
                v.put(f.getName(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    public void save(Object o) {
        checkOrCreateTable(new Class[]{o.getClass()});
        ROW_IDS.put(o, db.insert(o.getClass().getSimpleName(), null, values(o)));
    }

    /** Updates the row with the object's id, or else the row that the object was read from. */
    public void update(Object o) {
        String table = o.getClass().getSimpleName();
        try {
            Field id = o.getClass().getDeclaredField("id");
            id.setAccessible(true);
            db.update(table, values(o), "id = ?", new String[]{String.valueOf(id.get(o))});
            return;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // no id column: fall back to the row id
        }
        Long rowId = ROW_IDS.get(o);
        if (rowId != null) {
            db.update(table, values(o), "rowid = ?", new String[]{String.valueOf(rowId)});
        }
    }

    public <T> T queryFrist(Class<T> c, String where, String... args) {
        List<T> list = query(c, where, args, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> queryList(Class<T> c, String where, String... args) {
        return query(c, where, args, null);
    }

    private <T> List<T> query(Class<T> c, String where, String[] args, String limit) {
        checkOrCreateTable(new Class[]{c});
        List<T> list = new ArrayList<>();
        Cursor rows = db.rawQuery("SELECT rowid, * FROM " + c.getSimpleName() + (where == null ? "" : " WHERE " + where)
                + (limit == null ? "" : " LIMIT " + limit), args);
        try {
            while (rows.moveToNext()) {
                T o = c.newInstance();
                for (Field f : columns(c)) {
                    int i = rows.getColumnIndex(f.getName());
                    if (i >= 0 && !rows.isNull(i)) {
                        f.set(o, convert(f.getType(), rows.getString(i)));
                    }
                }
                ROW_IDS.put(o, rows.getLong(0));
                list.add(o);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            rows.close();
        }
        return list;
    }

    private static Object convert(Class<?> type, String s) {
        if (type == String.class) return s;
        if (type == int.class || type == Integer.class) return Integer.valueOf(s);
        if (type == long.class || type == Long.class) return Long.valueOf(s);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(s);
        if (type == double.class || type == Double.class) return Double.valueOf(s);
        return s;
    }
}
