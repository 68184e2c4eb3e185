/*
 * Exposes a JS bridge module registered as "auth" with one callable method, getUserAuthCode, which
 * requests an authorization code for the page's appkey and returns the result to the page
 * callback. callMethod dispatches by method name and provideMethodNames lists the same single
 * name, so both must change together when a method is added. A static helper also reads the app's
 * request-encryption settings and returns the first one or two key strings as a pair.
 */
package com.quaralia.ejs.api;

import android.util.Pair;

import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.restapi.AuthApiCall;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * 描述：授权
 */
public class AuthApi implements IBridgeImpl {
    /**
     * Public and not final, so the module name can be reassigned at runtime.
     */
    public static String RegisterName = "auth";

    /**
     * SM2 密钥（公钥, 私钥），取自应用的请求加密配置（类型 2 为 SM2）；没有配置时为 null
     */
    public static Pair<String, String> getConfiguredSMKey() {
        SecurityParam param = EpointServiceLoader.get(ICommonInfoProvider.class).getSecurityParam();
        // Returns null when there are no settings, when the security type is anything other than
        // 2, or when the key array is null or empty.
        if (param == null || param.getSecurityType() != 2 || param.getSecurityParams() == null
                || param.getSecurityParams().length == 0) {
            return null;
        }
        String[] keys = param.getSecurityParams();
        // A one-element array gives an empty second value rather than null, e.g. {"A"} gives ("A",
        // ""); elements past the second are ignored.
        return new Pair<>(keys[0], keys.length > 1 ? keys[1] : "");
    }

    /**
     * 功能:获取用户授权码（OAuth 的 client_id 为参数 appkey）
     */
    public void getUserAuthCode(IEJSFragment webLoader, EJSWebView wv, JSONObject param, Callback callback) {
        // Fails before any network call when the user is not logged in, and passes the message
        // text to the page as is.
        if (!EpointServiceLoader.get(ICommonInfoProvider.class).isLogin()) {
            callback.applyFail("未登录");
            return;
        }
        // optString turns a missing appkey into an empty string, so the request is still sent.
        Observable<com.quaralia.core.rxjava.bean.BaseData<Map<String, Object>>> observable = AuthApiCall.getUserAuthCode(param.optString("appkey"));
        // The call helper can return null instead of an Observable, and that case is reported as a
        // plain failure.
        if (observable == null) {
            callback.applyFail("获取失败");
            return;
        }
        observable.compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<Map<String, Object>>() {
                    @Override
                    protected void onSuccess(Map<String, Object> data) {
                        callback.applySuccess(data);
                    }

                    @Override
                    protected void onError(int code, String error, JsonObject data) {
                        // Only the error message reaches the page; the code and data given to
                        // onError are dropped.
                        callback.applyFail(error);
                    }
                });
    }

    @Override
    public void callMethod(String methodName, IEJSFragment view, EJSWebView webView, JSONObject json, Callback jsCallback) {
        // Unknown method names are ignored, so the page callback for them is never answered.
        if ("getUserAuthCode".equals(methodName)) {
            getUserAuthCode(view, webView, json, jsCallback);
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add("getUserAuthCode");
        return list;
    }
}
