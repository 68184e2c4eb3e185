/*
 * Static, synchronized helpers that read and write the Frame_Message table through the
 * MessageDbOpenHelper singleton. Each method first checks that the helper exists and returns an
 * empty list, 0 or null when it does not, so nothing touches a database before a login id is
 * known. Rows map to MessageBean fields by column position, and PushInfo is stored as JSON text
 * and parsed with Gson. Updates match rows by TypeId, except setTips, which matches MessageId.
 */
package com.quaralia.message.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quaralia.message.bean.MessageBean;
import com.quaralia.message.bean.PushInfoBean;
import com.google.gson.Gson;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MessageDbUtil
{

    /**
     * 获取全部消息，按置顶和发送时间倒序
     *
     * @return 消息对象列表
     */
    public synchronized static List<MessageBean> getLastMessageList()
    {
        if (MessageDbOpenHelper.getInstance() == null)
        {
            return new ArrayList<MessageBean>();
        }
        SQLiteDatabase db = MessageDbOpenHelper.getInstance().getWritableDatabase();
        // IsTop and Sendtime are TEXT, so both sorts compare strings: the top flag first, then
        // send time, newest first.
        String sql = "select MessageId,TypeId,TypeName,ModuleId,PushInfo,Sendtime,FromUsername,IsTop,Tips,IsNotify FROM Frame_Message "
                + "Order By IsTop Desc, Sendtime Desc";
        Cursor cursor = db.rawQuery(sql, null);
        List<MessageBean> messageList = new ArrayList<MessageBean>();
        // Cursor indexes follow the select list, from 0 for MessageId to 9 for IsNotify.
        while (cursor.moveToNext())
        {
            MessageBean messageBean = new MessageBean();
            messageBean.messageguid = cursor.getString(0);
            // A null TypeId becomes an empty string, so callers can compare it without a null
            // check.
            messageBean.typeid = cursor.getString(1) == null ? "" : cursor.getString(1);

            messageBean.typename = cursor.getString(2);
            messageBean.moduleguid = cursor.getString(3);
            String pushinfo = cursor.getString(4);
            if (!TextUtils.isEmpty(pushinfo))
            {
                Gson gso = new Gson();
                // Gson throws on text that is not valid JSON, which ends the whole listing.
                PushInfoBean pushinfoBean = gso.fromJson(pushinfo, PushInfoBean.class);
                messageBean.pushinfo = pushinfoBean;
            }
            messageBean.sendtime = cursor.getString(5);
            messageBean.fromusername = cursor.getString(6);
            messageBean.istop = cursor.getInt(7);
            if (!TextUtils.isEmpty(cursor.getString(7)))
            {
                messageBean.istop = cursor.getInt(7);
            }
            // Tips and IsNotify replace the bean's defaults only when their text is non-empty;
            // IsNotify is stored in isenable.
            if (!TextUtils.isEmpty(cursor.getString(8)))
            {
                messageBean.tips = cursor.getInt(8);
            }
            if (!TextUtils.isEmpty(cursor.getString(9)))
            {
                messageBean.isenable = cursor.getInt(9);
            }
            messageList.add(messageBean);
        }

        cursor.close();
        return messageList;

    }

    /**
     * 批量更新消息
     *
     * @return 成功条数
     */
    public synchronized static int updateMessage(List<MessageBean> messageList)
    {
        if (messageList == null)
        {
            return 0;
        }
        int recordCount = 0;
        if (MessageDbOpenHelper.getInstance() == null)
        {
            return 0;
        }
        SQLiteDatabase db = MessageDbOpenHelper.getInstance().getWritableDatabase();
        // Deleting everything and inserting the list in one transaction replaces the table as a
        // whole. An empty list leaves it empty and returns 0; a null list returned earlier without
        // touching it.
        db.beginTransaction();
        db.delete("Frame_Message", null, null);
        for (MessageBean message : messageList)
        {
            ContentValues values = message.toContentValues();
            long rowid = db.insert("Frame_Message", null, values);
            // insert returns -1 on failure, so only rows actually stored are counted.
            if (rowid > -1)
            {
                recordCount++;
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return recordCount;
    }

    /**
     * 设置未读条数
     *
     * @return 更新条数
     */
    public synchronized static int setTips(String messageguid, int tips)
    {
        if (MessageDbOpenHelper.getInstance() == null)
        {
            return 0;
        }
        SQLiteDatabase db = MessageDbOpenHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        // The column is TEXT, so the count is stored as its decimal string, e.g. 3 becomes "3".
        values.put("Tips", "" + tips);
        // Returns the number of rows changed, 0 when no row has that MessageId.
        return db.update("Frame_Message", values, "MessageId=?", new String[]{messageguid});
    }

    /**
     * 根据类型id删除消息
     *
     * @param typeid 消息模块标识id
     * @return 删除条数
     */
    public synchronized static int deleteMessageByType(String typeid)
    {

        if (MessageDbOpenHelper.getInstance() == null)
        {
            return 0;
        }
        SQLiteDatabase db = MessageDbOpenHelper.getInstance().getWritableDatabase();
        return db.delete("Frame_Message", "TypeId=?", new String[]{typeid});
    }

    /**
     * 删除所有消息
     */
    public synchronized static int deleteAllMessage()
    {
        if (MessageDbOpenHelper.getInstance() == null)
        {
            return 0;
        }
        SQLiteDatabase db = MessageDbOpenHelper.getInstance().getWritableDatabase();
        return db.delete("Frame_Message", null, null);
    }

    /**
     * 置顶或取消置顶消息
     *
     * @param module_id 消息类型id
     * @param top       1或0
     * @return 更新条数
     */
    public synchronized static int setTopMessage(String module_id, String top)
    {
        if (MessageDbOpenHelper.getInstance() == null)
        {
            return 0;
        }
        SQLiteDatabase db = MessageDbOpenHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IsTop", top);
        String table = "Frame_Message";
        // Matches on TypeId, so every row of that type gets the flag.
        return db.update(table, values, "TypeId=?", new String[]{module_id});
    }

    /**
     * 设置消息免打扰或取消免打扰
     *
     * @param module_id 消息类型id
     * @param silence   1或0
     * @return 更新条数
     */
    public synchronized static int setSilenceMessage(String module_id, String silence)
    {
        if (MessageDbOpenHelper.getInstance() == null)
        {
            return 0;
        }
        SQLiteDatabase db = MessageDbOpenHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IsNotify", silence);
        String table = "Frame_Message";
        return db.update(table, values, "TypeId=?", new String[]{module_id});
    }

    /**
     * 同时设置消息置顶，免打扰
     */
    public synchronized static int setTopSilenceMessage(String typeid, int is_top, int is_notify)
    {
        if (MessageDbOpenHelper.getInstance() == null)
        {
            return 0;
        }
        SQLiteDatabase db = MessageDbOpenHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        // The int flags land in TEXT columns; the readers turn them back into numbers with getInt.
        values.put("IsNotify", is_notify);
        values.put("IsTop", is_top);
        return db.update("Frame_Message", values, "TypeId=?", new String[]{typeid});
    }

    /**
     * 获取指定类型id的消息实体
     */
    public synchronized static MessageBean getMessageInfo(String typeid)
    {
        if (MessageDbOpenHelper.getInstance() == null)
        {
            return null;
        }
        SQLiteDatabase db = MessageDbOpenHelper.getInstance().getWritableDatabase();
        String sql = "select MessageId,TypeId,TypeName,ModuleId,PushInfo,Sendtime,FromUsername,IsTop,Tips,IsNotify FROM Frame_Message Where TypeId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{typeid});
        MessageBean messageBean = null;
        // Only the first matching row is read; the result stays null when no row has that TypeId.
        if (cursor.moveToNext())
        {
            messageBean = new MessageBean();
            messageBean.messageguid = cursor.getString(0);
            messageBean.typeid = cursor.getString(1) == null ? "" : cursor.getString(1);
            messageBean.typename = cursor.getString(2);
            messageBean.moduleguid = cursor.getString(3);
            String pushinfo = cursor.getString(4);
            if (!TextUtils.isEmpty(pushinfo))
            {
                Gson gso = new Gson();
                PushInfoBean pushinfoBean = gso.fromJson(pushinfo, PushInfoBean.class);
                messageBean.pushinfo = pushinfoBean;
            }
            messageBean.sendtime = cursor.getString(5);
            messageBean.fromusername = cursor.getString(6);
            messageBean.istop = cursor.getInt(7);
            if (!TextUtils.isEmpty(cursor.getString(7)))
            {
                messageBean.istop = cursor.getInt(7);
            }
            if (!TextUtils.isEmpty(cursor.getString(8)))
            {
                messageBean.tips = cursor.getInt(8);
            }
            if (!TextUtils.isEmpty(cursor.getString(9)))
            {
                messageBean.isenable = cursor.getInt(9);
            }
        }
        cursor.close();
        return messageBean;
    }

}
