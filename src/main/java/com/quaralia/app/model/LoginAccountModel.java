/*
 * Fetches a login token from the SSO provider and the user's details from the contact provider,
 * each through the plugin router. Each request is sent only if ICommonInfoProvider reports that
 * plugin as enabled; otherwise the callback gets onResponse(null) at once, so callers must accept
 * a null result.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.quaralia.app.impl.ILoginAccount;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class LoginAccountModel implements ILoginAccount.IModel {

    @Override
    public void requestToken(Context context, String loginId, String password, Map<String, String> extra,
                             SimpleCallBack<JsonObject> callBack) {
        ICommonInfoProvider provider = EpointServiceLoader.get(ICommonInfoProvider.class);
        boolean ssoEnabled = provider.pluginEnable("sso");
        if (ssoEnabled) {
            Map<String, String> formData = new HashMap<>();
            if (extra != null) {
                // The extra entries are copied first, so the fixed keys below replace any entries
                // in extra with the same names.
                formData.putAll(extra);
            }

            formData.put("loginid", loginId);
            formData.put("password", password);
            formData.put("encrypttype", "2");
            formData.put("method", "getToken");

            // The callback goes straight to the router, so the caller gets the provider's reply
            // unchanged.
            PluginRouter.getInstance().route(context, "sso.provider.serverOperation", formData, callBack);
        } else {
            // With SSO off, null is reported as success, not as a failure.
            if (callBack != null) {
                callBack.onResponse(null);
            }
        }
    }

    @Override
    public void requestUserInfo(Context context, SimpleCallBack<JsonObject> callBack) {
        ICommonInfoProvider provider = EpointServiceLoader.get(ICommonInfoProvider.class);
        // The user-info request depends only on the contact plugin, independently of the SSO check
        // in requestToken.
        boolean contactEnabled = provider.pluginEnable("contact");

        if (contactEnabled) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "getuserinfo");

            PluginRouter.getInstance().route(context, "contact.provider.serverOperation", map, callBack);
        } else {
            if (callBack != null) {
                callBack.onResponse(null);
            }
        }
    }
}
