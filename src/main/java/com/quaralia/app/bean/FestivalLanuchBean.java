package com.quaralia.app.bean;

/**
 * A festival launch picture, shown instead of the default one between startdate and enddate
 * (milliseconds).
 */
public class FestivalLanuchBean extends DefaultLanuchBean {
    public long startdate;
    public long enddate;
}
