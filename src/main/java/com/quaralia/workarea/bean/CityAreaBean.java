package com.quaralia.workarea.bean;

import java.util.List;

/**
 * Middle level of the area tree: a city and its counties (countyarea may be empty, then the city
 * itself is chosen).
 */
public class CityAreaBean {

    private String city_areacode;
    private String city_areaname;
    private List<CountyareaBean> countyarea;

    public String getCity_areacode() {
        return city_areacode;
    }

    public String getCity_areaname() {
        return city_areaname;
    }

    public List<CountyareaBean> getCountyarea() {
        return countyarea;
    }
}
