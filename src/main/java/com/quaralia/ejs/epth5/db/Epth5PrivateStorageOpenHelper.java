/*
 * Creates and caches one encrypted WCDB open helper per private database file. Each file name and
 * password are derived from the name it is given. On first creation the helper makes the platform
 * params table, while per-user tables are added later by Epth5PriDbUtil.
 */
package com.quaralia.ejs.epth5.db;

import android.content.Context;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.security.EPTGenerateKeyUtils;
import com.quaralia.core.util.security.MD5Util;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class Epth5PrivateStorageOpenHelper extends SQLiteOpenHelper {
    public static int VERSION = 1;
    protected Context mContext;
    protected static String TABLE_NAME_STORAGE_PREFIX = "private_storage_";
    protected static String TABLE_NAME_PLATFORM_PARAMS = "platform_params";

    protected static Map<String, Epth5PrivateStorageOpenHelper> dbHeplers = new ConcurrentHashMap<>();

    /**
     * Lock-free ConcurrentHashMap read, then a recheck under the class lock, so two threads never
     * build two helpers for one file; e.g. abc.debug maps to epoint_EPTH5_abc.debug.db.
     */
    public static Epth5PrivateStorageOpenHelper getInstance(String previewDbName) {
        String priDbName = getPriDbName(previewDbName);
        Epth5PrivateStorageOpenHelper helper = dbHeplers.get(priDbName);
        if (helper == null) {
            synchronized (Epth5PrivateStorageOpenHelper.class) {
                helper = dbHeplers.get(priDbName);
                if (helper == null) {
                    helper = new Epth5PrivateStorageOpenHelper(EpointUtil.getApplication(), priDbName, getPriDbPwd(priDbName));
                    dbHeplers.put(priDbName, helper);
                }
            }
        }
        return helper;
    }

    public static String getPriDbPwd(String previewDbName) {
        // The password is the generated key in lower case, plus fixed text around the file name,
        // passed through MD5Util.authPassword, so different file names get different passwords.
        String pwd = EPTGenerateKeyUtils.generateSQLiteKey().toLowerCase();
        pwd += "epoint_epth5_protected_" + previewDbName + "_storage";
        return MD5Util.authPassword(pwd);
    }

    public static String getPriDbName(String previewDbName){
        return String.format("epoint_EPTH5_%s.db",previewDbName);
    }

    protected Epth5PrivateStorageOpenHelper(Context context, String name, String previewDbName) {
        // The third parameter carries the password, and its bytes go to WCDB as the encryption
        // password, with no cipher spec or error handler.
        super(context, name, previewDbName.getBytes(), null, VERSION, null);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建平台参数表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_PLATFORM_PARAMS +
                " (key TEXT NOT NULL PRIMARY KEY,value BLOB)");
    }

    /**
     * VERSION is 1 and onUpgrade is empty, so raising VERSION alone changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
