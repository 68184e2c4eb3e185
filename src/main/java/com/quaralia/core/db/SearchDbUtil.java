/*
 * Keeps per-user search history in Frame_SearchRecord, scoped by the loginid from the current user
 * info and by a caller-chosen search type. Adding a keyword first removes an equal entry, so it
 * returns with a fresh time. It then prunes rows past a limit read from the search_limit string
 * resource. Reads return the newest keywords up to that same limit. Each call fetches the user
 * info again, so records follow whoever is logged in at that moment.
 */
package com.quaralia.core.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchDbUtil {
    public synchronized static long addSearchRecord(String keyWord, String searchType) {
        SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
        // Removing a matching keyword first keeps one row per keyword, type and user, and moves it
        // to the top with the new time. The returned count later decides whether to prune.
        long deletedCount = deleteSearchRecord(keyWord, searchType);
        String searchTime = DateUtil.getCurrentTime();
        ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        JSONObject userInfo = commonInfoProvider.getUserInfo();
        String loginid = userInfo.optString("loginid");
        ContentValues values = new ContentValues();
        values.put("Ownerid", loginid);
        // SQLite column names ignore case, so KeyWord fills the Keyword column.
        values.put("KeyWord", keyWord);
        values.put("SearchTime", searchTime);
        values.put("SearchType", searchType);
        long rowId = db.insert("Frame_SearchRecord", null, values);
        String searchLimit = EpointUtil.getApplication().getString(R.string.search_limit);

        try {
            // Out-of-range or unparsable limits fall back to 50: "150" and "abc" both give 50,
            // while "20" keeps the 20 newest rows.
            int num = Integer.parseInt(searchLimit);
            if (num < 0 || num > 100) {
                searchLimit = "50";
            }
        } catch (Exception e) {
            e.printStackTrace();
            searchLimit = "50";
        }

        // Prunes only when nothing was replaced, that is, when the count grew. searchLimit is the
        // OFFSET and no LIMIT applies, so every row ranked past searchLimit by SearchTime is removed
        // and the newest searchLimit rows stay.
        if (deletedCount < 1) {
            db.delete("Frame_SearchRecord",
                    "Rowid in (select Rowid from Frame_SearchRecord Where SearchType=? And Ownerid=?" +
                            " order by SearchTime desc limit -1 offset ?)",
                    new String[]{searchType, loginid, searchLimit});
        }
        return rowId;
    }

    /**
     * Returns the number of rows removed, 0 when the keyword is not stored for this user and type.
     */
    public synchronized static long deleteSearchRecord(String keyWord, String searchType) {
        SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
        ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        JSONObject userInfo = commonInfoProvider.getUserInfo();
        String loginid = userInfo.optString("loginid");
        return db.delete("Frame_SearchRecord", "KeyWord=? AND SearchType=? AND Ownerid=?",
                new String[]{keyWord, searchType, loginid});
    }

    /**
     * Clears every type for the current user; other users' rows stay.
     */
    public synchronized static long deleteUserSearchRecord() {
        SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
        ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        JSONObject userInfo = commonInfoProvider.getUserInfo();
        String loginid = userInfo.optString("loginid");
        return db.delete("Frame_SearchRecord", "Ownerid=?", new String[]{loginid});
    }

    /**
     * Same as deleteUserSearchRecord but limited to one search type.
     */
    public synchronized static long deleteSearchRecordByType(String searchType) {
        SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
        ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        JSONObject userInfo = commonInfoProvider.getUserInfo();
        String loginid = userInfo.optString("loginid");
        return db.delete("Frame_SearchRecord", "SearchType=? AND Ownerid=?", new String[]{searchType, loginid});
    }

    public static List<String> getSearchRecordByType(String searchType) {
        SQLiteDatabase db = FrmDbOpenHelper.getInstance().getWritableDatabase();
        ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        JSONObject userInfo = commonInfoProvider.getUserInfo();
        String loginid = userInfo.optString("loginid");
        //要读取的记录数量
        String number = EpointUtil.getApplication().getString(R.string.search_limit);
        // Unlike addSearchRecord, an empty resource is caught here before parsing; both paths end
        // at 50.
        number = TextUtils.isEmpty(number) ? "50" : number;
        try {
            int num = Integer.parseInt(number);
            if (num < 0 || num > 100) {
                number = "50";
            }
        } catch (Exception e) {
            e.printStackTrace();
            number = "50";
        }
        String sql = "select Keyword from " +
                "Frame_SearchRecord where SearchType =? AND Ownerid=? order by SearchTime desc limit ?";
        // The limit is bound as a string parameter, and rows come back newest first by SearchTime.
        Cursor cursor = db.rawQuery(sql, new String[]{searchType, loginid, number});
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
