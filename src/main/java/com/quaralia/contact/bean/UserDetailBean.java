package com.quaralia.contact.bean;

import java.util.List;

/**
 * All that Frame_User holds of a person, and his second OUs (Frame_SecondOU).
 */
public class UserDetailBean extends UserBean {
    public String baseouname;
    public String ordernumber;
    public String telephoneoffice;
    public String telephonehome;
    public String email;
    public String sex;
    public String fax;
    public String postaladdress;
    public String postalcode;
    public String shortmobile;
    public String pinyininitials;
    public List<OUBean> secondoulist;
}
