/*
 * Carries a callback method name and a map of string parameters through plain accessors. The map
 * is stored as given.
 */
package com.iflytek.cip.domain;

public class AppInfo implements java.io.Serializable {
    private String callbackMethod;

    public String getCallbackMethod() {
        return callbackMethod;
    }

    public void setCallbackMethod(String callbackMethod) {
        this.callbackMethod = callbackMethod;
    }

    private java.util.Map<String, String> intnetParams;

    public void setIntnetParams(java.util.Map<String, String> intnetParams) {
        this.intnetParams = intnetParams;
    }

    public java.util.Map<String, String> getIntnetParams() {
        return intnetParams;
    }
}
