/*
 * Builds the reply to one bridge call and runs it in the WebView as a javascript: URL. All replies
 * go through apply: the convenience methods only fix the code and message, toJson turns the result
 * into a value org.json accepts, and JSBridgeAuth is asked for a callback function and an iframe
 * id stored for the port. Whether an iframe id is found decides which JS entry point receives the
 * reply. Loading is moved to the main looper when apply runs on another thread.
 */
package com.quaralia.ejs.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quaralia.ejs.view.webview.EJSWebView;
import com.google.gson.JsonElement;

import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 把一次 API 调用的结果交回页面：JSBridge._handleMessageFromNative({responseId: 端口, responseData: {code, msg, result}})
 */
public class Callback {
    /**
     * Values of responseData.code: 1 for success, 0 for every failure, native load errors
     * included.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAIL = 0;
    private final String port;
    private final EJSWebView webView;

    public Callback(String port, EJSWebView webView) {
        this.port = port;
        this.webView = webView;
    }

    public String getPort() {
        return port;
    }

    public EJSWebView getWebView() {
        return webView;
    }

    public void applySuccess() {
        apply(CODE_SUCCESS, "", null);
    }

    public void applySuccess(Object result) {
        apply(CODE_SUCCESS, "", result);
    }

    public void applyFail(String msg) {
        apply(CODE_FAIL, msg, null);
    }

    /**
     * 页面资源加载失败
     */
    public void applyNativeError(String url, String description) {
        // Only the failing URL goes into result; the description travels as msg.
        JSONObject result = new JSONObject();
        try {
            result.put("url", url);
        } catch (Exception ignored) {
        }
        apply(CODE_FAIL, description, result);
    }

    public void apply(int code, String msg, Object result) {
        JSONObject response = new JSONObject();
        try {
            JSONObject responseData = new JSONObject();
            responseData.put("code", code);
            // A null message becomes an empty string, so msg is always a string.
            responseData.put("msg", msg == null ? "" : msg);
            responseData.put("result", toJson(result));
            response.put("responseId", port);
            response.put("responseData", responseData);
            String callbackFunc = JSBridgeAuth.getPortCallBackFunc(port);
            if (!TextUtils.isEmpty(callbackFunc)) {
                response.put("callbackFunc", callbackFunc);
            }
            // The same lookup with the suffix _iframeuuid reads the iframe id kept for this port.
            String iframeUuid = JSBridgeAuth.getPortCallBackFunc(port + "_iframeuuid");
            if (!TextUtils.isEmpty(iframeUuid)) {
                response.put("iframeUuid", iframeUuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An iframeUuid routes the reply to _handlePostMessage, otherwise to
        // _handleMessageFromNative; the JSONObject's text form is a valid script literal for the
        // argument.
        String function = response.has("iframeUuid") ? "JSBridge._handlePostMessage" : "JSBridge._handleMessageFromNative";
        String js = "javascript:" + function + "(" + response + ")";
        // With no WebView the reply is built and then dropped.
        if (webView == null) {
            return;
        }
        // On the main thread the URL loads at once; elsewhere it is posted and runs later, in post
        // order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(js);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> webView.loadUrl(js));
        }
    }

    /**
     * Null becomes an empty object, so a bare success sends result {}; a Gson JsonElement is
     * reparsed from its JSON text into org.json types; maps, collections and arrays are wrapped,
     * with JSONObject.NULL when wrap returns null; anything else, such as a String or Integer,
     * passes through unchanged.
     */
    private static Object toJson(Object result) throws Exception {
        if (result == null) {
            return new JSONObject();
        }
        if (result instanceof JsonElement) {
            return new JSONTokener(result.toString()).nextValue();
        }
        if (result instanceof Map || result instanceof Collection || result.getClass().isArray()) {
            Object wrapped = JSONObject.wrap(result);
            return wrapped == null ? JSONObject.NULL : wrapped;
        }
        return result;
    }
}
