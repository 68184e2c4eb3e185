package com.quaralia.ejs.jsbridge;

import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * JSApiEnable.isJsApiExists treats an API as registered only when provideMethodNames of the impl
 * mapped under that API name contains it.
 */
public interface IBridgeImpl {
    /**
     * description api调用方法
     *
     * @param methodName  方法名
     * @param view        Fragment
     * @param webView     对应的 webview
     * @param json        arg
     * @param jsCallback  回调
     */
    void callMethod(String methodName, IEJSFragment view, EJSWebView webView, JSONObject json, Callback jsCallback);

    /**
     * description 提供所有的方法名，使用效果类似@JavascriptInterface
     */
    ArrayList<String> provideMethodNames();
}
