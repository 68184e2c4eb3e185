/*
 * Backs the security settings screen. It fetches the device code from the system API for the
 * caller, and on construction loads the user's personal details through the contact plugin to
 * cache the mobile number in local key-value storage. The device-code request turns an empty
 * success into an error. The personal-detail request has no callback and ignores failures.
 */
package com.quaralia.app.model;

import com.quaralia.app.R;
import com.quaralia.app.impl.ISecuritySetting;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class SecuritySettingModel implements ISecuritySetting.IModel {

    public SecuritySettingModel() {
        // Starts the detail request during construction. The result only updates local storage, so
        // the constructor can return before the request finishes.
        getServerData();
    }

    @Override
    public void getDeviceCode(final SimpleCallBack<JsonObject> callback) {

        SystemApiCall.getDeviceCode()
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<JsonObject>() {

                    @Override
                    protected void onError(int errorNo, String errorMsg, JsonObject errorJson) {
                        if (callback != null) {
                            callback.onFailure(errorNo, errorMsg, errorJson);
                        }
                    }

                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        if (jsonObject == null) {
                            // A null payload is routed through onError with errorNo -1 and the
                            // data_error text, so callers see a single failure path.
                            onError(-1, EpointUtil.getApplication().getBaseContext().getString(R.string.data_error), jsonObject);
                        } else {
                            if (callback != null) {
                                callback.onResponse(jsonObject);
                            }
                        }
                    }
                });
    }

    @Override
    public void getServerData() {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("method", "getPersonalDetailInfo");
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "contact.provider.serverOperation", requestMap, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Missing fields become empty strings, so an answer without loginid stores the
                // number under the bare key _mobile.
                String loginId = response.has("loginid") ? response.get("loginid").getAsString() : "";
                String mobile = response.has("mobile") ? response.get("mobile").getAsString() : "";
                // The key is the login id followed by _mobile, so each account that signs in keeps
                // its own entry.
                LocalKVUtil.INSTANCE.setConfigValue(loginId + "_mobile", mobile);
            }

            // Failures are ignored, and any value stored earlier stays as it was.
            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject errorJson) {

            }
        });
    }
}
