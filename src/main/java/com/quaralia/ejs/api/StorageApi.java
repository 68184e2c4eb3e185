/*
 * Serves the page's "storage" bridge calls. callMethod sends each name to one handler. Every
 * handler except getBusinessRestUrl and setLongCache runs in a FrmAsynTask Callable, and its
 * AsyncCallback forwards either the result or the exception message to the bridge Callback. When
 * an applet environment bean is found for the fragment, items go to a per-app database chosen by
 * appid and debug flag. Without a bean, item calls use LocalKVUtil under keys prefixed "ejs_", and
 * the applet-only calls fail. The static FUNS_MAP holds per-app functions that rewrite private
 * platform params, and it is shared by every instance.
 */
package com.quaralia.ejs.api;

import android.text.TextUtils;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.JsonUtil;
import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.db.Epth5PriDbUtil;
import com.quaralia.ejs.epth5.db.Epth5ShareDbUtil;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：本地存储的API
 */

public class StorageApi implements IBridgeImpl {
    public static String RegisterName = "storage";


    /**
     * Keyed by appid with at most one function per app; it is read on the worker threads of
     * getPlatformPrivateParam and getPlatformParam, so a function only takes effect for reads made
     * after it is registered.
     */
    protected static final Map<String,Epth5PlatformParamTemplateFun> FUNS_MAP = new HashMap<>();

    /**
     * HashMap.put semantics: registering again for the same appid replaces the earlier function.
     */
    public static void registerEpth5PlatformParamTemplateFun(String appId, Epth5PlatformParamTemplateFun fun){
        FUNS_MAP.put(appId,fun);
    }

    /**
     * Removes the functions of all apps at once, not just one.
     */
    public static void releaseEpth5PlatformParamTemplateFun(){
        FUNS_MAP.clear();
    }

    /**
     * Gets the raw private param read from the per-app database and returns the value that is put
     * into the page's result map.
     */
    public interface Epth5PlatformParamTemplateFun{
       String onGetEpth5PriParam(String data);
    }


    /**
     * Runs synchronously on the calling thread, with no async task, and replies with a one-entry
     * map under "business-rest-url".
     */
    public void getBusinessRestUrl(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("business-rest-url", EpointServiceLoader.get(ICommonInfoProvider.class).getBusinessRestUrl());
        callback.applySuccess(map);
    }

