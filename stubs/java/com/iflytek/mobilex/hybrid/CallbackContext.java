package com.iflytek.mobilex.hybrid;

// Stand-in for the iFlytek mobilex hybrid SDK (not served): a WebView container whose pages call
// native plugins through one JavaScript object; only the members that com.iflytek.cip uses.

import org.json.JSONObject;

public class CallbackContext {
    /** status the page's callback gets on success */
    public static final int OK = 10000;
    private final String callbackId;
    private final IFlyWebView webView;

    public CallbackContext(String callbackId, IFlyWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void success() {
        success("");
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(OK, message));
    }

    /** Hands the result to the page: cross.callback(id, status, message). */
    public void sendPluginResult(PluginResult result) {
        webView.loadUrl("javascript: cross.callback(" + JSONObject.quote(callbackId) + ", " + result.getStatus()
                + ", " + JSONObject.quote(result.getMessage() == null ? "" : result.getMessage()) + ")");
    }
}
