/*
 * Handles SSO operations that need the server. invoke reads the method and its arguments from the
 * parameter map. It forwards to login, token refresh, logout or one-time code requests on the
 * model from getSsoModel. Subclasses swap the model by overriding that method.
 */
package com.quaralia.sso.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.PluginAction;
import com.quaralia.sso.impl.IServerAction;
import com.quaralia.sso.model.SsoModel;
import com.google.gson.JsonObject;

import java.util.Map;

public class ServerOperationAction extends PluginAction implements IServerAction {

    /**
     * Default model for every operation here; Rx2ServerOperationAction overrides it.
     */
    protected SsoModel getSsoModel() {
        return SsoModel.getInstance();
    }

    @Override
    public void invoke(Context context, Map<String, String> params, SimpleCallBack<JsonObject> callback) {
        // Arguments are read up front for every method, so absent keys reach the operations as
        // null.
        if (checkNotNull(params, callback)) {
            String method = params.get("method");
            String loginid = params.get("loginid");
            String password = params.get("password");
            String isForce = params.get("isforce");
            String isAutoLogout = params.get("isautologout");
            String encrypttype = params.get("encrypttype");
            if ("getToken".equalsIgnoreCase(method)) {
                getToken(context, params, loginid, password, encrypttype, callback);
            } else if ("refreshToken".equalsIgnoreCase(method)) {
                refreshToken(isAutoLogout, isForce, callback);
            } else if ("cancelToken".equalsIgnoreCase(method)) {
                cancelToken(callback);
            } else if ("refreshAuthCode".equalsIgnoreCase(method)) {
                refreshAuthCode(callback);
            } else {
                dataError(callback);
            }
        }
    }

    @Override
    public void getToken(Context context, Map<String, String> params, String loginid, String password, String encrypttype, SimpleCallBack<JsonObject> callback) {
        // With &&, password is checked only when loginid passes.
        if (checkNotNull(loginid, callback) && checkNotNull(password, callback)) {
            // Keys are removed from the caller's own map, which is changed in place. Anything left
            // over, such as isforce, is passed on as extra parameters; none left clears those of
            // an earlier login (an SMS login's loadtype would turn the password into a code).
            params.remove("loginid");
            params.remove("password");
            params.remove("method");
            params.remove("encrypttype");
            //剩余的参数作为额外参数交给SsoModel
            getSsoModel().setExtraParams(params);
            getSsoModel().getToken(context, loginid, password, encrypttype, callback);
        }
    }

    @Override
    public void refreshToken(String isAutoLogout, String isforce, SimpleCallBack<JsonObject> callback) {
        // Auto logout stays on unless isautologout is exactly "0"; null, empty or any other value,
        // such as "false", keeps it true.
        boolean isAuto = true;
        if (!TextUtils.isEmpty(isAutoLogout) && TextUtils.equals(isAutoLogout, "0")) {
            isAuto = false;
        }

        // Only isforce equal to "1" forces a refresh; null or any other value goes through
        // refreshTokenIfExpires instead.
        if (TextUtils.equals(isforce, "1")) {
            getSsoModel().refreshToken(isAuto, callback);
        } else {
            getSsoModel().refreshTokenIfExpires(isAuto, callback);
        }
    }

    @Override
    public void cancelToken(SimpleCallBack<JsonObject> callback) {
        getSsoModel().cancelAuthorize(callback);
    }

    @Override
    public void refreshAuthCode(SimpleCallBack<JsonObject> callback) {
        // refreshAuthCode maps to the model's getAuthCode; no arguments from the map are used.
        getSsoModel().getAuthCode(callback);
    }
}
