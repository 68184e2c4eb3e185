/*
 * Loads the list of every message type from the message provider's server operation and keeps it
 * in one list, which the screen reads through getAllMsgType. Each entry is a map parsed from the
 * reply's "infolist" array. A later no-disturb change picks an entry by its position in that list,
 * so the list must have been loaded before setNoDisturb is called.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.quaralia.app.impl.INotificationSetting;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息提醒设置中心model层
 */

public class NotificationSettingModel implements INotificationSetting.IModel {
    private final Context context;

    public Context getContext() {
        return context;
    }

    public NotificationSettingModel(Context context) {
        this.context = context;
    }

    /**
     * The same list instance is kept for the model's lifetime and is refilled in place, so a
     * reference returned by getAllMsgType sees each refresh.
     */
    private final List<Map<String, Object>> allMsgType = new ArrayList<>();

    @Override
    public List<Map<String, Object>> getAllMsgType() {
        return this.allMsgType;
    }

    @Override
    public void requestAllMsgType(final SimpleCallBack simpleCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getAllMsgType");
        PluginRouter.getInstance().route(context, "message.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                Gson gson = new Gson();
                // If the reply has no "infolist" array, Gson receives null and returns null, which
                // takes the failure branch below.
                List<Map<String, Object>> myMsgCards = gson.fromJson(data.getAsJsonArray("infolist"), new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                if (myMsgCards != null) {
                    // The old entries are replaced only when parsing produced a list; a failed
                    // parse leaves them as they were.
                    allMsgType.clear();
                    allMsgType.addAll(myMsgCards);
                    if (simpleCallBack != null) {
                        simpleCallBack.onResponse(null);
                    }
                } else {
                    if (simpleCallBack != null) {
                        // A reply that parsed to null is reported with errorno -1 and an empty
                        // message.
                        simpleCallBack.onFailure(-1, "", null);
                    }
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
    public void setNoDisturb(Boolean isNoDisturbBtn, final int postion, final SimpleCallBack simpleCallBack) {
        // As on the single-type screen, true sends "0" and false sends "1".
        final int isNoDisturb = isNoDisturbBtn ? 0 : 1;
        Map params = new HashMap<>();
        params.put("method", "setMsgNoDisturb");
        // The type id is taken from the entry at this index, so the index must lie within the
        // loaded list.
        params.put("typeid", String.valueOf(allMsgType.get(postion).get("typeid")));
        params.put("isnodisturb", isNoDisturb + "");
        PluginRouter.getInstance().route(context, "message.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // The entry is looked up by index again when the reply arrives, and its "isenable"
                // value becomes the Integer that was sent, so the list matches the server without
                // a reload.
                allMsgType.get(postion).put("isenable", isNoDisturb);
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
