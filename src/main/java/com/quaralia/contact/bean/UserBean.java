package com.quaralia.contact.bean;

/**
 * A person as the contact lists show him (Frame_User, Frame_CurrentContact).
 */
public class UserBean {
    public String userguid;
    public String loginid;
    public String displayname;
    public String ouguid;
    public String ouname;
    public String title;
    public String mobile;
    public String photourl;
    public String sequenceid;
}
