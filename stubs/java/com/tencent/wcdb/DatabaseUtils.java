/*
 * Stand-in for WCDB's com.tencent.wcdb.DatabaseUtils (native libwcdb.so cannot load on the JVM).
 * Only the called members, handing on to android.database.DatabaseUtils.
 */
package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

public class DatabaseUtils {

    public static String sqlEscapeString(String value) {
        return android.database.DatabaseUtils.sqlEscapeString(value);
    }

    public static String stringForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        return android.database.DatabaseUtils.stringForQuery(db.getDatabase(), query, selectionArgs);
    }

    public static long longForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        return android.database.DatabaseUtils.longForQuery(db.getDatabase(), query, selectionArgs);
    }
}
