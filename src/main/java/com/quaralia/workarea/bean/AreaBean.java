/*
 * Root of the area data: a list of provinces, each of which holds its own cities.
 */
package com.quaralia.workarea.bean;

import java.util.List;

public class AreaBean {

    private List<ProvinceAreaBean> provinceArea;

    public List<ProvinceAreaBean> getProvinceArea() {
        return provinceArea;
    }

    public void setProvinceArea(List<ProvinceAreaBean> provinceArea) {
        this.provinceArea = provinceArea;
    }
}
