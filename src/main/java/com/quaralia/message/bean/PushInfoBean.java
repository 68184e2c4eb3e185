package com.quaralia.message.bean;

/**
 * What a message shows and opens, stored as JSON in Frame_Message.PushInfo.
 */
public class PushInfoBean {
    public String title;
    public String content;
    public String icon;
    public String url;
    public String urltype;
    public String androidenter;
}
