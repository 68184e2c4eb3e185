/*
 * Opens the contact module's encrypted WCDB database as a lazily created singleton and builds its
 * schema the first time the database is created. If a plaintext database file under the older name
 * still exists when onCreate runs, move exports its contents into the encrypted database, deletes
 * the old file and adds columns the old schema lacked. Otherwise onCreate creates four tables:
 * users, departments, part-time departments and cached contacts. onUpgrade just reruns onCreate,
 * and its CREATE TABLE IF NOT EXISTS statements leave existing tables untouched.
 */
package com.quaralia.contact.db;

import android.content.Context;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.security.EPTGenerateKeyUtils;
import com.quaralia.core.util.security.MD5Util;
import com.quaralia.platform.log.EpointLogger;
import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;

/**
 * 联系人模块的数据库初始化
 */
public class ContactDbOpenHelper extends SQLiteOpenHelper {

    /**
     * Volatile so the double-checked locking in getInstance never gives another thread a reference
     * to a partly constructed helper.
     */
    private static volatile ContactDbOpenHelper instance = null;
    public static int VERSION = 1;
    private static String PLAIN_DBNAME = "epointV7contact";

    private static String ENCRYPT_DBNAME = "epointcontactv8";
    /**
     * Key bytes for the encrypted database, computed once at class load from a generated key plus
     * a module suffix and passed through MD5Util.authPassword.
     */
    private static String password = MD5Util.authPassword(EPTGenerateKeyUtils.generateSQLiteKey().toLowerCase() + "contactv8");
    private Context mContext;
    /**
     * User version read from the plaintext database during move; it decides which columns are
     * added after the export.
     */
    private int oldPlainVersion;

    // 使单例生效
    public static ContactDbOpenHelper getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building a helper.
        if (instance == null) {
            synchronized (ContactDbOpenHelper.class) {
                if (instance == null) {
                    instance = new ContactDbOpenHelper(EpointUtil.getApplication());
                }
            }
        }
        return instance;
    }

    private ContactDbOpenHelper(Context context) {
        // The encrypted database name and password bytes select the file WCDB opens; the framework
        // compares VERSION with the stored version to choose onCreate or onUpgrade.
        super(context, ENCRYPT_DBNAME, password.getBytes(), null, VERSION, null);
        this.mContext = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // When the legacy plaintext file is present, its data is migrated instead of creating
        // empty tables.
        File f = mContext.getDatabasePath(PLAIN_DBNAME);
        if (f.exists()) {
            move(f, db);
        } else {
            // 创建联系人模块数据表
            //用户
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS Frame_User (" +
                            "UserGuid TEXT NOT NULL PRIMARY KEY," +
                            "LoginId TEXT," +
                            "DisplayName TEXT," +
                            "OuGuid TEXT," +
                            "BaseOuName TEXT," +
                            "OuName TEXT," +
                            "OrderNumber INTEGER," +
                            "Title TEXT," +
                            "Telephoneoffice TEXT," +
                            "Telephonehome TEXT," +
                            "Mobile TEXT," +
                            "Email TEXT," +
                            "Sex TEXT," +
                            "Fax TEXT," +
                            "PostalAddress TEXT," +
                            "PostalCode TEXT," +
                            "`SequenceId` TEXT," +
                            "ShortMobile TEXT," +
                            "PinYinInitials TEXT," +
                            "PhotoUrl TEXT" +
                            ")"
            );

            // 部门。
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS Frame_OU (" +
                            "OuGuid TEXT NOT NULL PRIMARY KEY," +
                            "FullOuName TEXT," +
                            "OuName TEXT," +
                            "ParentOuGuid TEXT," +
                            "HasChildUser TEXT," +
                            "HasChildOu TEXT," +
                            "OrderNum TEXT," +
                            "UserCount TEXT" +
                            ")"
            );

            // 兼职部门
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS Frame_SecondOU (" +
                            "RowId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "UserGuid TEXT," +
                            "OuGuid TEXT," +
                            "Title TEXT," +
                            "OrderNumber INTEGER," +
                            "Mark TEXT" +
                            ")"
            );

            // 缓存联系人
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS Frame_CurrentContact (" +
                            "UserGuid TEXT NOT NULL PRIMARY KEY," +
                            "PhotoUrl TEXT," +
                            "DisplayName TEXT," +
                            "Title TEXT," +
                            "DateTime TEXT," +
                            "OwnerId TEXT," +
                            "`SequenceId` TEXT" +
                            ")"
            );
        }
    }

    /**
     * 导出
     *
     * @param f  旧库
     * @param db 新库
     */
    private void move(File f, SQLiteDatabase db) {
        // onCreate runs inside a transaction opened by the helper, and SQLite refuses ATTACH
        // inside a transaction, so that transaction is ended first.
        db.endTransaction();
        db.execSQL(String.format("ATTACH DATABASE %s AS old KEY '';", DatabaseUtils.sqlEscapeString(f.getPath())));
        db.beginTransaction();
        // sqlcipher_export copies the schema and rows of the attached old database into main, the
        // encrypted one, inside its own committed transaction.
        DatabaseUtils.stringForQuery(db, "SELECT sqlcipher_export('main', 'old');", null);
        db.setTransactionSuccessful();
        db.endTransaction();
        // Read before DETACH, because the old alias no longer resolves afterwards.
        oldPlainVersion = (int) DatabaseUtils.longForQuery(db, "PRAGMA old.user_version;", null);
        db.execSQL("DETACH DATABASE old;");
        // Deleting the plaintext file stops later onCreate or onUpgrade calls from migrating it
        // again; either outcome is only logged.
        if (f.delete()) {
            EpointLogger.e(() -> "旧数据库文件删除成功");
        } else {
            EpointLogger.e(() -> "旧数据库文件删除失败");
        }
        // Reopens a transaction so the helper's own end of the onCreate transaction stays
        // balanced, and the ALTER statements below run inside it.
        db.beginTransaction();
        // 按旧库版本补充缺失的列
        if (oldPlainVersion < 2) {
            db.execSQL("ALTER TABLE Frame_User ADD COLUMN BaseOuName Text");
        }
        // With VERSION 1, an old version of 0 adds only BaseOuName, while an old version of 1
        // passes both checks and adds BaseOuName and SequenceId.
        if (oldPlainVersion == VERSION) {
            db.execSQL("ALTER TABLE Frame_CurrentContact ADD COLUMN `SequenceId` Text");
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reruns creation: IF NOT EXISTS keeps tables already present, and a leftover plaintext
        // file would be migrated through move.
        onCreate(db);
    }
}
