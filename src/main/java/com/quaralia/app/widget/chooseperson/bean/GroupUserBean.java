package com.quaralia.app.widget.chooseperson.bean;

import java.io.Serializable;

/**
 * A member of a contact group (GroupBean), as the group list gives it.
 */
public class GroupUserBean extends Selectable implements Serializable {
    public String objectguid;
    public String objectname;
    public String sequenceid;
    public String ouname;
    public String baseouname;
    public String title;
    public String photourl;
    public Boolean photoexist;

    /** The member as a chooser user (objectguid is the userguid). */
    public UserBean convert2UserBean() {
        UserBean user = new UserBean();
        user.userguid = objectguid;
        user.displayname = objectname;
        user.username = objectname;
        user.sequenceid = sequenceid;
        user.ouname = ouname;
        user.baseouname = baseouname;
        user.title = title;
        user.photourl = photourl;
        user.photoexist = photoexist;
        return user;
    }
}
