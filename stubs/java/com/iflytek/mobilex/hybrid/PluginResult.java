package com.iflytek.mobilex.hybrid;

// Stand-in for the iFlytek mobilex hybrid SDK (not served): a WebView container whose pages call
// native plugins through one JavaScript object; only the members that com.iflytek.cip uses.

public class PluginResult {
    private final int status;
    private final String message;
    private boolean keepCallback;

    public PluginResult(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
