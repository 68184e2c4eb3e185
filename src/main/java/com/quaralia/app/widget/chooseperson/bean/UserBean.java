/*
 * Holds one person for the chooser, with the tick state inherited from Selectable. Identity rests
 * on userguid alone: equals and hashCode both use it, so a LinkedHashSet of these beans keeps one
 * entry per userguid whatever the other fields hold.
 */
package com.quaralia.app.widget.chooseperson.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A person in the person chooser. Two beans are the same person when their userguid is equal.
 */
public class UserBean extends Selectable implements Serializable {
    public String userguid;
    public String sequenceid;
    public String loginid;
    public String username;
    public String displayname;
    public String title;
    public String ouguid;
    public String ouname;
    public String baseouname;
    public String mobile;
    public String photourl;
    public Boolean photoexist;
    public String backgroundcolor;
    public String src;

    /** The name to show: displayname, else username. */
    public String getUsername() {
        // A null or empty displayname falls back to username, which may itself be null.
        return TextUtils.isEmpty(displayname) ? username : displayname;
    }

    /** Copies this bean's fields into dest. */
    public void copy(UserBean dest) {
        // The parent copy brings over selected and canSelect, so the copy keeps its tick state
        // too.
        super.copy(dest);
        dest.userguid = userguid;
        dest.sequenceid = sequenceid;
        dest.loginid = loginid;
        dest.username = username;
        dest.displayname = displayname;
        dest.title = title;
        dest.ouguid = ouguid;
        dest.ouname = ouname;
        dest.baseouname = baseouname;
        dest.mobile = mobile;
        dest.photourl = photourl;
        dest.photoexist = photoexist;
        dest.backgroundcolor = backgroundcolor;
        dest.src = src;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UserBean && TextUtils.equals(userguid, ((UserBean) obj).userguid);
    }

    @Override
    public int hashCode() {
        // A null userguid hashes to 0, in line with equals, where two null userguids compare equal
        // through TextUtils.equals.
        return userguid == null ? 0 : userguid.hashCode();
    }
}
