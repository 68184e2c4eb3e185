/*
 * Bridges a set of named JavaScript calls ("event" namespace) to native code in a web page host.
 * callMethod routes each name to a handler that acts on the fragment's webloader control.
 * registerEvent and unRegisterEvent keep its event-to-port table, with extra location-subscription
 * and back-button handling, while on/once/emit/off pass straight to EventManager. config
 * authenticates the page before its declared custom APIs are registered: it tries a server-issued
 * SM2 signature first and falls back to a legacy ticket check, and only a passing path reaches
 * verifyAuthSuccess.
 */
package com.quaralia.ejs.api;

import com.quaralia.core.rxjava.bean.BaseData;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.security.MD5Util;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.control.AutoCallbackEvent;
import com.quaralia.ejs.control.EJSActualLocationManager;
import com.quaralia.ejs.control.EventManager;
import com.quaralia.ejs.h5applets.view.IEpth5AppletsFragment;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.jsbridge.JSBridgeAuth;
import com.quaralia.ejs.restapi.AuthApiCall;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件回调
 */
public class EventApi implements IBridgeImpl
{
    //接口注册使用的名称
    public static String RegisterName = "event";

    /**
     * Resolved once when the class loads and shared by every call; it supplies the login id used
     * to key location subscriptions.
     */
    private final static ICommonInfoProvider sCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    /**
     * Static, unlike the other handlers, but called the same way from callMethod; both key and
     * port must be non-empty or the call fails before any state changes.
     */
    public static void registerEvent(final IEJSFragment finalWebLoader, final EJSWebView wv, final JSONObject param, final Callback callback) {
        String key = param.optString("key");
        String port = param.optString("port");

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(port)) {
            callback.applyFail(finalWebLoader.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }
        // Only two keys get special handling; any other key skips the switch and goes straight to
        // the port bookkeeping below.
        switch (key) {
            case "onLocationChange":
                String appid;
                AutoCallbackEvent autoCallbackEvent;
                // Applet fragments carry their own appid and auto-callback event; plain pages
                // depend on wv.appid, which in this file is set only by config, so config must run
                // first.
                if (finalWebLoader instanceof IEpth5AppletsFragment) {
                    appid = ((IEpth5AppletsFragment) finalWebLoader).getEpth5Control().appletsBean.getAppid();
                    autoCallbackEvent = ((IEpth5AppletsFragment) finalWebLoader).getEpth5Control().autoCallbackEvent;
                } else {
                    if (TextUtils.isEmpty(wv.appid)) {
                        callback.applyFail("\u8bf7\u5148\u8c03\u7528 ejs.config \u5e76\u4f20\u9012 appkey");
                        return;
                    }
                    appid = wv.appid;
                    autoCallbackEvent = finalWebLoader.getWebloaderControl().autoCallbackEvent;
                }
                // optString yields an empty string when the user info has no loginid, so the
                // subscription is then keyed by an empty login id.
                String loginid = sCommonInfoProvider.getUserInfo().optString("loginid");
                // The port is stored only after the location manager reports success; on failure
                // the callback gets the error text and no port is recorded.
                EJSActualLocationManager.getInstance().onLocationChanged(loginid, appid, autoCallbackEvent, new SimpleCallBack<String>() {
                    @Override
                    public void onResponse(String response) {
                        finalWebLoader.getWebloaderControl().addPort(key, port);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        callback.applyFail(errorMsg);
                    }
                });
                // Returning here means location registrations never pass through the eventport
                // check and replacement below.
                return;
            // Both back-button keys disable swipe-to-close and then fall through to the normal
            // port registration after the switch.
            case "OnClickBack":
            case "OnClickNbBack":
                //返回按钮的回调事件，禁用滑动退出
                finalWebLoader.getPageControl().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((FrmBaseActivity) finalWebLoader.getPageControl().getActivity()).pageControl.enableSlidClose(false);
                    }
                });
                break;
        }

        /*
        事件已在 eventport 中则直接回调成功
        重复注册时直接替换端口
         */
        if (finalWebLoader.getWebloaderControl().eventport.contains(key)) {
            // The callback is answered here only when the key was already in eventport; otherwise
            // addPort is reached with no callback call in this method. The key is removed first so
            // addPort stores the new port in its place.
            callback.applySuccess();
            finalWebLoader.getWebloaderControl().eventport.remove(key);
        }
        finalWebLoader.getWebloaderControl().addPort(key, port);
    }

    /**
     * 取消注册事件
     */
    public void unRegisterEvent(IEJSFragment finalWebLoader, EJSWebView wv, JSONObject param, Callback callback) {
        // Any key is accepted, including an empty one; removePort and success are applied whether
        // or not the key was registered.
        String key = param.optString("key");
        // Location listeners also need their subscription dropped from the location manager, keyed
        // by the same login id and appid that registerEvent used.
        if ("onLocationChange".equals(key)) {
            String appid;
            if (finalWebLoader instanceof IEpth5AppletsFragment) {
                appid = ((IEpth5AppletsFragment) finalWebLoader).getEpth5Control().appletsBean.getAppid();
            } else {
                // A plain page without an appid fails here and its port stays registered, because
                // the early return skips removePort.
                if (TextUtils.isEmpty(wv.appid)) {
                    callback.applyFail("\u8bf7\u5148\u8c03\u7528 ejs.config \u5e76\u4f20\u9012 appkey");
                    return;
                }
                appid = wv.appid;
            }
            String loginid = sCommonInfoProvider.getUserInfo().optString("loginid");
            EJSActualLocationManager.getInstance().unRegisterLocationChange(loginid, appid);
        }
        finalWebLoader.getWebloaderControl().removePort(key);
        callback.applySuccess();
    }

    /**
     * ejs 通知 Native DOMContentLoaded / DOMContentUnLoaded 事件
     */
    public void dispatchEventToNative(IEJSFragment finalWebLoader, EJSWebView wv, JSONObject param, Callback callback) {
        // Only the two DOM lifecycle keys change state; other keys are ignored, and the callback
        // is never invoked.
        String key = param.optString("key");
        if ("DOMContentLoaded".equals(key)) {
            finalWebLoader.getWebloaderControl().setDomContentLoaded(true);
        } else if ("DOMContentUnLoaded".equals(key)) {
            finalWebLoader.getWebloaderControl().domUnloaded();
        }
    }


    public void isRegisterEvent(IEJSFragment finalWebLoader, EJSWebView wv, JSONObject param, Callback callback) {
        // Answers with {"isRegister": 1} or {"isRegister": 0}, an integer rather than a boolean,
        // based on containsPort.
        Map<String, Object> result = new HashMap<>();
        String key = param.optString("key");
        result.put("isRegister", finalWebLoader.getWebloaderControl().containsPort(key) ? 1 : 0);
        callback.applySuccess(result);
    }

    /**
     * 监听事件
     */
    public void on(IEJSFragment finalWebLoader, EJSWebView wv, JSONObject param, Callback callback) {
        // The fragment scopes the listener in EventManager; the same callback object is what off
        // later passes to unbind.
        String key = param.optString("key");
        EventManager.register(finalWebLoader, key, callback);
    }

    /**
     * 监听一次事件
     */
    public void once(IEJSFragment finalWebLoader, EJSWebView wv, JSONObject param, Callback callback) {
        String key = param.optString("key");
        EventManager.registerOnce(finalWebLoader, key, callback);
    }

    /**
     * 触发事件
     */
    public void emit(IEJSFragment finalWebLoader, EJSWebView wv, JSONObject param, Callback callback) {
        // The whole param object, not just the key, is forwarded as the event payload.
        String key = param.optString("key");
        EventManager.emit(finalWebLoader, key, param, callback);
    }

    /**
     * 取消事件
     */
    public void off(IEJSFragment finalWebLoader, EJSWebView wv, JSONObject param, Callback callback) {
        String key = param.optString("key");
        EventManager.unbind(finalWebLoader, key, callback);
    }

    public void config(final IEJSFragment finalWebLoader, final EJSWebView wv, final JSONObject param, final Callback callback) {
        // The current page URL becomes the auth's registered URL, and its domain is part of the
        // signed text below.
        String url = wv.getUrl();
        JSBridgeAuth auth = finalWebLoader.getWebloaderControl().getAuthBridge();
        auth.setRegisterUrl(url);
        // The camelCase "appKey" wins; "appkey" is read only when "appKey" is absent.
        String appKey = param.optString("appKey", param.optString("appkey"));
        final String domain = JSBridgeAuth.getDomain(url);
        // Stored before authentication finishes, so the appid is kept on the web view even if
        // authentication fails.
        wv.appid = appKey;
        final JSONArray apiJsonArray = param.optJSONArray("jsApiList");
        // The checks run in order: auth disabled, then system domain, then the signature service;
        // only the last needs both appKey and domain.
        if (!auth.isAuthEnable()) {//如果不需要验证则直接注册完后验证通过
            verifyAuthSuccess(auth, apiJsonArray, callback);
        } else if (auth.isAuthEnableAndIsSysDomain(new EJSBean(url))) { // 表明是公共域名
            verifyAuthSuccess(auth, apiJsonArray, callback);
        } else if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(domain)) {
            // Every failure on this path, whether a network error, missing fields, a failed
            // signature check or a plugin error, falls back to oldAuthAPI and never fails the call
            // directly.
            AuthApiCall.getSignature(appKey, domain).compose(Transformer.<BaseData<JsonObject>>switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {

                        @Override
                        protected void onError(int errorCode, String errorMsg, JsonObject error) {
                            oldAuthAPI(finalWebLoader, param, auth, appKey, wv, callback);
                        }

                        @Override
                        protected void onSuccess(JsonObject signatureBean) {
                            if (signatureBean != null) {
                                // A missing field becomes an empty string, which the check below
                                // treats the same as a missing signature.
                                String signature = signatureBean.has("signature") ? signatureBean.get("signature").getAsString() : "";
                                String noncestr = signatureBean.has("noncestr") ? signatureBean.get("noncestr").getAsString() : "";
                                String timestamp = signatureBean.has("timestamp") ? signatureBean.get("timestamp").getAsString() : "";
                                if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(noncestr) || TextUtils.isEmpty(timestamp)) {
                                    oldAuthAPI(finalWebLoader, param, auth, appKey, wv, callback);
                                    return;
                                }
                                String mToken = EpointServiceLoader.get(ICommonInfoProvider.class).getToken().optString("access_token");
                                //access_token&时间戳&appkey&随机字符串&域名
                                String plainText = mToken + "&" + timestamp + "&" + appKey + "&" + noncestr + "&" + domain;
                                Map<String, String> params = new HashMap<>();
                                params.put("method", "verifySignSM2");
                                params.put("plaintext", plainText);
                                params.put("sign", signature);
                                // The SM2 check runs in a plugin reached through the router with a
                                // method name and string parameters; a result of "1" counts as
                                // verified.
                                PluginRouter.getInstance().route(wv.getContext(), "sm.provider.operation", params, new SimpleCallBack<JsonObject>() {
                                    @Override
                                    public void onResponse(JsonObject response) {
                                        String result = response.get("result").getAsString();
                                        if (TextUtils.equals(result, "1")) {
                                            verifyAuthSuccess(auth, apiJsonArray, callback);
                                        } else {//如果验签不成功，视为旧接口方式继续走下去。
                                            oldAuthAPI(finalWebLoader, param, auth, appKey, wv, callback);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                                        oldAuthAPI(finalWebLoader, param, auth, appKey, wv, callback);
                                    }
                                });
                            } else {
                                oldAuthAPI(finalWebLoader, param, auth, appKey, wv, callback);
                            }
                        }
                    });
        } else {
            callback.applyFail("\u9274\u6743\u5931\u8d25(\u53c2\u6570\u4e0d\u89c4\u8303)");
        }
    }

    private void oldAuthAPI(IEJSFragment finalWebLoader, JSONObject param, final JSBridgeAuth auth, String appKey, EJSWebView wv, final Callback callback) {
        // The legacy path reads its own fields from the original param, accepting
        // "nonceStr"/"noncestr" and "ticketCode"/"ticketcode" spellings, camelCase first.
        final JSONArray apiJsonArray = param.optJSONArray("jsApiList");
        final String timestamp = param.optString("timestamp");
        final String nonceStr = param.optString("nonceStr", param.optString("noncestr"));
        final String signature = param.optString("signature");
        final String ticketCode = param.optString("ticketCode", param.optString("ticketcode"));
        //如果已经验证成功或者不需要验证则直接注册
        if (auth.isAuthSuccess() || !auth.isAuthEnable()) {
            verifyAuthSuccess(auth, apiJsonArray, callback);
            return;
        }
        doOldAuth(wv.getContext(), appKey, timestamp, nonceStr, signature, ticketCode, new SimpleCallBack() {
            @Override
            public void onResponse(Object response) {
                verifyAuthSuccess(auth, apiJsonArray, callback);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.applyFail(errorMsg);
            }
        });
    }

    private void doOldAuth(Context context, final String appKey, final String timestamp, final String nonceStr, final String signature, final String ticketCode, final SimpleCallBack callback) {
        //验证ticketcode,timestamp,noncestr,signature 消息摘要是否一致
        if (TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(nonceStr) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(ticketCode)) {
            callback.onFailure(0, "\u9274\u6743\u5931\u8d25(\u53c2\u6570\u4e0d\u89c4\u8303)", null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "decryptSM2");
        params.put("ciphertext", ticketCode);
        // The configured private key is sent only when one exists and is non-empty; otherwise the
        // plugin is called without "prik".
        Pair<String, String> pairKey = AuthApi.getConfiguredSMKey();
        if (pairKey != null && !TextUtils.isEmpty(pairKey.second)) {
            params.put("prik", pairKey.second);
        }
        PluginRouter.getInstance().route(context, "sm.provider.operation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                String result = response.get("result").getAsString();
                Uri uri = Uri.parse("http://?" + result);
                String expiredTime = uri.getQueryParameter("expiredTime");
                String jsticket = uri.getQueryParameter("jsTicket");
                //appkey+jsticket+noncestr+timestamp
                String signatureSrc = "appkey=" + appKey + "&jsticket=" + jsticket + "&noncestr=" + nonceStr + "&timestamp=" + timestamp;
                String serverSignature = signTicket(signatureSrc);
                if (TextUtils.equals(serverSignature, signature)) {
                    // The signature is checked before expiry, and expiredTime is compared as epoch
                    // milliseconds against the device clock.
                    if (System.currentTimeMillis() > Long.parseLong(expiredTime)) {//ticket过期了
                        callback.onFailure(0, "\u9274\u6743\u5931\u8d25(ticket\u8fc7\u671f)", null);
                    } else {
                        callback.onResponse(null);
                    }
                } else {
                    callback.onFailure(0, "\u9274\u6743\u5931\u8d25(\u7b7e\u540d\u9a8c\u8bc1\u5931\u8d25)", null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // The plugin's error message, when present, is appended in parentheses to the
                // fixed failure text.
                callback.onFailure(0, "\u9274\u6743\u5931\u8d25" + (TextUtils.isEmpty(errorMsg) ? "" : ("(" + errorMsg + ")")), null);
            }
        });
    }

    /**
     * Shared by every successful path; the success flag is set before custom APIs are registered,
     * and a null callback is tolerated.
     */
    private void verifyAuthSuccess(JSBridgeAuth auth, JSONArray apiJsonArray, Callback callback) {
        auth.setAuthSuccess(true);
        registerCustomeAPI(apiJsonArray, auth);
        if (callback != null)
            callback.applySuccess();
    }

    /**
     * 注册自定义接口，apiJsonArray 每项为 接口名 -> 实现类名
     */
    @SuppressWarnings("unchecked")
    private void registerCustomeAPI(JSONArray apiJsonArray, JSBridgeAuth auth) {
        // Each array element is an object whose keys are API names and whose values are class
        // names; an absent list registers nothing.
        if (apiJsonArray != null) {
            for (int i = 0; i < apiJsonArray.length(); i++) {
                JSONObject apiObject = apiJsonArray.optJSONObject(i);
                Iterator<String> iterator = apiObject.keys();
                while (iterator.hasNext()) {
                    try {
                        String api = iterator.next();
                        String implClzName = apiObject.getString(api);
                        // The class is loaded without running its static initializers, and only
                        // after the IBridgeImpl check is it registered.
                        Class implClz = Class.forName(implClzName, false, EventApi.class.getClassLoader());
                        if (!IBridgeImpl.class.isAssignableFrom(implClz)) {
                            continue;
                        }
                        auth.register(api, implClz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Produces the lowercase hex of the digest of the string's default-charset bytes; if the
     * algorithm is unavailable it returns an empty string, which never equals a non-empty
     * signature.
     */
    private String signTicket(String tmp) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
            byte[] digest = tmp.getBytes();
            messageDigest.update(digest);
            byte sha[] = messageDigest.digest();
            String key = MD5Util.bytes2Hex(sha);
            return key.toLowerCase();
        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }


    @Override
    public void callMethod(String method, IEJSFragment finalWebLoader, EJSWebView wv, JSONObject param, Callback callback) {

        // Method names not listed here do nothing and leave the callback unanswered.
        switch (method) {
            case "registerEvent":
                registerEvent(finalWebLoader, wv, param, callback);
                break;
            case "unRegisterEvent":
                unRegisterEvent(finalWebLoader, wv, param, callback);
                break;
            case "dispatchEventToNative":
                dispatchEventToNative(finalWebLoader, wv, param, callback);
                break;
            case "isRegisterEvent":
                isRegisterEvent(finalWebLoader, wv, param, callback);
                break;
            case "config":
                config(finalWebLoader, wv, param, callback);
                break;
            case "on":
                on(finalWebLoader, wv, param, callback);
                break;
            case "once":
                once(finalWebLoader, wv, param, callback);
                break;
            case "emit":
                emit(finalWebLoader, wv, param, callback);
                break;
            case "off":
                off(finalWebLoader, wv, param, callback);
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add("registerEvent");
        nameList.add("unRegisterEvent");
        nameList.add("dispatchEventToNative");
        nameList.add("isRegisterEvent");
        nameList.add("config");
        nameList.add("on");
        nameList.add("once");
        nameList.add("emit");
        nameList.add("off");
        return nameList;
    }
}
