/*
 * Opens and owns the encrypted per-user message database, built on the WCDB SQLiteOpenHelper.
 * getInstance lazily creates one helper whose file name joins DBNAME and the current login id,
 * reading the id from ICommonInfoProvider when none is set. To use a shared file instead, call
 * sharePersonalDb before the first getInstance. The static instance and loginid are shared state
 * that cleanInstance resets together, so the next getInstance reads the user again. Creating and
 * upgrading the schema both run the same single-table statement.
 */
package com.quaralia.app.v820.basemessage.db;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.application.AppUtil;
import com.quaralia.core.util.security.EPTGenerateKeyUtils;
import com.quaralia.core.util.security.MD5Util;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import org.json.JSONObject;

public class MessageDbOpenHelper extends SQLiteOpenHelper
{
    private static MessageDbOpenHelper instance;

    /**
     * 这里是数据库的版本号, 特别注意!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
     * 如果是用户和其他表结构没有改变，或是没有引入新的表,那么这里就不用改变VERSION值, 让它始终是1
     * 否则每次修改(比如添加或更新字段或是删除表或是添加表等操作后)都需要修改这里的VERSION值，否则你的操作在你确保无误的情况下在现场版本中无效
     * 比如 初始版本为1 以后业务需要添加表或是字段等操作需要修改数据库表结构, 要把VERSION的值设为N>1
     * 然后把添加或修改表的相关操作代码补到onUpgrade中，这样现有已经安装了的版本为1的可以在onUpgrade中进行相关修改, 而VERSION=N的是代表新安装版本
     * 就不需要走onUpgrade中的代码了, 因为在创建表的时就已经添加了或修改了相关表项或是已删除了某个表或是添加了某个表 如此下去也好控制版本
     */
    public static int VERSION = 1;

    private static final String DBNAME = "epointmessage";

    /**
     * Computed once when the class loads and passed as the cipher key for every database file this
     * class opens, whatever the login id.
     */
    private static String password = MD5Util
            .authPassword(EPTGenerateKeyUtils.generateSQLiteKey().toLowerCase() + "messagev8");


    /**
     * Empty until resolved; once the instance exists, changing this value has no effect until
     * cleanInstance clears both.
     */
    private static String loginid = "";

    /**
     * 获取单例模式的 MessageDbOpenHelper 实例，如果用户名为空返回为null
     */
    public static synchronized MessageDbOpenHelper getInstance()
    {
        if (instance == null)
        {
            if (TextUtils.isEmpty(loginid))
            {
                ICommonInfoProvider provider = EpointServiceLoader.get(ICommonInfoProvider.class);
                JSONObject userInfo = provider.getUserInfo();
                loginid = userInfo.optString("loginid");
            }

            // optString yields an empty string when the user info has no loginid key, so that case
            // also lands here.
            if (TextUtils.isEmpty(loginid))//如果用户名为空，说明数据库还未初始化
            {
                EpointLogger.e(() -> "用户名获取失败，私有数据库初始化失败!如果想要共享私有数据库请先调用sharePersonalDb().");
                return null;
            }
            // For a login id of "abc" the file is named epointmessage_abc; after sharePersonalDb
            // it is epointmessage_share.
            instance = new MessageDbOpenHelper(AppUtil.getApplication(), loginid);
        }
        return instance;
    }

    /**
     * 如果有些数据保存是与用户无关的，因为这个类是通过loginid区分各用户的数据库的
     * 所以此类数据用这样的方式进行处理，当然还可以有其他方式，但这个方式比单独创建一个与loginid无关的库直接了当一些
     */
    public static void sharePersonalDb()
    {
        loginid = "share";
    }

    /**
     * 用户用完数据库进行清理
     */
    public static synchronized void cleanInstance()
    {
        if (instance != null)
        {
            instance.close();
            loginid = null;
            instance = null;
        }
    }

    private MessageDbOpenHelper(Context context, String loginid)
    {
        super(context, DBNAME + "_" + loginid, password.getBytes(), null, VERSION, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        String sql = "CREATE TABLE IF NOT EXISTS Frame_Message (RowId TEXT NOT NULL PRIMARY KEY,msgId TEXT,emsgtype TEXT,isTop TEXT," + "isBlocked TEXT,imtype TEXT,msgType TEXT,msgTitle TEXT,msgContent TEXT,"
                + "msgDateTime TEXT,msgDateTimeAfterParsed TEXT,iconUrl TEXT,tips TEXT,status TEXT,fromusername TEXT,"
                + "moduleguid TEXT,typeid TEXT,typename TEXT,updatemode TEXT)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Because the statement uses IF NOT EXISTS, an existing Frame_Message table is kept
        // unchanged; only a missing table is created.
        onCreate(db);
    }

}
