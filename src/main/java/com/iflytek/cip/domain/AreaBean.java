/*
 * Serializable holder of an area's codes and names, with a getter and setter for each field.
 * SelectAreaActivity fills it from the server's JSON with Gson, reads areaName for its rows and
 * areaId for the follow request.
 */
package com.iflytek.cip.domain;

public class AreaBean implements java.io.Serializable {
    /**
     * Field names must match the reply's JSON keys, since Gson maps them by name; a missing key
     * leaves its field null.
     */
    private String areaCode;
    private String areaId;
    private String areaName;
    private String code;
    private String communityName;
    /**
     * Separate from areaName; the lists and grids in this code show areaName, not this.
     */
    private String name;
    private String townCode;
    private String townName;
    private String areaAlias;
    private String countyName;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getAreaAlias() {
        return areaAlias;
    }

    public void setAreaAlias(String areaAlias) {
        this.areaAlias = areaAlias;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }
}