    /**
     * 功能:获取缓存数据
     */
    public void getItem(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {

        // Reads the keys given in the "key" JSON array. With a bean, each key goes through a
        // lookup chain and the first non-empty value wins: private item, then private platform
        // param, then shared item, then platform share param. For example, if "token" is empty as
        // a private item but set as a shared item "abc", the result holds token → "abc". Without a
        // bean, each key is one LocalKVUtil lookup, so "token" reads "ejs_token".
        FrmAsynTask frmAsynTask = new FrmAsynTask();
        frmAsynTask.start(new Callable() {
            @Override
            public Object call() throws Exception {
                JSONArray key = param.optJSONArray("key");
                String[] keys = JsonUtil.parseJSONArray(key, new String[0]);
                Map<String, Object> map = new HashMap<>();

                Epth5Bean bean = Epth5AppletsPageManager.getAppletEnvBean(webLoader);
                if(null != bean){
                    for (String kv : keys) {
                        // The per-app database util is looked up again for each key from the same
                        // appid and debug flag.
                        Epth5PriDbUtil priDbUtil = Epth5PriDbUtil.getEpth5PriDbUtil(bean.getAppid(),bean.isDebug());
                        String value = priDbUtil.getItem(kv);
                        if(TextUtils.isEmpty(value)){
                            value = priDbUtil.getPlatformPrivateParam(kv);
                        }
                        if(TextUtils.isEmpty(value)){
                            value = Epth5ShareDbUtil.getShareItem(kv);
                        }
                        if(TextUtils.isEmpty(value)){
                            value = Epth5ShareDbUtil.getPlatformShareParam(kv);
                        }
                        // The key is put even when every source was empty, so each requested key
                        // appears in the result; a repeated key collapses into one entry.
                        map.put(kv,value);
                    }
                }else {
                    for (String kv : keys) {
                        LocalKVUtil localKVUtil = LocalKVUtil.INSTANCE;
                        String value = localKVUtil.getConfigValue("ejs_" + kv);
                        map.put(kv, value);
                    }
                }
                return map;
            }
        }, new AsyncCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                callback.applySuccess(result);
            }

            @Override
            public void onFailed(Throwable ex) {
                // The page receives only the exception message, which can be null, and no stack
                // trace.
                callback.applyFail(ex.getMessage());
            }
        });
    }

    /**
     * 功能:设置缓存数据
     */
    public void setItem(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {
        FrmAsynTask frmAsynTask = new FrmAsynTask();
        frmAsynTask.start(new Callable() {
            @Override
            public Object call() throws Exception {
                // Every top-level key of param is stored. optString turns non-string values into
                // their text, so {"a":1,"b":{"c":2}} stores "1" and "{\"c\":2}".
                Iterator<String> iterator = param.keys();
                Epth5Bean bean = Epth5AppletsPageManager.getAppletEnvBean(webLoader);
                if(null != bean){
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = param.optString(key);
                        // Overwrites the private item in the app's own database only; shared items
                        // with the same key are left as they are.
                        Epth5PriDbUtil.getEpth5PriDbUtil(bean.getAppid(),bean.isDebug()).setItem(key, value);
                    }
                }else {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = param.optString(key);
                        LocalKVUtil localKVUtil = LocalKVUtil.INSTANCE;
                        // The "ejs_" prefix matches the one getItem and removeItem use, so all
                        // three address the same LocalKVUtil entries.
                        localKVUtil.setConfigValue("ejs_" + key, value);
                    }
                }
                // The empty string only satisfies the Callable; onSuccess ignores it and replies
                // with no data.
                return "";
            }
        }, new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable ex) {
                callback.applyFail(ex.getMessage());
            }
        });
    }

    /**
     * 功能:删除缓存数据
     */
    public void removeItem(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {

        FrmAsynTask frmAsynTask = new FrmAsynTask();
        frmAsynTask.start(new Callable() {
            @Override
            public Object call() throws Exception {

                // Unlike getItem, this passes null rather than an empty array as the
                // parseJSONArray default.
                JSONArray key = param.optJSONArray("key");
                String[] keys = JsonUtil.parseJSONArray(key,(String[])null);
                Epth5Bean bean = Epth5AppletsPageManager.getAppletEnvBean(webLoader);

                if(null != bean){
                    for (String key2 : keys) {
                        // Removes only private items; private platform params and shared entries
                        // that getItem falls back to remain, so a later getItem can still return a
                        // value for a removed key.
                        Epth5PriDbUtil.getEpth5PriDbUtil(bean.getAppid(),bean.isDebug()).removeItem(key2);
                    }
                }else {
                    for (String key2 : keys) {
                        LocalKVUtil localKVUtil = LocalKVUtil.INSTANCE;
                        localKVUtil.deleteConfigValue("ejs_" + key2);
                    }
                }
                return "";
            }
        }, new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable ex) {
                callback.applyFail(ex.getMessage());
            }
        });
    }

    /**
     * 功能:清空所有数据
     */
    public void clear(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {
        // Only works with an applet environment bean, and it empties only that app's private
        // database; shared items and LocalKVUtil entries stay.
        FrmAsynTask frmAsynTask = new FrmAsynTask();
        frmAsynTask.start(new Callable() {
            @Override
            public Object call() throws Exception {
                Epth5Bean bean = Epth5AppletsPageManager.getAppletEnvBean(webLoader);
                if(null != bean){
                    Epth5PriDbUtil.getEpth5PriDbUtil(bean.getAppid(),bean.isDebug()).clear();
                }else {
                    // Thrown inside the Callable, so its message reaches the page through onFailed
                    // and applyFail.
                    throw new Exception("仅小程序环境可用");
                }
                return "";
            }
        }, new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable ex) {
                callback.applyFail(ex.getMessage());
            }
        });
    }

    /**
     * 功能:设置分享数据缓存，适用于所有小程序
     */
    public void setShareItem(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {
        FrmAsynTask frmAsynTask = new FrmAsynTask();
        frmAsynTask.start(new Callable() {
            @Override
            public Object call() throws Exception {
                // Writes to the shared store without checking for a bean, so any page can set
                // values that every applet's getShareItem, and the getItem fallback, then see.
                Iterator<String> iterator = param.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = param.optString(key);
                    Epth5ShareDbUtil.setShareItem(key, value);
                }
                return "";
            }
        }, new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable ex) {
                callback.applyFail(ex.getMessage());
            }
        });
    }

    /**
     * 功能:获取分享缓存数据，适用于所有小程序
     */
    public void getShareItem(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {
        FrmAsynTask frmAsynTask = new FrmAsynTask();
        frmAsynTask.start(new Callable() {
            @Override
            public Object call() throws Exception {

                JSONArray key = param.optJSONArray("key");
                // Reads only the shared store, with no fallback chain; a key with no value is
                // still put into the map.
                String[] keys = JsonUtil.parseJSONArray(key, new String[0]);

                Map<String, Object> map = new HashMap<>();
                for (String kv : keys) {
                    String value = Epth5ShareDbUtil.getShareItem(kv);
                    map.put(kv, value);
                }

                return map;
            }
        }, new AsyncCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                callback.applySuccess(result);
            }

            @Override
            public void onFailed(Throwable ex) {
                callback.applyFail(ex.getMessage());
            }
        });
    }

    /**
     * 功能:删除分享缓存数据，适用于所有小程序
     */
    public void removeShareItem(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {

        FrmAsynTask frmAsynTask = new FrmAsynTask();
        frmAsynTask.start(new Callable() {
            @Override
            public Object call() throws Exception {

                JSONArray key = param.optJSONArray("key");
                // Deletes from the shared store for every applet, with or without a bean.
                String[] keys = JsonUtil.parseJSONArray(key, (String[]) null);

                for (String kv : keys) {
                    Epth5ShareDbUtil.removeShareItem(kv);
                }
                return "";
            }
        }, new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.applySuccess();
            }

            @Override
            public void onFailed(Throwable ex) {
                callback.applyFail(ex.getMessage());
            }
        });
    }

    /**
     * 功能:平台分享参数，适用于所有小程序
     */
    public void getPlatformShareParam(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {
        // Read-only access to platform share params for any page.
        FrmAsynTask frmAsynTask = new FrmAsynTask();
        frmAsynTask.start(new Callable() {
            @Override
            public Object call() throws Exception {

                JSONArray key = param.optJSONArray("key");
                String[] keys = JsonUtil.parseJSONArray(key, new String[0]);

                Map<String, Object> map = new HashMap<>();
                for (String kv : keys) {
                    String value = Epth5ShareDbUtil.getPlatformShareParam(kv);
                    map.put(kv, value);
                }

                return map;
            }
        }, new AsyncCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                callback.applySuccess(result);
            }

            @Override
            public void onFailed(Throwable ex) {
                callback.applyFail(ex.getMessage());
            }
        });
    }

    /**
     * 功能:平台私有参数，仅限于小程序
     */
    public void getPlatformPrivateParam(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {
        FrmAsynTask frmAsynTask = new FrmAsynTask();
        frmAsynTask.start(new Callable() {
            @Override
            public Object call() throws Exception {

                JSONArray key = param.optJSONArray("key");
                String[] keys = JsonUtil.parseJSONArray(key, new String[0]);

                Map<String, Object> map = new HashMap<>();

                // Requires a bean. Each key's raw private value is passed through the app's
                // registered function when one exists; for example, raw "x" and a function that
                // wraps its input return the wrapped text instead of "x".
                Epth5Bean bean = Epth5AppletsPageManager.getAppletEnvBean(webLoader);
                if(bean != null){
                    String appid = bean.getAppid();
                    boolean debug = bean.isDebug();
                    for (String kv : keys) {
                        String value = Epth5PriDbUtil.getEpth5PriDbUtil(appid,debug).getPlatformPrivateParam(kv);
                        if(StorageApi.FUNS_MAP.containsKey(appid)){
                            Epth5PlatformParamTemplateFun fun =  StorageApi.FUNS_MAP.get(appid);
                            value = fun.onGetEpth5PriParam(value);
                        }
                        map.put(kv, value);
                    }
                }else {
                    throw new Exception("仅小程序可用");
                }

                return map;
            }
        }, new AsyncCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                callback.applySuccess(result);
            }

            @Override
            public void onFailed(Throwable ex) {
                callback.applyFail(ex.getMessage());
            }
        });
    }


    /**
     * 功能:获取平台参数，优先级：平台私有>平台分享>本地设置
     */
    public void getPlatformParam(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {
        // Lookup order per key: private param after the app's function, then platform share param,
        // then the LocalKVUtil "ejs_" entry. For example, if "theme" has no private value and the
        // share param is "dark", the result is "dark" and LocalKVUtil is not read.
        FrmAsynTask frmAsynTask = new FrmAsynTask();
        frmAsynTask.start(new Callable() {
            @Override
            public Object call() throws Exception {

                JSONArray key = param.optJSONArray("key");
                String[] keys = JsonUtil.parseJSONArray(key, new String[0]);

                Map<String, Object> map = new HashMap<>();

                Epth5Bean bean = Epth5AppletsPageManager.getAppletEnvBean(webLoader);
                if(bean != null){
                    String appid = bean.getAppid();
                    boolean debug = bean.isDebug();
                    // Declared once outside the loop and reassigned in the try for each key.
                    String value = "";
                    for (String kv : keys) {
                        // An exception from the private read or from the function is printed and
                        // does not fail the call; the empty checks below then run on whatever
                        // value holds at that point.
                        try {
                            value = Epth5PriDbUtil.getEpth5PriDbUtil(appid,debug).getPlatformPrivateParam(kv);
                            if(StorageApi.FUNS_MAP.containsKey(appid)){
                                Epth5PlatformParamTemplateFun fun =  StorageApi.FUNS_MAP.get(appid);
                                value = fun.onGetEpth5PriParam(value);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        if(TextUtils.isEmpty(value)){
                            value = Epth5ShareDbUtil.getPlatformShareParam(kv);
                        }
                        if(TextUtils.isEmpty(value)){
                            // Unlike getItem, this LocalKVUtil fallback is used while an applet
                            // bean is present.
                            LocalKVUtil localKVUtil = LocalKVUtil.INSTANCE;
                            value = localKVUtil.getConfigValue("ejs_" + kv);
                        }

                        map.put(kv, value);
                    }
                }else {
                    throw new Exception("仅小程序可用");
                }

                return map;
            }
        }, new AsyncCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                callback.applySuccess(result);
            }

            @Override
            public void onFailed(Throwable ex) {
                callback.applyFail(ex.getMessage());
            }
        });
    }


    /**
     * Process-wide, held only in memory and public. setLongCache is the only writer in this class,
     * and nothing here reads it.
     */
    public static final Map<String, String> longCacheMap = new HashMap<>();

    /**
     * 功能:设置长久缓存
     */
    public void setLongCache(IEJSFragment webLoader, EJSWebView mWebView, final JSONObject param, final Callback callback) {
        // Runs on the calling thread, not in a task; a later key overwrites an earlier entry with
        // the same name.
        Iterator<String> iterator = param.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = param.optString(key);
            longCacheMap.put(key, value);
        }
        callback.applySuccess();
    }


    /**
     * An unknown name falls to default, and no callback is called, so the page never gets a reply.
     */
    @Override
    public void callMethod(String methodName, IEJSFragment webLoader, EJSWebView mWebView, JSONObject param, Callback callback) {
        switch (methodName) {
            case "getBusinessRestUrl":
                getBusinessRestUrl(webLoader, mWebView, param, callback);
                break;
            case "getItem":
                getItem(webLoader, mWebView, param, callback);
                break;
            case "setItem":
                setItem(webLoader, mWebView, param, callback);
                break;
            case "removeItem":
                removeItem(webLoader, mWebView, param, callback);
                break;
            case "clear":
                clear(webLoader, mWebView, param, callback);
                break;
            case "setShareItem":
                setShareItem(webLoader, mWebView, param, callback);
                break;
            case "getShareItem":
                getShareItem(webLoader, mWebView, param, callback);
                break;
            case "removeShareItem":
                removeShareItem(webLoader, mWebView, param, callback);
                break;
            case "getPlatformShareParam":
                getPlatformShareParam(webLoader, mWebView, param, callback);
                break;
            case "getPlatformPrivateParam":
                getPlatformPrivateParam(webLoader, mWebView, param, callback);
                break;
            case "getPlatformParam":
                getPlatformParam(webLoader, mWebView, param, callback);
                break;
            case "setLongCache":
                setLongCache(webLoader, mWebView, param, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Lists the same twelve names the switch handles; a new handler needs an entry in both places.
     */
    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("getBusinessRestUrl");
        methodNames.add("getItem");
        methodNames.add("setItem");
        methodNames.add("removeItem");
        methodNames.add("clear");
        methodNames.add("setShareItem");
        methodNames.add("getShareItem");
        methodNames.add("removeShareItem");
        methodNames.add("getPlatformShareParam");
        methodNames.add("getPlatformPrivateParam");
        methodNames.add("getPlatformParam");
        methodNames.add("setLongCache");
        return methodNames;
    }
}
