/*
 * Lazily creates the single encrypted WCDB helper for the shared database, using a password
 * derived once when the class loads. On first creation it makes the platform params table.
 */
package com.quaralia.ejs.epth5.db;

import android.content.Context;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.security.EPTGenerateKeyUtils;
import com.quaralia.core.util.security.MD5Util;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

public class Epth5ShareStorageOpenHelper extends SQLiteOpenHelper {
    public static int VERSION = 1;
    protected Context mContext;

    protected static volatile Epth5ShareStorageOpenHelper instance;
    /**
     * password starts as the lowercased generated key; the static block below appends fixed text
     * and hashes it before any instance is built.
     */
    protected static String password = EPTGenerateKeyUtils.generateSQLiteKey().toLowerCase(),
            TABLE_NAME_STORAGE_PREFIX = "share_storage_", TABLE_NAME_PLATFORM_PARAMS = "platform_params";

    static {
        password += "epoint_epth5_share_storage";
        password = MD5Util.authPassword(password);
    }

    /**
     * The volatile field and the second check under the lock mean at most one helper per process.
     */
    public static Epth5ShareStorageOpenHelper getInstance() {
        if (instance == null) {
            synchronized (Epth5ShareStorageOpenHelper.class) {
                if (instance == null) instance = new Epth5ShareStorageOpenHelper(EpointUtil.getApplication());
            }
        }
        return instance;
    }

    protected Epth5ShareStorageOpenHelper(Context context) {
        super(context, getShareDbName(), password.getBytes(), null, VERSION, null);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建平台参数表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_PLATFORM_PARAMS + " (key TEXT NOT NULL PRIMARY KEY,value BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected static String getShareDbName() {
        // Formatting with no arguments returns the text unchanged.
        return String.format("epoint_EPTH5_share.db");
    }
}
