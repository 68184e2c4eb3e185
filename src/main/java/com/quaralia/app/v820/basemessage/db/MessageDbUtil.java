/*
 * Reads and writes rows of the Frame_Message table through the helper singleton, mapping each row
 * to and from BaseMessageBean. Every method first calls MessageDbOpenHelper.getInstance and
 * returns an empty list or 0 when no user database can be opened, so callers can't tell that case
 * from a query that matched nothing. All methods are static synchronized on this class, so calls
 * from different threads run one at a time. The two bulk writers wrap their work in a transaction
 * and report how many rows replace accepted.
 */
package com.quaralia.app.v820.basemessage.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quaralia.app.v820.basemessage.bean.BaseMessageBean;
import com.quaralia.core.util.common.StringUtil;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MessageDbUtil
{
    /**
     * 根据消息类型查询
     *
     * @param msgType 0、1 按该类型查询 2 全部消息
     */
    public static synchronized ArrayList<BaseMessageBean> getLastMessageList(int msgType)
    {
        MessageDbOpenHelper messageDbOpenHelper = MessageDbOpenHelper.getInstance();
        if (messageDbOpenHelper == null)
        {
            return new ArrayList<>();
        }
        SQLiteDatabase db = messageDbOpenHelper.getWritableDatabase();
        String columns = "msgId,emsgtype,isTop,isBlocked,imtype,msgType,msgTitle,msgContent,msgDateTime,msgDateTimeAfterParsed,iconUrl,tips,status,fromusername,moduleguid,typeId,typename,updatemode";

        String sql = "select " + columns + " FROM Frame_Message";
        String[] args = null;

        // emsgtype is stored as TEXT, so msgType 1 is bound as the string "1". Any value other
        // than 0, 1 or 2 adds neither a filter nor an ordering, and every row comes back in
        // storage order.
        if (msgType == 0 || msgType == 1)
        {
            sql += " where emsgtype=?";
            sql += " Order By msgDateTime Desc";

            args = new String[]{msgType + ""};
        }
        else if (msgType == 2)
        {
            sql += " Order By emsgtype ASC, msgDateTime Desc";
            args = null;
        }

        Cursor cursor = db.rawQuery(sql, args);
        ArrayList<BaseMessageBean> lastmsglist = new ArrayList<>();
        try
        {
            // Column indexes follow the order of the columns string above; typeId matches the
            // typeid column because SQLite compares column names without regard to case.
            while (cursor.moveToNext())
            {
                BaseMessageBean msg = new BaseMessageBean();
                msg.setMsgId(cursor.getString(0));
                msg.setEmsgType(StringUtil.parse2int(cursor.getString(1)));
                // Only the exact text "1" counts as true; null, "0" or "true" all give false.
                msg.setTop(TextUtils.equals("1", cursor.getString(2)));
                msg.setBlocked(TextUtils.equals("1", cursor.getString(3)));
                msg.setImType(cursor.getString(4));
                msg.setMsgType(cursor.getString(5));
                msg.setMsgTitle(cursor.getString(6));
                msg.setMsgContent(cursor.getString(7));
                msg.setMsgDateTime(cursor.getString(8));
                msg.setMsgDateTimeAfterParsed(cursor.getString(9));
                msg.setIconUrl(cursor.getString(10));
                msg.setTips(cursor.getString(11));
                msg.setStatus(cursor.getString(12));
                msg.setFromUsername(cursor.getString(13));
                msg.setModuleguid(cursor.getString(14));
                msg.setTypeId(cursor.getString(15));
                msg.setTypeName(cursor.getString(16));
                msg.setUpdateMode(cursor.getString(17));
                lastmsglist.add(msg);
            }
        }
        catch (Exception e)
        {
            // The exception is only printed; rows read before it are still returned.
            e.printStackTrace();
        }
        finally
        {
            cursor.close();
        }
        return lastmsglist;
    }

    /**
     * 批量添加修改消息
     */
    public static synchronized int updateMessage(List<BaseMessageBean> lastmsglist)
    {
        // An empty list is not caught here: it still opens a transaction and returns 0.
        if (lastmsglist == null)
        {
            return 0;
        }
        MessageDbOpenHelper messageDbOpenHelper = MessageDbOpenHelper.getInstance();
        if (messageDbOpenHelper == null)
        {
            return 0;
        }
        SQLiteDatabase db = messageDbOpenHelper.getWritableDatabase();
        int retCount = 0;
        String tableName = "Frame_Message";

        // If any replace throws, setTransactionSuccessful is skipped, so endTransaction in the
        // finally block rolls back every row written in this call and 0 is returned.
        db.beginTransaction();
        try
        {
            for (BaseMessageBean msg : lastmsglist)
            {
                ContentValues contentValues = msg.toContentValues();
                // replace inserts or overwrites by the RowId primary key, so a bean whose RowId is
                // already stored updates that row. If one list holds two beans with the same
                // RowId, only the later one is kept, yet both are counted.
                if (db.replace(tableName, null, contentValues) > -1)
                {
                    retCount++;
                }
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return retCount;
    }

    /**
     * 删除全部消息，新增传入入参消息集合
     */
    public static synchronized int updateTotalMessage(List<BaseMessageBean> messageList)
    {

        // An empty list returns before the delete, so the table keeps its old rows rather than
        // being cleared.
        if (messageList == null || messageList.isEmpty())
        {
            return 0;
        }

        MessageDbOpenHelper messageDbOpenHelper = MessageDbOpenHelper.getInstance();
        if (messageDbOpenHelper == null)
        {
            return 0;
        }

        SQLiteDatabase db = messageDbOpenHelper.getWritableDatabase();
        int retCount = 0;
        String tableName = "Frame_Message";
        // The delete and the inserts share one transaction: if any insert throws, the delete is
        // rolled back too and the old rows stay.
        db.beginTransaction();
        try
        {

            //删除全部消息，相当于清空表
            db.delete(tableName, null, null);

            for (BaseMessageBean msg : messageList)
            {
                ContentValues contentValues = msg.toContentValues();
                if (db.replace(tableName, null, contentValues) > -1)
                    retCount++;
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return retCount;
    }

    /**
     * 更新提示数
     */
    public static synchronized int setTips(String rowid, int tips)
    {
        MessageDbOpenHelper messageDbOpenHelper = MessageDbOpenHelper.getInstance();
        if (messageDbOpenHelper == null)
        {
            return 0;
        }

        SQLiteDatabase db = messageDbOpenHelper.getWritableDatabase();
        String where = "RowId=?";
        ContentValues values = new ContentValues();
        // The tips column is TEXT, so for tips 3 the stored value is "3". The result is the number
        // of rows updated, 0 when no row has that RowId.
        values.put("tips", "" + tips);
        return db.update("Frame_Message", values, where, new String[]{rowid});
    }

    /**
     * 根据RowId删除对应消息
     */
    public static synchronized int deleteMessageByType(String rowId)
    {
        MessageDbOpenHelper messageDbOpenHelper = MessageDbOpenHelper.getInstance();
        if (messageDbOpenHelper == null)
        {
            return 0;
        }
        SQLiteDatabase db = messageDbOpenHelper.getWritableDatabase();
        // Matches by RowId only, not by any type column; returns how many rows were deleted.
        return db.delete("Frame_Message", "RowId=?", new String[]{rowId});
    }

    /**
     * 清空消息表
     */
    public static synchronized int deleteAllMessage()
    {
        MessageDbOpenHelper messageDbOpenHelper = MessageDbOpenHelper.getInstance();
        if (messageDbOpenHelper == null)
        {
            return 0;
        }
        SQLiteDatabase db = messageDbOpenHelper.getWritableDatabase();
        // A null where clause deletes every row, and the return value is how many were removed.
        return db.delete("Frame_Message", null, null);
    }

    /**
     * 更新对应消息置顶状态
     */
    public static synchronized int setTopMessage(String rowId, String isTop)
    {
        MessageDbOpenHelper messageDbOpenHelper = MessageDbOpenHelper.getInstance();
        if (messageDbOpenHelper == null)
        {
            return 0;
        }
        SQLiteDatabase db = messageDbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The value is stored as given; getLastMessageList reads a row as pinned only when it is
        // exactly "1".
        values.put("isTop", isTop);
        return db.update("Frame_Message", values, "RowId = ?", new String[]{rowId});

    }

    /**
     * 更新对应消息免打扰状态
     */
    public static synchronized int setSilenceMessage(String rowId, String isBlocked)
    {
        MessageDbOpenHelper messageDbOpenHelper = MessageDbOpenHelper.getInstance();
        if (messageDbOpenHelper == null)
        {
            return 0;
        }
        SQLiteDatabase db = messageDbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // As with isTop, only the text "1" is later read back as blocked.
        values.put("isBlocked", isBlocked);
        return db.update("Frame_Message", values, "RowId = ?", new String[]{rowId});
    }
}
