package com.quaralia.contact.bean;

/**
 * A department (Frame_OU); title is the user's job there when it is one of his second OUs.
 */
public class OUBean {
    public String ouguid;
    public String ouname;
    public String fullouname;
    public String parentouguid;
    public String haschilduser;
    public String haschildou;
    public String ordernum;
    public String usercount;
    public String title;
}
