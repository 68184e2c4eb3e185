package com.quaralia.app.widget.chooseperson.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * A chat group (group or discussion room) in the person chooser. Two beans are the same when
 * their groupid and roomid are equal.
 */
public class ChatGroupBean extends Selectable implements Serializable {
    public String groupid;
    public String groupname;
    public String roomid;
    public String roomname;
    public boolean ismuti;
    public String photourl;
    public String introduction;

    /** Fills the bean from a row of the chat group list (keys as the IM plug-in gives them). */
    public void setData(Map<String, String> data) {
        groupid = data.get("groupid");
        groupname = data.get("groupname");
        roomid = data.get("roomid");
        roomname = data.get("roomname");
        ismuti = TextUtils.equals("1", data.get("ismuti"));
        photourl = data.get("photourl");
        introduction = data.get("introduction");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChatGroupBean)) {
            return false;
        }
        ChatGroupBean other = (ChatGroupBean) obj;
        return TextUtils.equals(groupid, other.groupid) && TextUtils.equals(roomid, other.roomid);
    }

    @Override
    public int hashCode() {
        return (groupid == null ? 0 : groupid.hashCode()) * 31 + (roomid == null ? 0 : roomid.hashCode());
    }
}
