/*
 * Province-level area entry: a code, a display name and a nested list of cities, which stays null
 * until setCityarea is called. AreaAdapter shows the name when it is given a list of these.
 */
package com.quaralia.workarea.bean;

import java.util.List;

public class ProvinceAreaBean {

    private String province_areacode;
    private String province_areaname;
    private List<CityAreaBean> cityarea;

    public String getProvince_areacode() {
        return province_areacode;
    }

    public void setProvince_areacode(String province_areacode) {
        this.province_areacode = province_areacode;
    }

    public String getProvince_areaname() {
        return province_areaname;
    }

    public void setProvince_areaname(String province_areaname) {
        this.province_areaname = province_areaname;
    }

    public List<CityAreaBean> getCityarea() {
        return cityarea;
    }

    public void setCityarea(List<CityAreaBean> cityarea) {
        this.cityarea = cityarea;
    }
}
