/*
 * Opens one message database per user, named from the login id, and keeps its helper as a lazily
 * built singleton. getInstance takes the login id from the user-info provider unless
 * sharePersonalDb has set it, and returns null when no id is found. cleanInstance closes the
 * helper and clears the id, so the next call reopens the database for the current user. On
 * creation, an existing file with the plain name for the same id is copied in and deleted;
 * otherwise the message table is created.
 */
package com.quaralia.message.db;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.security.EPTGenerateKeyUtils;
import com.quaralia.core.util.security.MD5Util;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;

/**
 * 消息管理数据库
 * 
 */
public class MessageDbOpenHelper extends SQLiteOpenHelper
{
    private static String ENCRYPT_DBNAME = "epointmessagev8";
    private static String PLAIN_DBNAME = "epointV7message";
    public static int VERSION = 1;

    /**
     * 单例模式
     */
    private static volatile MessageDbOpenHelper instance;

    /**
     * Computed once at class load and passed to every login id's database.
     */
    private static String password = MD5Util.authPassword(EPTGenerateKeyUtils.generateSQLiteKey().toLowerCase() + "messagev8");

    private static String loginid = "";

    public static MessageDbOpenHelper getInstance()
    {
        // Double-checked locking: the volatile field makes the unlocked check see only a fully
        // built helper, and the second check stops two threads from both creating one.
        if (instance == null)
        {
            synchronized (MessageDbOpenHelper.class)
            {
                if (instance == null)
                {
                    if (TextUtils.isEmpty(loginid))
                    {
                        loginid = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
                    }
                    if (TextUtils.isEmpty(loginid))
                    {
                        EpointLogger.e(()->"用户名获取失败，私有数据库初始化失败!如果想要共享私有数据库请先调用sharePersonalDb().");
                        return null;
                    }
                    else
                    {
                        instance = new MessageDbOpenHelper(EpointUtil.getApplication(), loginid);
                    }
                }
            }
        }

        return instance;
    }

    /**
     * 共享私有数据库，所有用户使用同一个数据库
     */
    public static void sharePersonalDb(){
        loginid = "share";
    }

    /**
     * 主动清空实例
     */
    public static synchronized void cleanInstance()
    {
        // 上一个操作需要主动清空instance,如不清空，进行相关操作的时候会走之前的数据库实例。
        if (instance != null)
        {
            instance.close();
            // A null id makes the next getInstance look the id up again, because TextUtils.isEmpty
            // treats null as empty.
            loginid = null;
            instance = null;
        }

    }

    private Context mContext;

    private MessageDbOpenHelper(Context context, String loginId)
    {
        // The name joins the prefix and the id, e.g. epointmessagev8_share after sharePersonalDb.
        super(context, ENCRYPT_DBNAME + "_" + loginId, password.getBytes(), null, VERSION, null);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        File file = mContext.getDatabasePath(PLAIN_DBNAME + "_" + loginid);
        if (file.exists())
        {
            move(file, db);
        }
        else
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + "Frame_Message (RowId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,MessageId TEXT,TypeId TEXT,TypeName TEXT,ModuleId TEXT,PushInfo TEXT,"
                    + "Sendtime TEXT,FromUsername TEXT,IsTop TEXT,Tips TEXT,IsShow TEXT,IsNotify TEXT,TopTime TEXT)");
        }
    }

    private void move(File from, SQLiteDatabase newDb)
    {
        // onCreate runs inside the helper's transaction, and SQLite refuses ATTACH inside one. The
        // transaction is ended here, and a new one is begun at the end so the helper's own commit
        // stays balanced.
        newDb.endTransaction();
        newDb.execSQL(String.format("ATTACH DATABASE %s AS old KEY '';", DatabaseUtils.sqlEscapeString(from.getPath())));
        newDb.beginTransaction();
        // sqlcipher_export copies the attached file's schema and rows into main, so no CREATE
        // TABLE runs on this path.
        DatabaseUtils.stringForQuery(newDb, "SELECT sqlcipher_export('main', 'old');", null);
        newDb.setTransactionSuccessful();
        newDb.endTransaction();
        DatabaseUtils.longForQuery(newDb, "PRAGMA old.user_version;", null);
        newDb.execSQL("DETACH DATABASE old;");
        if(from.delete()){
            EpointLogger.e(()->"旧数据库文件删除成功");
        }else{
            EpointLogger.e(()->"旧数据库文件删除失败");
        }
        newDb.beginTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Reruns creation; CREATE TABLE IF NOT EXISTS keeps an existing table.
        onCreate(db);
    }
}
