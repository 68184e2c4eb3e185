/*
 * Per-app private key-value storage for a mini-app. One cached instance per appid, with a .debug
 * suffix in debug mode, wraps an encrypted database from Epth5PrivateStorageOpenHelper. Each
 * logged-in user gets a table named from the hex of their cleaned login id. Item reads and writes
 * resolve that table first, creating it on demand, while platform parameters live in a separate
 * table of the same database. The class also keeps the mini-app detail bean as JSON and a
 * float-window flag.
 */
package com.quaralia.ejs.epth5.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.quaralia.core.util.security.MD5Util;
import com.quaralia.ejs.epth5.bean.Epth5CardDetailBean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Epth5PriDbUtil {
    /**
     * Compiled lazily on the first regularStr call.
     */
    protected static Pattern dbNamePattern = null;

    public static Gson gson = new Gson();
    /**
     * Synchronized because utilMap is a plain HashMap; the key is the same name the constructor
     * uses, so one appid and mode share one instance and one database.
     */
    public static synchronized Epth5PriDbUtil getEpth5PriDbUtil(String appid, boolean isDebug) {
        String dbName = getPreviewDbName(appid, isDebug);
        Epth5PriDbUtil util = utilMap.get(dbName);
        if (util == null) {
            util = new Epth5PriDbUtil(appid, isDebug);
            utilMap.put(dbName, util);
        }
        return util;
    }
    public static Map<String, Epth5PriDbUtil> utilMap = new HashMap<>();
    protected final KeyValueDbWrapper keyValueDbWrapper;
    /**
     * Table names loaded once from sqlite_master and extended as getPriTable creates tables;
     * CREATE TABLE IF NOT EXISTS tolerates tables this list has not seen.
     */
    protected final List<String> dbTables = new ArrayList<>();
    protected final String appid;
    protected final boolean isDebug;

    public static String getPreviewDbName(String appid, boolean isDebug) {
        // For example, appid abc gives abc in release mode and abc.debug in debug mode.
        return appid + (isDebug ? ".debug" : "");
    }

    protected Epth5PriDbUtil(String appid, boolean isDebug) {
        this.appid = appid;
        this.isDebug = isDebug;
        String priDbName = getPreviewDbName(appid, isDebug);
        keyValueDbWrapper = new KeyValueDbWrapper(Epth5PrivateStorageOpenHelper.getInstance(priDbName));
        updateDbTables(keyValueDbWrapper);
    }

    public KeyValueDbWrapper getKeyValueDbWrapper (){
        return keyValueDbWrapper;
    }
    protected void updateDbTables(KeyValueDbWrapper keyValueDbWrapper) {
        SQLiteDatabase sqLiteDatabase = keyValueDbWrapper.openHelper.getWritableDatabase();
        String sql = "select name from sqlite_master where type='table' order by name";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {//遍历出表名
            String name = cursor.getString(0);
            dbTables.add(name);
        }
        cursor.close();
    }

    protected String getPriTable() {
        // Resolved on every call, so a change of login switches tables without a new instance; an
        // empty login id maps to no_user.
        String loginid = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        loginid = TextUtils.isEmpty(loginid) ? "no_user" : regularStr(loginid);
        // MD5Util.bytes2Hex turns the cleaned id's bytes into hex, lowercased, and the storage
        // prefix is put in front.
        String tab = MD5Util.bytes2Hex(loginid.getBytes()).toLowerCase();
        tab = Epth5PrivateStorageOpenHelper.TABLE_NAME_STORAGE_PREFIX + tab;
        if (!dbTables.contains(tab)) {
            keyValueDbWrapper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + tab +
                    " (key TEXT NOT NULL PRIMARY KEY,value BLOB)");
            dbTables.add(tab);
        }
        return tab;
    }

    public void setItem(String key, String value) {
        keyValueDbWrapper.setValue(getPriTable(), key, value);
    }

    public String getItem(String key) {
        return keyValueDbWrapper.getValue(getPriTable(), key);
    }

    public void removeItem(String key) {
        keyValueDbWrapper.deleteValue(getPriTable(), key);
    }

    public void clear() {
        keyValueDbWrapper.clearTable(getPriTable());
    }

    public String getPlatformPrivateParam(String key) {
        return keyValueDbWrapper.getValue(Epth5PrivateStorageOpenHelper.TABLE_NAME_PLATFORM_PARAMS, key);
    }

    public void savePlatformPrivateParams(Map<String, String> params) {
        // Clears the table first, so parameters not in the new map are gone afterwards.
        keyValueDbWrapper.clearTable(Epth5PrivateStorageOpenHelper.TABLE_NAME_PLATFORM_PARAMS);
        keyValueDbWrapper.setValues(Epth5PrivateStorageOpenHelper.TABLE_NAME_PLATFORM_PARAMS, params);
    }

    /**
     * 保存是否置顶
     */
    public void saveAppletIsFloat(boolean isFloat) {
        setItem("show_float_window", isFloat ? "1" : "0");
    }

    /**
     * 获取小程序是否置顶
     */
    public boolean isAppletFloat() {
        // A missing item reads back as an empty string from KeyValueDbWrapper.getValue, which
        // counts as false.
        return TextUtils.equals("1", getItem("show_float_window"));
    }

    public IEpth5DetailBean getEpth5Detail(){
        String epth5Info = getItem("epth5_info");
        IEpth5DetailBean epth5DetailBean = null;
        if (!TextUtils.isEmpty(epth5Info)) {
            try {
                // Tries Epth5DetailBean first and Epth5CardDetailBean only if that yields null;
                // parse errors are printed and fall through, so an unreadable record returns null.
                epth5DetailBean = gson.fromJson(epth5Info, Epth5DetailBean.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (epth5DetailBean == null) {
                try {
                    epth5DetailBean = gson.fromJson(epth5Info, Epth5CardDetailBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return epth5DetailBean;
    }
    public static void saveEpth5Detail(IEpth5DetailBean epth5DetailBean, boolean isDebug){
        if (epth5DetailBean!=null){
            // Static so a caller needs only the bean; it writes through the cached instance for
            // the bean's appid.
            getEpth5PriDbUtil(epth5DetailBean.getAppid(), isDebug).setItem("epth5_info", gson.toJson(epth5DetailBean));
        }
    }

    /**
     * 将特殊字符替换为$
     */
    public static String regularStr(String str) {
        if (dbNamePattern == null) {
            // Matches ASCII and full-width punctuation; each match becomes a literal $ and the
            // result is trimmed, e.g. a.b@c becomes a$b$c.
            dbNamePattern = Pattern.compile("[`~!@#%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]");
        }
        return dbNamePattern.matcher(str).replaceAll(Matcher.quoteReplacement("$")).trim();

    }
}
