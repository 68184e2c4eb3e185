package com.iflytek.cip.util;

/**
 * The route server's answer to one call, handed to the caller's Handler as msg.obj: flag tells
 * success, data is the payload (JSON text), errorCode/errorName tell why it failed, jsMethod is
 * the page callback the caller asked to get the data.
 */
public class SoapResult {
    private boolean flag;
    private String data;
    private String errorCode;
    private String errorName;
    private String jsMethod;

    public SoapResult() {
    }

    public SoapResult(boolean flag, String data, String errorCode, String errorName, String jsMethod) {
        this.flag = flag;
        this.data = data;
        this.errorCode = errorCode;
        this.errorName = errorName;
        this.jsMethod = jsMethod;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public String getJsMethod() {
        return jsMethod;
    }
}
