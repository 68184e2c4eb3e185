/*
 * Holds one input-type menu entry: an icon resource id as TypeMenuAdapter uses it, a title, and a
 * Class value, all fixed at construction.
 */
package com.quaralia.epointhandwrite.bean;

/**
 * 签名输入方式菜单项
 */
public class SignTypeMenuBean {
    private int icon;
    private String title;
    private Class activity;

    public SignTypeMenuBean(int icon, String title, Class activity) {
        this.icon = icon;
        this.title = title;
        this.activity = activity;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public Class getActivity() {
        return activity;
    }
}
