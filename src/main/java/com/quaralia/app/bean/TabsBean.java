package com.quaralia.app.bean;

import java.io.Serializable;

/**
 * A tab of the main screen as the server's tab list gives it: its name and type, the page that
 * opens it (android route, h5 or mini h5), its icons, and the status bar font it wants.
 */
public class TabsBean implements Serializable {
    public String name;
    public String type;
    public String android;
    public String tabguid;
    public Object obj;
    public String applicationguid;
    public String h5;
    public String minih5;
    public String selecticonimgurl;
    public String unselecticonimgurl;
    public int bartxtcolor;
    public int ismaindefault;
    public int isclickneedlogin;
}
