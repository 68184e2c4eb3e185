/*
 * Static key-value storage shared across mini-apps, backed by the one encrypted database from
 * Epth5ShareStorageOpenHelper. Like the private store, it picks a per-user table from the login
 * id. It also has a platform params table that savePlatformShareParams refills on an IO thread.
 * The list of table names is read from sqlite_master on first use and then kept in a static list.
 */
package com.quaralia.ejs.epth5.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.quaralia.core.util.security.MD5Util;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.wcdb.database.SQLiteDatabase;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public class Epth5ShareDbUtil {
    public static KeyValueDbWrapper keyValueDbWrapper = new KeyValueDbWrapper(Epth5ShareStorageOpenHelper.getInstance());
    /**
     * Null until the first getDbTables call, then reused and extended by getShareTable.
     */
    public static List<String> tables = null;

    public static List<String> getDbTables() {
        if (tables == null) {
            tables = new ArrayList<>();
            SQLiteDatabase sqLiteDatabase = keyValueDbWrapper.getWritableDatabase();
            String sql = "select name from sqlite_master where type='table' order by name";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            while (cursor.moveToNext()) {//遍历出表名
                String name = cursor.getString(0);
                tables.add(name);
            }
            cursor.close();
        }
        return tables;
    }

    public static String getShareTable() {
        String loginid = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        // Same naming as the private store but with the share_storage_ prefix, so a user's shared
        // and private tables differ only in prefix.
        loginid = TextUtils.isEmpty(loginid) ? "no_user" : Epth5PriDbUtil.regularStr(loginid);
        String tab = MD5Util.bytes2Hex(loginid.getBytes()).toLowerCase();
        tab = Epth5ShareStorageOpenHelper.TABLE_NAME_STORAGE_PREFIX + tab;
        List<String> dbTables = getDbTables();
        if (!dbTables.contains(tab)) {
            keyValueDbWrapper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + tab +
                    " (key TEXT NOT NULL PRIMARY KEY,value BLOB)");
            dbTables.add(tab);
        }
        return tab;
    }

    public static void setShareItem(String key, String value) {
        keyValueDbWrapper.setValue(getShareTable(), key, value);
    }

    public static String getShareItem(String key) {
        return keyValueDbWrapper.getValue(getShareTable(), key);
    }

    public static void removeShareItem(String key) {
        keyValueDbWrapper.deleteValue(getShareTable(), key);
    }
    public static String getPlatformShareParam(String key){
        return keyValueDbWrapper.getValue(Epth5ShareStorageOpenHelper.TABLE_NAME_PLATFORM_PARAMS, key);
    }
    public static void savePlatformShareParams(JsonObject shareparam) {
        // Runs on an RxJava IO thread, so this method returns before the write finishes, and
        // errors are only printed.
        Observable.just(shareparam).subscribeOn(Schedulers.io()).subscribe(jsonObject -> {
            // Cleared first, so afterwards the table holds only the ejs_ entries of this object.
            keyValueDbWrapper.clearTable(Epth5ShareStorageOpenHelper.TABLE_NAME_PLATFORM_PARAMS);
            List<Map.Entry<String, JsonElement>> entries = CollectionsKt.filter(jsonObject.entrySet(), item -> {
                String key = item.getKey();
                // Keeps only keys with the ejs_ prefix and at least one more character; e.g.
                // ejs_token is stored as token, while ejs_ alone and other keys are dropped.
                return !TextUtils.isEmpty(key) && key.startsWith("ejs_") && key.length() > 4;
            });
            for (Map.Entry<String, JsonElement> entry : entries) {
                // substring(4) removes the ejs_ prefix; a value getAsString cannot convert throws,
                // which ends the loop with earlier entries already written.
                keyValueDbWrapper.setValue(Epth5ShareStorageOpenHelper.TABLE_NAME_PLATFORM_PARAMS, entry.getKey().substring(4),
                            entry.getValue().getAsString());
            }
        }, Throwable::printStackTrace);
    }
}
