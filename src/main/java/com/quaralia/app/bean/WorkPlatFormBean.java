/*
 * toBean reads no state of its receiver and returns a fresh bean whose getters never return null.
 */
package com.quaralia.app.bean;

/**
 * A saved platform environment, stored in config "platformurls" as "name,platformUrl,appKey".
 */
public class WorkPlatFormBean {
    private String name = "";
    private String platFormUrl = "";
    private String appKey = "";

    public WorkPlatFormBean toBean(String stored) {
        WorkPlatFormBean bean = new WorkPlatFormBean();
        // Limit -1 keeps trailing empty parts. Fields past the third are ignored, and missing ones
        // stay empty, so "a,b" gives an appKey of "" and null gives an all-empty bean.
        String[] parts = stored == null ? new String[0] : stored.split(",", -1);
        if (parts.length > 0) {
            bean.name = parts[0];
        }
        if (parts.length > 1) {
            bean.platFormUrl = parts[1];
        }
        if (parts.length > 2) {
            bean.appKey = parts[2];
        }
        return bean;
    }

    public String getName() {
        return name;
    }

    public String getPlatFormUrl() {
        return platFormUrl;
    }

    public String getAppKey() {
        return appKey;
    }
}
