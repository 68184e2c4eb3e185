package com.quaralia.app.bean;

import java.io.Serializable;

/**
 * One bottom tab of the main screen, as the server's tab list (system/tablist) sends it.
 * type "0" opens the android route in {@code android}, "1" an H5 page, "2" the applet in minih5.
 */
public class TabsBean implements Serializable {
    public String tabguid;
    public String name;
    public String type;
    public String android;
    public String minih5;
    public Object obj;
    public String selecticonimgurl;
    public String unselecticonimgurl;
    /** status-bar text colour of the tab: 0 light, else dark */
    public int bartxtcolor;
    public int isclickneedlogin;
    public int ismaindefault;
}
