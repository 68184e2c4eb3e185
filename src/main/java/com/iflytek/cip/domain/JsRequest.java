/*
 * Carries one JavaScript call from a page. The fields mirror the request's JSON keys, and
 * MapPlugin parses the request with Gson into this class to reach the call's params.
 */
package com.iflytek.cip.domain;

public class JsRequest implements java.io.Serializable {
    private String isAuth;
    private String jumpUrl;
    private String pageType;
    private java.util.Map<String, String> params;
    private String requestCode;
    private String thirdUrl;
    private String type;

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /** the call's parameters; callers read the values as String or as Object */
    @SuppressWarnings("unchecked")
    public <V> java.util.Map<String, V> getParams() {
        // Unchecked cast of the stored map, returned without copying. V is whatever the caller's
        // assignment infers, so a value of another type fails with ClassCastException only at the
        // point where the caller reads it.
        return (java.util.Map<String, V>) params;
    }

    public void setParams(java.util.Map<String, String> params) {
        this.params = params;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getThirdUrl() {
        return thirdUrl;
    }

    public void setThirdUrl(String thirdUrl) {
        this.thirdUrl = thirdUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
