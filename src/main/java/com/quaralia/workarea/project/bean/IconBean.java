package com.quaralia.workarea.project.bean;

/**
 * One entry of the bottom sheet read from the config value ejs_sheetarrary (a JSON list).
 */
public class IconBean {

    public String title;
    public String url;
    public String icon;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
