/*
 * Create and upgrade callbacks taking Android's own SQLiteDatabase, not WCDB's database type.
 */
package com.quaralia.core.db;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public interface IDbOpenHelper {
    void onCreate(SQLiteDatabase database);

    void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
