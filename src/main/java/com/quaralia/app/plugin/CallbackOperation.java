/*
 * Handles plugin calls by the "method" parameter, matched without regard to case: it refreshes the
 * stored user info, relays a change of app state, or returns request header values. Each branch
 * either answers the callback or passes it to dataError when the method is unknown or a parameter
 * is missing. The user-info refresh is asynchronous. It routes a request to the contact provider,
 * stores the returned JSON in the common info provider, and posts an EventBus event before it
 * forwards the response.
 */
package com.quaralia.app.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.HttpHelp;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.PluginAction;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CallbackOperation extends PluginAction {

    public static final String GET_HEADER_INFO = "getHeaderInfo";

    public static final String UPDATE_USER_INFO = "updateUserInfo";

    public static final String CHANGE_APP_STATE = "changeAppState";

    /**
     * 校验参数和回调
     *
     * @param context  当前上下文
     * @param params   接口调用参数，key-value格式
     * @param callBack 接口调用回调对象
     */
    @Override
    public void invoke(Context context, Map<String, String> params, SimpleCallBack<JsonObject> callBack) {
        if (!checkNotNull(params, callBack)) {
            return;
        }
        String method = params.get("method");
        // A null method falls through to dataError, because equalsIgnoreCase returns false for
        // null.
        if (UPDATE_USER_INFO.equalsIgnoreCase(method)) {
            updateUserInfo(context, callBack);
        } else if (CHANGE_APP_STATE.equalsIgnoreCase(method)) {
            changeAppState(params, callBack);
        } else if (GET_HEADER_INFO.equalsIgnoreCase(method)) {
            getHeaderInfo(callBack);
        } else {
            dataError(callBack);
        }
    }

    /**
     * Asks the contact plugin for the current user with method getuserinfo_v8 and
     * photourl_optimize set to "1". Both success and failure are passed on to the caller's
     * callback.
     */
    private void updateUserInfo(Context context, SimpleCallBack<JsonObject> callBack) {
        Map<String, String> map = new HashMap<>(2);
        map.put("method", "getuserinfo_v8");
        map.put("photourl_optimize", "1");
        PluginRouter.getInstance().route(context, "contact.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject t) {
                // A null body is forwarded without changing the stored user info and without
                // posting the event. A non-null body is stored first, so listeners of event 28673
                // can read the new value.
                if (t != null) {
                    String userInfo = t.toString();
                    EpointServiceLoader.get(ICommonInfoProvider.class).setUserInfo(userInfo);
                    EventBus.getDefault().post(new MessageEvent(28673));
                }
                callBack.onResponse(t);
            }

            @Override
            public void onFailure(int errorNo, String errorMessage, JsonObject errorJson) {
                callBack.onFailure(errorNo, errorMessage, errorJson);
            }
        });
    }

    private void changeAppState(Map<String, String> params, SimpleCallBack<JsonObject> callBack) {
        String added = params.get("added");
        String appId = params.get("applicationguid");
        // Both added and applicationguid must be non-empty. If either is missing or "", the call
        // goes to dataError and no event is posted.
        if (TextUtils.isEmpty(added) || TextUtils.isEmpty(appId)) {
            dataError(callBack);
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put("applicationguid", appId);
        map.put("added", added);
        // The change is broadcast as event 3271 carrying both values. The callback gets an empty
        // JSON object at once, without waiting for any listener.
        EventBus.getDefault().post(new MessageEvent(3271, map));
        callBack.onResponse(new JsonObject());
    }

    /**
     * Builds the reply from HttpHelp's current user token and mobile frame values, stored as the
     * properties usertoken and mobileframe.
     */
    private void getHeaderInfo(SimpleCallBack<JsonObject> callBack) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("usertoken", HttpHelp.INSTANCE.obtainUserTokenInfo());
        jsonObject.addProperty("mobileframe", HttpHelp.INSTANCE.obtainMobileFrameInfo());
        callBack.onResponse(jsonObject);
    }
}
