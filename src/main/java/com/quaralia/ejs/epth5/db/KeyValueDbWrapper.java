/*
 * Stores one string value per key in any table with key TEXT PRIMARY KEY and value BLOB columns,
 * encrypting each value with AES under its own key and decrypting it on read. The caller passes
 * the table name as db on every call; the instance holds only the open helper. Writes use REPLACE,
 * so setting an existing key overwrites its row.
 */
package com.quaralia.ejs.epth5.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quaralia.core.util.security.AESCrypto;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.Map;

/**
 * 键值对模式数据库操作功能的简单封装
 * */
public class KeyValueDbWrapper {
    public static final String KEY = "key";
    public static final String VALUE = "value";
    protected SQLiteOpenHelper openHelper;
    public KeyValueDbWrapper(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }
    public SQLiteDatabase getReadableDatabase() {
        return openHelper.getReadableDatabase();
    }
    public SQLiteDatabase getWritableDatabase() {
        return openHelper.getWritableDatabase();
    }
    public synchronized void setValue(String db, String key, String value) {
        String valueEncrypt = null;
        try {
            valueEncrypt = AESCrypto.encryptData(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs in finally, so the row is written even when encryption throws, and an empty
            // ciphertext falls back to the plain value.
            setBlob(db,key, (TextUtils.isEmpty(valueEncrypt) ? value:valueEncrypt).getBytes());
        }
    }

    /**
     * Holding the lock for the whole loop keeps other synchronized calls on this instance from
     * interleaving with the batch.
     */
    public synchronized void setValues(String db, Map<String, String> values){
        for(Map.Entry<String, String> entry: values.entrySet()){
            setValue(db, entry.getKey(), entry.getValue());
        }
    }
    public synchronized String getValue(String db, String key) {
        byte[] bytes = getBlob(db, key);
        // A missing row gives an empty string to decryption; if decryption throws, the raw text is
        // returned, which covers values stored unencrypted.
        String value = "";
        if(bytes != null){
            value = new String(bytes);
        }
        try {
            value = AESCrypto.decryptData(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    private synchronized void setBlob(String db, String key, byte[] value) {
        if (!TextUtils.isEmpty(key)) {
            SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY, key);
            contentValues.put(VALUE, value);
            // replace inserts or overwrites on the primary key.
            writableDatabase.replace(db, null, contentValues);
        }
    }
    public synchronized byte[] getBlob(String db, String key) {
        // Empty keys read nothing, matching setBlob, which ignores empty keys.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] value = null;
        SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
        Cursor query = writableDatabase.query(db, new String[]{VALUE}, KEY + " = ?", new String[]{key}, null, null, null);
        // The key is the primary key, so there is at most one row; the loop keeps the last one.
        while (query.moveToNext()) {
            value = query.getBlob(0);
        }
        query.close();
        return value;
    }
    public void deleteValue(String db, String key){
        // An empty key deletes nothing.
        if(!TextUtils.isEmpty(key)){
            SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
            writableDatabase.delete(db, KEY + " = ?", new String[]{key});
        }
    }
    public void clearTable(String db){
        SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
        // A null where clause deletes every row but keeps the table.
        writableDatabase.delete(db, null, null);
    }
}
