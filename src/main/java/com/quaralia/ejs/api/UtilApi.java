/*
 * Bridge module registered as "util" that starts a scan and either returns the scanned text to the
 * page or hands it to the page's loader control. callMethod and provideMethodNames both expose
 * only "scan".
 */
package com.quaralia.ejs.api;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.scan.CaptureHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：工具（扫码）
 */
public class UtilApi implements IBridgeImpl {
    public static String RegisterName = "util";

    /**
     * 功能:扫码；needResult 为 1 时把结果交给页面，否则按扫码内容打开（WebloaderControl.dealScanResult）
     */
    public void scan(IEJSFragment webLoader, EJSWebView wv, JSONObject param, Callback callback) {
        // needResult is false only for the exact string "0"; a missing key or any other value,
        // such as "false", means true.
        boolean needResult = !"0".equals(param.optString("needResult", "1"));
        CaptureHelper.INSTANCE.startScan(needResult, null, s -> {
            if (needResult) {
                Map<String, Object> map = new HashMap<>();
                // A null scan result is sent to the page as an empty resultData string.
                map.put("resultData", s == null ? "" : s);
                callback.applySuccess(map);
            } else if (webLoader.getWebloaderControl() != null) {
                webLoader.getWebloaderControl().dealScanResult(s);
            }
            return null;
        });
    }

    @Override
    public void callMethod(String methodName, IEJSFragment view, EJSWebView webView, JSONObject json, Callback jsCallback) {
        if ("scan".equals(methodName)) {
            scan(view, webView, json, jsCallback);
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add("scan");
        return list;
    }
}
