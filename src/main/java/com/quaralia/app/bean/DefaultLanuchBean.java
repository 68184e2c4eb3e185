package com.quaralia.app.bean;

/**
 * The default launch picture (system/appstartparams): one image URL per device form, full screen
 * or not (isfull 1), shown for {@code during} seconds.
 */
public class DefaultLanuchBean {
    public String phone;
    public String pad_vertical;
    public String pad_horizontal;
    public int isfull;
    public String during;
}
