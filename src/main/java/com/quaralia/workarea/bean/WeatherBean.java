/*
 * Holds an area's weather as strings for the home page's weather bar. Every field starts as an
 * empty string, so a getter returns "" rather than null for any value that is never set.
 */
package com.quaralia.workarea.bean;

/**
 * Weather of an area as the home page's weather bar shows it (getweather/v1 and
 * getareaandweather/v1).
 */
public class WeatherBean {

    private String areacode = "";
    private String areaname = "";
    private String weather = "";
    private String weatherimg = "";
    private String lowtemperature = "";
    private String highttemperature = "";
    private String quality = "";

    public String getAreacode() {
        return areacode;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherimg() {
        return weatherimg;
    }

    public String getLowtemperature() {
        return lowtemperature;
    }

    public String getHighttemperature() {
        return highttemperature;
    }

    public String getQuality() {
        return quality;
    }
}
