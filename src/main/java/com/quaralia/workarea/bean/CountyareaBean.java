/*
 * County-level area entry: a code and a display name. AreaAdapter shows the name when its list
 * holds these.
 */
package com.quaralia.workarea.bean;

public class CountyareaBean {

    private String county_areacode;
    private String county_areaname;

    public String getCounty_areacode() {
        return county_areacode;
    }

    public void setCounty_areacode(String county_areacode) {
        this.county_areacode = county_areacode;
    }

    public String getCounty_areaname() {
        return county_areaname;
    }

    public void setCounty_areaname(String county_areaname) {
        this.county_areaname = county_areaname;
    }
}
