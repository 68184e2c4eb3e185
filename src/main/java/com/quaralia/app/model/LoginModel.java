/*
 * Backs the main login flow: it gets tokens and user info through plugin routes, checks the user
 * through EmpApiCall.checkUser, syncs the gesture-password switch and clears stored login state.
 * One ICommonInfoProvider, resolved when the object is created, holds the user info, token, plugin
 * switches and the platform version that checkEMP saves. Network replies pass through
 * Transformer.switchSchedulers into DataObserver handlers, while plugin routes answer null when
 * their plugin is disabled.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILogin;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.component.lockpattern.util.LockPatternUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

public class LoginModel implements ILogin.IModel {
    /**
     * This field is declared above lastLoginId because field initializers run in declaration
     * order, and lastLoginId's initializer reads it.
     */
    private final ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
    private String imPluginName;
    /**
     * Captured once at construction. Later changes to the stored user info are not reflected here,
     * except that clearLoginInfo resets it to an empty string.
     */
    private String lastLoginId = mCommonInfoProvider.getUserInfo().optString("loginid");

    public String getImPluginName() {
        return imPluginName;
    }

    public LoginModel() {
    }

    @Override
    public String getLastLoginId() {
        return lastLoginId;
    }

    @Override
    public void clearLoginInfo() {
        // Clears the stored user info and token along with the cached id, so getLastLoginId
        // returns "" afterwards.
        mCommonInfoProvider.setUserInfo(null);
        mCommonInfoProvider.clearToken();
        lastLoginId = "";
    }

    @Override
    public void requestToken(Context mContext, String loginId, String password, Map<String, String> params, SimpleCallBack<JsonObject> callBack) {
        if (mCommonInfoProvider.pluginEnable("sso")) {
            Map<String, String> newParams = new HashMap<>();
            // Caller entries are copied first, so loginid, password, encrypttype and method always
            // override same-named caller keys.
            if (params != null) {
                newParams.putAll(params);
            }
            newParams.put("loginid", loginId);
            newParams.put("password", password);
            newParams.put("encrypttype", "2");
            newParams.put("method", "getToken");
            PluginRouter.getInstance().route(mContext, "sso.provider.serverOperation", newParams, callBack);
        } else if (callBack != null) {
            callBack.onResponse(null);
        }
    }

    @Override
    public void requestUserInfo(Context mContext, SimpleCallBack<JsonObject> callBack) {
        if (mCommonInfoProvider.pluginEnable("contact")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "getuserinfo");
            // Unlike LoginCompatibleModel, this also sends photourl_optimize "1" to the contact
            // plugin.
            params.put("photourl_optimize", "1");

            PluginRouter.getInstance().route(mContext, "contact.provider.serverOperation", params, callBack);
        } else if (callBack != null) {
            callBack.onResponse(null);
        }
    }

    @Override
    public void checkEnableGesturePassword(SimpleCallBack<JsonObject> callBack) {
        // When the network gesture check is off, no request is sent and the stored gesture status
        // stays as it was. The caller still gets a null response.
        if (VersionUtil.enableGestureNet()) {
            FrameApiCall.checkEnableGesturePassword().compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
                @Override
                protected void onError(int code, String msg, JsonObject jsonObject) {
                    if (callBack != null) {
                        callBack.onFailure(code, msg, jsonObject);
                    }
                }

                @Override
                protected void onSuccess(JsonObject jsonObject) {
                    if (jsonObject == null) {
                        onError(-1, EpointUtil.getApplication().getBaseContext().getString(R.string.status_data_error), jsonObject);
                        return;
                    }

                    // The server boolean is stored as "1" or "0" through LockPatternUtil. The
                    // caller receives null and reads the status from there.
                    LockPatternUtil.changeLockpatterStatus(jsonObject.get("enablegesturepassword").getAsBoolean() ? "1" : "0");

                    if (callBack != null) {
                        callBack.onResponse(null);
                    }
                }
            });
        } else if (callBack != null) {
            callBack.onResponse(null);
        }
    }

    @Override
    public void checkRestfulApiVersion() {

    }

    @Override
    public void checkEMP(Context context, String url, String tenantid, String loginId, SimpleCallBack callBack) {
        EmpApiCall.checkUser(loginId).compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onError(int i, String s, JsonObject jsonObject) {
                // The error body is dropped, so failures from this check always reach the caller
                // with a null object.
                if (callBack != null) {
                    callBack.onFailure(i, s, null);
                }
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    onError(-1, EpointUtil.getApplication().getBaseContext().getString(R.string.status_data_error), null);
                    return;
                }
                // Everything below, including saving the platform version, runs only when a
                // callback was supplied.
                if (callBack != null) {
                    String desc;
                    String version;

                    int code = jsonObject.get("code").getAsInt();
                    desc = jsonObject.get("desc").getAsString();

                    // A missing or non-primitive version, such as a JSON object or JSON null, is
                    // saved as "0". A reply with "version":"9" saves "9" to both the provider and
                    // the local key-value config.
                    if (jsonObject.has("version") && jsonObject.get("version") instanceof JsonPrimitive) {
                        version = jsonObject.get("version").getAsString();
                    } else {
                        version = "0";
                    }

                    // 保存平台版本
                    mCommonInfoProvider.setPlatformVersion(version);
                    LocalKVUtil.INSTANCE.setConfigValue("key_PlatformVersion", version);

                    // Codes 1001, 1002, 1003 and 1009 go to onFailure with the server's desc and
                    // the full body, and any other code goes to onResponse. For example, code 1002
                    // gives onFailure(1002, desc, json).
                    if (code == 1001 || code == 1002 || code == 1003 || code == 1009) {
                        callBack.onFailure(code, desc, jsonObject);
                    } else {
                        callBack.onResponse(jsonObject);
                    }
                }
            }
        });
    }

    @Override
    public void cleanPersonDb() {
        // Fire-and-forget: the route goes through the application context with a null callback,
        // and nothing happens when the message plugin is disabled.
        if (mCommonInfoProvider.pluginEnable("message")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "disconnectDb");
            PluginRouter.getInstance().route(EpointUtil.getApplication(), "message.provider.localOperation", params, null);
        }
    }
}
