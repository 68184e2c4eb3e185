/*
 * Backs the SMS, password, device-code and device-check login screens with one object that issues
 * server calls and plugin routes and reports their outcomes through a SimpleCallBack. Direct REST
 * calls go through SystemApiCall, pass through Transformer.switchSchedulers and are answered in a
 * DataObserver, where most handlers turn an empty success into a failure with code -1. Token,
 * face-feature and user-info requests instead go through PluginRouter, and answer with a null
 * response when the needed plugin is disabled. The login id given to the constructor is shared
 * state, read by the password, face and network user-info requests.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginDeviceCheck;
import com.quaralia.app.impl.ILoginDeviceCode;
import com.quaralia.app.impl.ILoginPassword;
import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.app.v820.util.CacheUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.application.AppUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginCompatibleModel implements ILoginSmsValidate.IModel, ILoginPassword.IModel, ILoginDeviceCode.IModel, ILoginDeviceCheck.IModel {
    /**
     * Resolved once per instance in the initializer block below. getTabList reads it to build the
     * per-user cache key, and requestLocalUserInfo reads stored user info from it.
     */
    private final ICommonInfoProvider commonInfoProvider;
    /**
     * Read by requestToken, faceLogin and requestNetUserInfo instead of a parameter. It stays
     * empty when the no-argument constructor is used, so those calls then send an empty login id.
     */
    private String loginId = "";

    public String getLoginId() {
        return loginId;
    }

    public String getImPluginName() {
        return imPluginName;
    }

    private String imPluginName;

    {
        // Instance initializers run before either constructor body, so the provider is set
        // whichever constructor builds the object.
        commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
    }

    public LoginCompatibleModel() {
    }

    public LoginCompatibleModel(String loginId) {
        this.loginId = loginId;
    }

    @Override
    public void addReliableByFace(String loginid, String facetoken, SimpleCallBack<JsonObject> callBack) {
        // A success with a null body is rerouted to onError with -1 and the data_error text. The
        // caller therefore gets either a non-null object in onResponse or a call to onFailure.
        SystemApiCall.addReliableByFace(loginid, facetoken).compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onError(int code, String msg, JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onFailure(code, msg, jsonObject);
                }
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    onError(-1, AppUtil.getApplication().getString(R.string.data_error), jsonObject);
                    return;
                }

                if (callBack != null) {
                    callBack.onResponse(jsonObject);
                }
            }
        });
    }

    @Override
    public void addReliableDevice(String loginId, String password, String deviceCode, SimpleCallBack<JsonObject> callBack) {
        // Handled the same way as addReliableByFace: a null body becomes failure -1, and anything
        // else is forwarded unchanged.
        SystemApiCall.addReliableByDeviceCode(loginId, password, deviceCode).compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onError(int code, String msg, JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onFailure(code, msg, jsonObject);
                }
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    onError(-1, EpointUtil.getApplication().getBaseContext().getString(R.string.data_error), jsonObject);
                    return;
                }

                if (callBack != null) {
                    callBack.onResponse(jsonObject);
                }
            }
        });
    }

    @Override
    public void requestSimplifyUserInfo(boolean isCache, final SimpleCallBack<JsonObject> callBack) {
        // True answers at once from stored user info with no network call. False asks the server
        // about this instance's loginId.
        if (isCache) {
            requestLocalUserInfo(callBack);
        } else {
            requestNetUserInfo(callBack);
        }
    }

    @Override
    public void requestToken(Context context, String password, Map<String, String> params, SimpleCallBack<JsonObject> callBack) {
        // Without the sso plugin the callback gets onResponse(null), so a caller has to treat a
        // null result as "no SSO token step" rather than as an error.
        if (EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("sso")) {
            Map<String, String> newParams = new HashMap<>();
            if (params != null) {
                // Caller entries are copied first, so the four fixed keys written next win over
                // same-named caller keys. For example, a caller "method" value is replaced by
                // "getToken".
                newParams.putAll(params);
            }
            // The login id comes from the field, not from the caller, so the instance must have
            // been built with the right id.
            newParams.put("loginid", loginId);
            newParams.put("password", password);
            newParams.put("encrypttype", "2");
            newParams.put("method", "getToken");
            PluginRouter.getInstance().route(context, "sso.provider.serverOperation", newParams, callBack);
        } else if (callBack != null) {
            callBack.onResponse(null);
        }
    }

    @Override
    public void faceLogin(final Context context, final String faceToken, final SimpleCallBack<JsonObject> callBack) {
        // The face token travels in getToken's password slot with load type "34". The two SMS
        // login methods below use the same path with "32" and "33".
        getToken(context, loginId, faceToken, "34", callBack);
    }

    @Override
    public void getFaceFeature(Context context, SimpleCallBack<JsonObject> callBack) {
        // Face feature extraction is delegated to the arcface plugin. When that plugin is
        // disabled, the callback gets a null response instead.
        if (EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("arcface")) {
            Map<String, String> newParams = new HashMap<>();
            newParams.put("method", "getFaceFeature");
            PluginRouter.getInstance().route(context, "arcface.provider.operation", newParams, callBack);
        } else if (callBack != null) {
            callBack.onResponse(null);
        }
    }

    @Override
    public void requestSmsCode(String phone, String type, final SimpleCallBack<JsonObject> callBack) {
        Observable<BaseData<JsonObject>> sendSmsObservable = null;
        sendSmsObservable = SystemApiCall.sendSmsCode(phone, type);
        // If no observable is produced, no request is sent and the caller gets failure code 0 with
        // the input-parameter warning.
        if (sendSmsObservable != null) {
            sendSmsObservable.compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
                @Override
                protected void onError(int code, String msg, JsonObject jsonObject) {
                    if (callBack != null) {
                        // An error body with a "custom" member has that member unwrapped and
                        // parsed, so the caller receives the custom object instead of the outer
                        // error body.
                        if (jsonObject != null && jsonObject.has("custom")) {
                            String custom = jsonObject.get("custom").toString();
                            // A string-valued member prints as escaped, quoted JSON. Removing the
                            // backslashes and then the first and last characters turns "{\"a\":1}"
                            // into {"a":1}. The substring assumes those outer characters are the
                            // quotes.
                            if (custom.contains("\\")) {
                                String replace = custom.replace("\\", "");

                                custom = replace.substring(1, replace.length() - 1);
                            }
                            JsonObject jobject;
                            try {
                                // If parsing fails, an empty JsonObject is passed rather than
                                // null, so onFailure still gets a non-null body in this branch.
                                jobject = new Gson().fromJson(custom, JsonObject.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                jobject = new JsonObject();
                            }
                            callBack.onFailure(code, msg, jobject);
                        } else {
                            callBack.onFailure(code, msg, jsonObject);
                        }
                    }
                }

                @Override
                protected void onSuccess(JsonObject jsonObject) {
                    if (jsonObject == null) {
                        onError(-1, EpointUtil.getApplication().getBaseContext().getString(R.string.data_error), jsonObject);
                        return;
                    }

                    if (callBack != null) {
                        callBack.onResponse(jsonObject);
                    }
                }
            });
        } else if (callBack != null) {
            callBack.onFailure(0, EpointUtil.getApplication().getBaseContext().getString(R.string.wpl_warn_input_param_error), null);
        }
    }

    @Override
    public void verifySms(String phone, String smsCode, final SimpleCallBack<JsonObject> callBack) {
        SystemApiCall.verifySms(phone, smsCode).compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onError(int code, String msg, JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onFailure(code, msg, jsonObject);
                }
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    onError(-1, EpointUtil.getApplication().getBaseContext().getString(R.string.data_error), jsonObject);
                    return;
                }

                if (callBack != null) {
                    callBack.onResponse(jsonObject);
                }
            }
        });
    }

    @Override
    public void smsLoginByPhone(final Context context, String phone, String token, final SimpleCallBack<JsonObject> callBack) {
        // The phone number fills the loginid slot of getToken. smsLoginByLoginId below sends a
        // login id in the same slot with a different load type.
        getToken(context, phone, token, "32", callBack);
    }

    @Override
    public void smsLoginByLoginId(final Context context, String loginId, String token, final SimpleCallBack<JsonObject> callBack) {
        getToken(context, loginId, token, "33", callBack);
    }

    /**
     * Builds a fresh parameter map, so no caller extras are included. The token goes in
     * "password", the caller's type goes in "loadtype", and the version is fixed at "8.2.0".
     */
    public void getToken(Context context, String loginId, String facetoken, String tokentype, final SimpleCallBack<JsonObject> callBack) {
        if (EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("sso")) {

            Map<String, String> params = new HashMap<>();
            params.put("loginid", loginId);
            params.put("password", facetoken);
            params.put("encrypttype", "2");
            params.put("loadtype", tokentype);
            params.put("version", "8.2.0");

            params.put("method", "getToken");

            PluginRouter.getInstance().route(context, "sso.provider.serverOperation", params, callBack);
        } else if (callBack != null) {
            callBack.onResponse(null);
        }
    }


    @Override
    public void requestUserInfo(Context context, SimpleCallBack<JsonObject> callBack) {
        // Routed to the contact plugin. When that plugin is disabled, the callback gets a null
        // response.
        if (EpointServiceLoader.get(ICommonInfoProvider.class).pluginEnable("contact")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "getuserinfo");
            PluginRouter.getInstance().route(context, "contact.provider.serverOperation", params, callBack);
        } else if (callBack != null) {
            callBack.onResponse(null);
        }
    }

    @Override
    public void getTabList() {
        // Cache refresh with no callback: only a reply containing "tablist" overwrites the cache,
        // and any other reply or error leaves the cache untouched.
        SystemApiCall.getTabList().compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject jsonObject) {
                if (jsonObject != null && jsonObject.has("tablist")) {
                    // The key is built from the stored user's login id, so a user "u01" is cached
                    // under "tab_list_u01".
                    CacheUtil.writeCache("tab_list_" + commonInfoProvider.getUserInfo().optString("loginid"), jsonObject.get("tablist"));
                }
            }

            @Override
            protected void onError(int code, String msg, JsonObject jsonObject) {

            }
        });
    }

    @Override
    public void getTabList(final SimpleCallBack<JsonObject> callBack) {
        // This variant never hands tab data to the callback. The caller receives null and reads
        // the list from the same per-user cache.
        SystemApiCall.getTabList().compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onError(int code, String msg, JsonObject jsonObject) {
                if (callBack != null) {
                    // A network error counts as a failure only when no cached list exists for the
                    // current user. In that case only the code is passed, with a null message and
                    // body.
                    if (CacheUtil.getCacheIsNull("tab_list_" + commonInfoProvider.getUserInfo().optString("loginid"))) {
                        callBack.onFailure(code, null, null);
                    } else {
                        //当有缓存时，回调null
                        callBack.onResponse(null);
                    }
                }
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                if (jsonObject != null && jsonObject.has("tablist")) {
                    CacheUtil.writeCache("tab_list_" + commonInfoProvider.getUserInfo().optString("loginid"), jsonObject.get("tablist"));
                }

                if (callBack != null) {
                    // The caller gets a null response even when the reply lacked "tablist", in
                    // which case any older cached list stays in place.
                    callBack.onResponse(null);
                }
            }
        });
    }

    /**
     * 读取本地保存的用户信息
     */
    public void requestLocalUserInfo(final SimpleCallBack<JsonObject> callBack) {
        // Answered from stored data only, so the callback runs before this method returns.
        JSONObject userInfo = commonInfoProvider.getUserInfo();
        if (userInfo == null) {
            if (callBack != null) {
                callBack.onFailure(-1, EpointUtil.getApplication().getBaseContext().getString(R.string.wpl_warn_no_data), null);
            }
        } else {
            // Only displayname and photourl are copied. optString yields an empty string for
            // either key when it is missing.
            JsonObject json = new JsonObject();
            json.addProperty("displayname", userInfo.optString("displayname"));
            json.addProperty("photourl", userInfo.optString("photourl"));
            if (callBack != null) {
                callBack.onResponse(json);
            }
        }
    }

    /**
     * 从网络获取用户信息
     */
    public void requestNetUserInfo(final SimpleCallBack<JsonObject> callBack) {
        // Looks up the instance's loginId on the server. A null body becomes failure -1, and any
        // other reply is forwarded as is.
        SystemApiCall.checkLoginId(loginId).compose(Transformer.switchSchedulers()).subscribe(new DataObserver<JsonObject>() {
            @Override
            protected void onError(int code, String msg, JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onFailure(code, msg, jsonObject);
                }
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    onError(-1, EpointUtil.getApplication().getBaseContext().getString(R.string.data_error), jsonObject);
                    return;
                }

                if (callBack != null) {
                    callBack.onResponse(jsonObject);
                }
            }
        });
    }
}
