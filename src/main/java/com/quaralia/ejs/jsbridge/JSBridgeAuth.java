/*
 * Implements the authorization and dispatch side of the JS bridge for one web container. It holds
 * the per-page state: custom module registrations, the URL they were registered for, the
 * auth-success flag, and whether auth is enabled at all. callJava splits a packed call into port
 * id, module, method and body. It then re-checks the page's domain, checks that the API is
 * available and exists, and records any callback names in a static port map keyed by port id.
 * Last, it dispatches to the module's implementation, trying custom registrations before the
 * global JSBridge map. Domain checks compare a URL's host exactly against the authorize domains
 * from ICommonInfoProvider.
 */
package com.quaralia.ejs.jsbridge;

import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSBridgeAuth {

    @Deprecated
    private Map<String, HashMap<String, Method>> ejsCustomMethods = new HashMap<>();
    private Map<String, IBridgeImpl> customRegisteredApiMap = new HashMap<>();
    private String registerUrl;
    private volatile boolean authSuccess = false;
    /**
     * Read once when the instance is built, and true only when the resource string is exactly "1".
     */
    private boolean authEnable = "1".equals(EpointUtil.getApplication().getString(R.string.ejs_auth_enable));

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public boolean isAuthSuccess() {
        return authSuccess;
    }

    public void setAuthSuccess(boolean authSuccess) {
        this.authSuccess = authSuccess;
    }

    public boolean isAuthEnable() {
        return authEnable;
    }

    /**
     * True only when the URL's host exactly matches one of the configured authorize domains.
     */
    public boolean isSysDomain(String pageUrl) {
        return !notInSysAuthDomains(pageUrl);
    }

    /**
     * A null bean counts as outside the authorize domains, so the result is false.
     */
    public boolean isAuthEnableAndIsSysDomain(EJSBean ejsBean) {
        return authEnable && !notInSysAuthDomains(ejsBean);
    }

    @Deprecated
    public Map<String, HashMap<String, Method>> getCustomEjsMethods() {
        return ejsCustomMethods;
    }

    public Map<String, IBridgeImpl> getCustomRegisteredApiMap() {
        return customRegisteredApiMap;
    }

    /**
     * 注册自定义模块的 API 实现类
     *
     * @param moduleName
     * @param clazz      包含可用方法的接口类
     */
    @SuppressWarnings("All")
    @Deprecated
    public void register(String moduleName, Class<? extends IBridgeImpl> clazz) {
        // Only the first registration of a module name is stored, and later calls with the same
        // name are ignored. The instance comes from the no-arg constructor. If creating it fails,
        // the error is printed and neither map changes.
        try {
            if (!ejsCustomMethods.containsKey(moduleName)) {
                IBridgeImpl instance = clazz.newInstance();
                ejsCustomMethods.put(moduleName, JSBridge.getAllMethod(clazz));
                customRegisteredApiMap.put(moduleName, instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRegister(String url, String moduleName) {
        // Both conditions must hold: the URL equals the registered URL, where two nulls also count
        // as equal, and the module is in the custom method map.
        return TextUtils.equals(registerUrl, url) && ejsCustomMethods.containsKey(moduleName);
    }

    public void unRegister() {
        // Clears the auth flag and the registration URL, then empties and drops both custom module
        // maps.
        authSuccess = false;
        registerUrl = null;
        ejsCustomMethods.clear();
        ejsCustomMethods = null;

        customRegisteredApiMap.clear();
        customRegisteredApiMap = null;
    }

    /**
     * Created lazily on the first callJava call and reused by recordJsApiCalled.
     */
    private Gson gson;

    @Deprecated
    @SuppressWarnings("All")
    public String callJava(IEJSFragment ejsFragment, String packParam) {
        if (ejsFragment == null
                || ejsFragment.getEjsWebView() == null) {
            // Returns a plain message without firing a callback, because there is no web view to
            // deliver one to.
            return "EJSContainer is null";
        }

        if (gson == null) {
            gson = new Gson();
        }

        // Element 0 is the port id that keys the callback and the port map. When fewer than four
        // parts come back, element 1 is used as the failure text.
        String[] packData = JSBridge.parseUrl(packParam);
        Callback callback = new Callback(packData[0], ejsFragment.getEjsWebView());
        try {
            if (packData.length < 4) {
                callback.applyFail(packData[1]);
                return packData[1];
            }
            String moduleName = packData[1];
            String ejsMethodName = packData[2];
            String body = packData[3];

            // 跳转外部页面或者首次使用该接口 就需要校验权限
            if (ejsFragment.getWebloaderControl() != null
                    && ejsFragment.getWebloaderControl().pageLoad != null
                    && ejsFragment.getWebloaderControl().pageLoad.getHistoryUrl() != null
                    && ejsFragment.getWebloaderControl().pageLoad.getHistoryUrl().size() > 1) {
                // Once the history holds more than one URL, the newest entry is checked. If its
                // host is outside the authorize domains, authSuccess drops to false, so an earlier
                // success does not carry over to another system. This step can only clear the
                // flag, never set it.
                List<String> historyUrl = ejsFragment.getWebloaderControl().pageLoad.getHistoryUrl();
                boolean isOpenNewOrAnotherSys = notInSysAuthDomains(historyUrl.get(historyUrl.size() - 1));
                authSuccess = authSuccess && !isOpenNewOrAnotherSys;
            }

            // Applet environment pages skip auth. No shown code sets authEnable back, so it stays
            // false for the rest of this instance's life.
            if (Epth5AppletsPageManager.isAppletsEnvPage(ejsFragment)){
                //Epth5AppletsPageEnvView（h5applets） 无需鉴权
                authEnable = false;
                authSuccess = true;
            }

            // API 可用性校验
            int result = JSApiEnable.canIUse(ejsFragment, moduleName, ejsMethodName);
            // A negative code from canIUse means unavailable, and the code is turned into readable
            // reason text.
            if (result < 0) {
                String errorMsg = moduleName + "." + ejsMethodName + "，不可用：" + JSApiEnable.getUnavailableReason(result);
                callback.applyFail(errorMsg);
                return errorMsg;
            }

            if (!JSApiEnable.isJsApiExists(this, moduleName, ejsMethodName)) {
                // The fixed code -10 supplies the reason text used when the module or method is
                // not found.
                String errorMsg = JSApiEnable.getUnavailableReason(-10);
                callback.applyFail(errorMsg);
                return errorMsg;
            }

            // The probe is case-insensitive, but extraction looks for the exact keys
            // "callbackFunc" and "callbackIframeUUid". A body that only has "CallbackFunc" passes
            // the probe, yields "", and stores nothing.
            if (body.toLowerCase().contains("callbackfunc")) {
                addApiPort(packData[0], getCallBackFunc(body));
            }
            if (body.toLowerCase().contains("callbackiframeuuid")) {
                // The suffix lets the callback name and the iframe id for the same call sit side
                // by side in the port map.
                addApiPort(packData[0] + "_iframeuuid", getCallbackIframeUid(body));
            }

            // When no implementation is found, no callback fires and the method returns "".
            if (getRegisteredApi(moduleName) != null) {
                JSBridge.callNewAndroidMethod(getRegisteredApi(moduleName), ejsMethodName, ejsFragment, body, callback);
            }
        } catch (Exception e) {
            // Any exception after the callback is built is reported through it, and the method
            // still returns "".
            callback.applyFail("API 调用失败错误信息：" + e.getMessage());
        }
        return "";
    }

    protected void recordJsApiCalled(IEJSFragment ejsFragment, String ejsJsApi, boolean successOrFail) {
        // Builds a usage log entry. "belong" is "1" on applet pages, with the applet id as guid,
        // and "2" elsewhere, with the bean's h5appguid or "H5" as guid. "successorfail" is "1" or
        // "0". The entry is serialized with the shared gson and routed as a "write" of type "4".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ejsapi", ejsJsApi);
        if (Epth5AppletsPageManager.isAppletsEnvPage(ejsFragment)) {
            paramsMap.put("belong", "1");
            paramsMap.put("guid", Epth5AppletsPageManager.getEnvAppletsId(ejsFragment));
        } else {
            paramsMap.put("belong", "2");
            if (ejsFragment.getEJSBean() != null && !TextUtils.isEmpty(ejsFragment.getEJSBean().h5appguid)) {
                paramsMap.put("guid", ejsFragment.getEJSBean().h5appguid);
            } else {
                paramsMap.put("guid", "H5");
            }
        }
        paramsMap.put("successorfail", successOrFail ? "1" : "0");

        Map<String, String> json = new HashMap<>();
        json.put("method", "write");
        json.put("log", gson.toJson(paramsMap));
        json.put("type", "4");//支持业务统计
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "dailyrecords.provider.localOperation", json, null);
    }

    public IBridgeImpl getRegisteredApi(String moduleName) {
        // Custom registrations take precedence over the global JSBridge.registeredApiMap when both
        // use the same module name.
        if (customRegisteredApiMap.get(moduleName) != null) {
            return customRegisteredApiMap.get(moduleName);
        } else {
            return JSBridge.registeredApiMap.get(moduleName);
        }
    }

    static synchronized String getPortCallBackFunc(String key) {
        // Works as a one-shot read: a non-empty value is removed as it is returned. A missing or
        // empty entry gives "".
        if (apiPortMap != null && apiPortMap.containsKey(key)) {
            String ret = apiPortMap.get(key);
            if (TextUtils.isEmpty(ret)) {
                return "";
            }
            apiPortMap.remove(key);
            return ret;
        }
        return "";
    }

    /**
     * Static and shared by every instance, and guarded by the class lock of the synchronized
     * static methods. It is created on the first addApiPort call.
     */
    private static Map<String, String> apiPortMap;

    static synchronized private void addApiPort(String key, String callBackFunc) {
        if (apiPortMap == null) {
            apiPortMap = new HashMap<>();
        }
        // Empty names are skipped, so a body without the key does not overwrite an earlier entry
        // for the same port.
        if (!TextUtils.isEmpty(callBackFunc)) {
            apiPortMap.put(key, callBackFunc);
        }
    }

    static synchronized private String getCallBackFunc(String body) {
        return getCallBackFuncFromParams(body, "callbackFunc");
    }

    static synchronized private String getCallbackIframeUid(String body) {
        return getCallBackFuncFromParams(body, "callbackIframeUUid");
    }

    static synchronized private String getCallBackFuncFromParams(String body, String key) {
        try {
            // The body must be a JSON object, and anything else makes this return "". Values come
            // back through String.valueOf on Gson's map types, so the number 5 becomes "5.0".
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> map = gson.fromJson(body, type);
            Object value = map.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDomain(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                return uri.getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private boolean notInSysAuthDomains(EJSBean ejsBean) {
        if (ejsBean == null) {
            return true;
        }
        String pageUrl = ejsBean.pageUrl;
        return notInSysAuthDomains(pageUrl);
    }

    private boolean notInSysAuthDomains(String pageUrl) {
        // The match is exact and case-sensitive, so subdomains do not match. A URL without a host,
        // or an empty configured list, always counts as outside.
        String domain = getDomain(pageUrl);
        if (TextUtils.isEmpty(domain)) {
            return true;
        }
        String[] authDomains = EpointServiceLoader.get(ICommonInfoProvider.class).getEjsAuthorizeDomains();
        if (authDomains == null || authDomains.length == 0) {
            return true;
        }
        for (String host : authDomains) {
            if (TextUtils.equals(host, domain)) {
                return false;
            }
        }
        return true;
    }
}
