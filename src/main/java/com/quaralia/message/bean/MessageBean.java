/*
 * Holds one message-type summary in public fields named after the server's JSON, and maps them to
 * column values for a database row. isenable starts at 1 when nothing overwrites it.
 */
package com.quaralia.message.bean;

import android.content.ContentValues;

import com.google.gson.Gson;

/**
 * The latest message of one message type, as the server lists it and Frame_Message stores it.
 */
public class MessageBean {
    public String messageguid;
    public String typeid;
    public String typename;
    public String moduleguid;
    public PushInfoBean pushinfo;
    public String sendtime;
    public String fromusername;
    public int istop;
    public int tips;
    public int isenable = 1;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("MessageId", messageguid);
        values.put("TypeId", typeid);
        values.put("TypeName", typename);
        values.put("ModuleId", moduleguid);
        // PushInfo is stored as Gson JSON text, or as an empty string when there is none.
        values.put("PushInfo", pushinfo == null ? "" : new Gson().toJson(pushinfo));
        values.put("Sendtime", sendtime);
        values.put("FromUsername", fromusername);
        // The integer flags are stored as strings, so istop 1 becomes "1"; isenable goes to the
        // IsNotify column.
        values.put("IsTop", "" + istop);
        values.put("Tips", "" + tips);
        values.put("IsNotify", "" + isenable);
        return values;
    }
}
