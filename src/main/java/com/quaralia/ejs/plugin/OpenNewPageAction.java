/*
 * Serves the "openNewPage" plugin action and picks its work from the "method" parameter. With no
 * method, it opens the page URL, either as an applet when the URL parses as an applet URI or in
 * the EJSWebLoader activity. The methods "setCookies" and "clearCookie" manage WebView session
 * cookies. Any other method does nothing and fires no callback. The static helpers also route
 * "plugin" scheme URIs to the plugin router.
 */
package com.quaralia.ejs.plugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.h5applets.common.Epth5Launcher;
import com.quaralia.ejs.impl.IAction;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.PluginAction;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OpenNewPageAction extends PluginAction implements IAction {

    @Override
    public void invoke(Context context, Map<String, String> params, SimpleCallBack<JsonObject> callBack) {
        // When checkNotNull rejects the map, nothing further runs here.
        if (checkNotNull(params, callBack)) {
            String pageUrl = params.get("pageurl");
            String orientation = params.get("orientation");
            String pageStyle = params.get("pagestyle");
            String applicationGuid = params.get("applicationguid");

            String method = params.get("method");
            // Defaults to "" when absent. Later, only the exact value "ejs" changes behaviour.
            String agent = params.containsKey("agent") ? params.get("agent") : "";

            if (TextUtils.isEmpty(method)){
                if (checkNotNull(pageUrl, callBack)) {
                    // Strips a leading byte-order mark, so URI and applet parsing see the real
                    // scheme.
                    if (pageUrl.startsWith("\ufeff")) {
                        pageUrl = pageUrl.substring(1);
                    }
                    try {
                        Intent intent;
                        Bundle bundle = new Bundle();

                        // 页面地址中的 ejs_orientation 参数优先于 orientation 参数
                        Uri uri = Uri.parse(pageUrl);
                        // Opaque URIs such as "mailto:x" are skipped, because Android's
                        // getQueryParameter throws on non-hierarchical URIs.
                        if (uri != null && uri.isHierarchical()) {
                            String paramOrientation = uri.getQueryParameter("ejs_orientation");
                            if (!TextUtils.isEmpty(paramOrientation)) {
                                orientation = paramOrientation;
                            }
                        }

                        Epth5UriBean epth5UriBean = Epth5UriBean.parse(pageUrl);
                        EJSBean ejsBean = new EJSBean(pageUrl);

                        if (!TextUtils.isEmpty(applicationGuid))
                            ejsBean.h5appguid = applicationGuid;
                        if (!TextUtils.isEmpty(orientation)) {
                            // The orientation goes into the bundle only when one was given, while
                            // the bean itself is always added.
                            ejsBean.orientation = StringUtil.parse2int(orientation, 1);
                            bundle.putInt("orientation", ejsBean.orientation);
                        }
                        if (!TextUtils.isEmpty(pageStyle)) {
                            ejsBean.pageStyle = StringUtil.parse2int(pageStyle, 1);
                        }
                        bundle.putSerializable("bean", ejsBean);

                        if (epth5UriBean != null) {
                            String envAppletsGuid = "";
                            String scene = "";
                            // The applet launcher gets an empty env guid and an empty scene. Its
                            // flag is true only when agent is "ejs".
                            Epth5Launcher.openAppletsByEpth5UriBean(context, epth5UriBean, TextUtils.equals(agent, "ejs"), envAppletsGuid, scene, bundle, null);
                        } else {
                            intent = new Intent(context, EJSWebLoader.class);
                            intent.putExtras(bundle);
                            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from an
                            // Application context.
                            if (context instanceof Application) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                        // Success is reported as soon as the launch is requested. Any exception
                        // from parsing or launching goes to dataError instead.
                        if (callBack != null)
                            callBack.onResponse(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dataError(callBack);
                    }
                }
            } else if (TextUtils.equals(method, "setCookies")){
                setCookies(params, context, callBack);
            } else if (TextUtils.equals(method, "clearCookie")) {
                clearCookie(context, callBack);
            }
        }
    }

    @Override
    public void setCookies(Map<String, String> params, Context context, SimpleCallBack<JsonObject> callBack) {
        String url = params.get("url");
        if (checkNotNull(url, callBack)){
            // Returns the rewritten URL to the caller under "result".
            String finalUrl = setCookies(context, url);
            JsonObject json = new JsonObject();
            json.addProperty("result", finalUrl);
            if (callBack != null)
                callBack.onResponse(json);
        }
    }

    @Override
    public void clearCookie(Context context, SimpleCallBack<JsonObject> callBack) {
        clearCookie(context);
        if (callBack != null)
            callBack.onResponse(null);
    }

    /**
     * 请使用自定义协议跳转。
     * @param context
     * @param customProtocol
     * @param bundle
     * @return 是否运行成功
     */
    public static boolean openPluginUri(Context context, String customProtocol, Bundle bundle) {
        Uri uri = Uri.parse(customProtocol);
        if (uri != null && uri.isHierarchical() && "plugin".equalsIgnoreCase(uri.getScheme())) {
            String pluginName = uri.getHost();
            Set<String> names = uri.getQueryParameterNames();
            Map<String, String> params = new HashMap<>(names.size());
            for (String key : names) {
                params.put(key, uri.getQueryParameter(key));
            }
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Object obj = bundle.get(key);
                    if (obj != null) {
                        params.put(key, obj.toString());
                    }
                }
            }
            if (!TextUtils.isEmpty(pluginName)) {
                PluginRouter.getInstance().route(context, pluginName, params, null);
                return true;
            }
        }
        return false;
    }

    public static String setCookies(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Older Android versions need CookieSyncManager.createInstance before getInstance can
            // be used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }

            String jsessionId = EpointServiceLoader.get(ICommonInfoProvider.class).getToken().optString("jsessionid");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Existing session cookies are dropped first. Then JSESSIONID and sid are both set to
            // the same token value for this URL.
            cookieManager.removeSessionCookie();// 移除
            cookieManager.setCookie(url, "JSESSIONID=" + jsessionId);
            cookieManager.setCookie(url, "sid=" + jsessionId);
            CookieSyncManager.getInstance().sync();

            String tokenUrl = url.replace("authorize", "authorize;jsessionid=" + jsessionId) + "&sid=" + jsessionId;
            return tokenUrl;
        } else {
            return url;
        }
    }

    public static void clearCookie(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Only session cookies are removed, so persistent cookies stay.
        cookieManager.removeSessionCookie();// 移除
    }
}
