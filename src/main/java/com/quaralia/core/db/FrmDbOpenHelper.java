/*
 * Lazily created singleton that opens an encrypted WCDB database, keyed with a password derived
 * once when the class loads. On creation, if the older plain database file exists, its contents
 * are exported into the new encrypted file and the old file is deleted. Otherwise, the crash-log,
 * key-value and search-record tables are created. Upgrades rerun the same path.
 */
package com.quaralia.core.db;

import android.content.Context;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.security.EPTGenerateKeyUtils;
import com.quaralia.core.util.security.MD5Util;
import com.quaralia.platform.log.EpointLogger;
import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;

public class FrmDbOpenHelper extends SQLiteOpenHelper {
    /**
     * Volatile so the double-checked locking in getInstance hands a fully built helper to other
     * threads.
     */
    private static volatile FrmDbOpenHelper instance;
    private static String ENCRYPT_DBNAME = "epointbaseframev8"; //加密数据库名称
    private static String PLAIN_DBNAME = "epointbaseframeV7";  //未加密旧数据库名称
    public static int VERSION = 1;
    private Context mContext;
    private static String password;

    static {
        String uuid = EPTGenerateKeyUtils.generateSQLiteKey();
        // The key text is lowercased and suffixed before MD5, so the password depends only on what
        // generateSQLiteKey returns.
        password = MD5Util.authPassword(uuid.toLowerCase() + "baseframev8");
    }

    public static FrmDbOpenHelper getInstance() {
        if (instance == null) {
            synchronized (FrmDbOpenHelper.class) {
                if (instance == null) {
                    instance = new FrmDbOpenHelper(EpointUtil.getApplication());
                }
            }
        }
        return instance;
    }

    private FrmDbOpenHelper(Context context) {
        super(context, ENCRYPT_DBNAME, password.getBytes(),null, VERSION, null);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        File file = mContext.getDatabasePath(PLAIN_DBNAME);
        // Migration takes the place of table creation, because the exported old database brings
        // its own tables.
        if (file.exists()) {
            // 未加密的旧数据库存在，将其转化为加密数据库
            move(file, sqLiteDatabase);
        }else{
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Frame_CrashLog (" +
                    "DateTime TEXT NOT NULL PRIMARY KEY," +
                    "ErrorText TEXT)");

            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Frame_KeyValue (" +
                    "Key TEXT NOT NULL PRIMARY KEY," +
                    "Value BLOB)");

            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Frame_SearchRecord (" +
                    "RowId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "Ownerid TEXT ," +
                    "Keyword TEXT NOT NULL ," +
                    "SearchTime TEXT," +
                    "SearchType TEXT)");
        }
    }

    /**
     * SQLite cannot ATTACH inside a transaction, and onCreate runs inside one. The open
     * transaction is therefore ended first, and a new one is begun before returning so the caller
     * still has a transaction to close.
     */
    private void move(File oldDbFile,SQLiteDatabase sqLiteDatabase){
        // 先关闭事务
        sqLiteDatabase.endTransaction();
        // 附加旧数据库文件->通过sqlcipher_export导出到新数据库->分离旧数据库
        String sqlAttach = String.format("ATTACH DATABASE %s AS old KEY '';", DatabaseUtils.sqlEscapeString(oldDbFile.getPath()));
        sqLiteDatabase.execSQL(sqlAttach);
        // 开启事务
        sqLiteDatabase.beginTransaction();
        // sqlcipher_export copies the tables and rows of old into main; because it is a SELECT, it
        // is issued as a query.
        DatabaseUtils.stringForQuery(sqLiteDatabase, "SELECT sqlcipher_export('main', 'old');", null);
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();

        sqLiteDatabase.execSQL("DETACH DATABASE old;");
        // 删除旧dbFile
        if(oldDbFile.delete()){
            EpointLogger.e(()->"旧数据库文件删除成功");
        }else {
            EpointLogger.e(()->"旧数据库文件删除失败");
        }
        //重新开启事务
        sqLiteDatabase.beginTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        // Every CREATE uses IF NOT EXISTS, so rerunning onCreate only adds missing tables, or
        // migrates again if the old file is present.
        onCreate(sqLiteDatabase);
    }

    /**
     * Clears only Frame_KeyValue; crash logs and search records stay.
     */
    public void clearDb() {
        SQLiteDatabase database = getWritableDatabase();
        if (database != null) {
            database.delete("Frame_KeyValue", null, null);
        }
    }
}
