/*
 * Holds the settings of one message type, whose id is read from the launching intent's "typeid"
 * extra, and sends each request through the plugin router to the message provider's local or
 * server operation. The two cached flags start at 0 and are filled by either info request, then
 * kept in step after a successful top or no-disturb change. Callers should load info first and
 * read the getters only after the callback's onResponse, which always passes null rather than
 * data. Failures are forwarded to the caller's callback unchanged, if one was given.
 */
package com.quaralia.app.model;

import android.content.Context;
import android.content.Intent;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMessageSet;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息设置model层
 */

public class MessageSetModel implements IMessageSet.IModel {
    private final Context context;

    public Context getContext() {
        return context;
    }

    /**
     * Taken from the intent extra "typeid" in the constructor; it is null if the extra is absent,
     * and every request sends it as the "typeid" parameter.
     */
    private final String typeId;

    public String getTypeId() {
        return typeId;
    }

    /**
     * Holds the value of "istop"; it stays 0 until one of the info requests succeeds or
     * setTopOrNot succeeds.
     */
    private int isTopLocal;

    /**
     * Holds the value read from the "isenable" field, and setNoDisturb writes its sent flag here
     * too.
     */
    private int isNoDisturbLocal;

    public MessageSetModel(Context context, Intent intent) {
        this.context = context;
        this.typeId = intent.getStringExtra("typeid");
    }

    @Override
    public int getIsTopLocal() {
        return isTopLocal;
    }

    @Override
    public int getIsNoDisturbLocal() {
        return isNoDisturbLocal;
    }

    @Override
    public void ignoreAll(SimpleCallBack simpleCallBack) {
        // Sends status "1" for the whole type; the caller's callback is handed straight to the
        // router, so the cached flags are not touched.
        Map<String, String> params = new HashMap<>();
        params.put("method", "setStatusByTypeid");
        params.put("typeid", typeId);
        params.put("status", "1");
        PluginRouter.getInstance().route(context, "message.provider.serverOperation", params, simpleCallBack);
    }

    @Override
    public void getMessageInfoFromLocal(final SimpleCallBack simpleCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getMsgWithTypeid");
        params.put("typeid", typeId);
        PluginRouter.getInstance().route(context, "message.provider.localOperation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Both keys must be present, because the next lines read them with getAsInt; a
                // reply missing either one is reported through this listener's own onFailure with
                // errorno 0 and the status_data_error text.
                if (data != null && data.has("istop") && data.has("isenable")) {
                    isTopLocal = data.get("istop").getAsInt();
                    isNoDisturbLocal = data.get("isenable").getAsInt();
                    if (simpleCallBack != null) {
                        // Success carries no payload, so the caller reads getIsTopLocal and
                        // getIsNoDisturbLocal afterwards.
                        simpleCallBack.onResponse(null);
                    }
                } else {
                    onFailure(0, context.getString(R.string.status_data_error), null);
                }
            }

            @Override
            public void onFailure(int errorno, String errormsg, JsonObject data) {
                if (simpleCallBack != null) {
                    simpleCallBack.onFailure(errorno, errormsg, data);
                }
            }
        });
    }

    @Override
    public void getMessageInfoFromServer(final SimpleCallBack simpleCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getEnableAndTop");
        params.put("typeid", typeId);
        PluginRouter.getInstance().route(context, "message.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Unlike the local request, only a null reply is routed to the error path here.
                if (data != null) {
                    isTopLocal = data.get("istop").getAsInt();
                    isNoDisturbLocal = data.get("isenable").getAsInt();
                    if (simpleCallBack != null) {
                        simpleCallBack.onResponse(null);
                    }
                } else {
                    onFailure(0, context.getString(R.string.status_data_error), null);
                }
            }

            @Override
            public void onFailure(int errorno, String errormsg, JsonObject data) {
                if (simpleCallBack != null) {
                    simpleCallBack.onFailure(errorno, errormsg, data);
                }
            }
        });
    }

    @Override
    public void setTopOrNot(final boolean isTop, final SimpleCallBack simpleCallBack) {
        Map params = new HashMap<>();
        params.put("method", "setMsgTop");
        params.put("typeid", typeId);
        // The flag goes out as a string, so true becomes "1" and false becomes "0".
        params.put("istop", isTop ? "1" : "0");
        PluginRouter.getInstance().route(context, "message.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // The cache changes only after the server accepts the change, so a failed request
                // leaves the previous flag in place.
                isTopLocal = isTop ? 1 : 0;
                if (simpleCallBack != null) {
                    simpleCallBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorno, String errormsg, JsonObject jsonObject) {
                if (simpleCallBack != null) {
                    simpleCallBack.onFailure(errorno, errormsg, jsonObject);
                }
            }
        });
    }

    @Override
    public void delete(SimpleCallBack simpleCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "deleteMsgByTypeId");
        params.put("typeid", typeId);
        // Like ignoreAll, the reply goes straight to the caller and the cached flags are not
        // changed.
        PluginRouter.getInstance().route(context, "message.provider.serverOperation", params, simpleCallBack);
    }

    @Override
    public void setNoDisturb(Boolean isNoDisturbBtn, final SimpleCallBack simpleCallBack) {
        // The button state is inverted: true sends "0" and false sends "1", and that same number
        // is cached on success. The Boolean is unboxed here, so it must not be null.
        final int isNoDisturb = isNoDisturbBtn ? 0 : 1;
        Map params = new HashMap<>();
        params.put("method", "setMsgNoDisturb");
        params.put("typeid", typeId);
        params.put("isnodisturb", isNoDisturb + "");
        PluginRouter.getInstance().route(context, "message.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                isNoDisturbLocal = isNoDisturb;
                if (simpleCallBack != null) {
                    simpleCallBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorno, String errormsg, JsonObject jsonObject) {
                if (simpleCallBack != null) {
                    simpleCallBack.onFailure(errorno, errormsg, jsonObject);
                }
            }
        });
    }


}
