/*
 * Loads groups and group members by routing requests through PluginRouter to
 * "contact.provider.serverOperation", with the operation named in the "method" parameter. Each
 * JSON reply is turned into beans by one Gson instance that the model keeps. Failures pass
 * unchanged to the caller's callback. A null callback is accepted on every path, so a request can
 * be fired without a listener.
 */
package com.quaralia.app.widget.chooseperson.model;

import android.content.Context;

import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseGroupModule;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseGroupModuleModel implements IChooseGroupModule.IModel {

    private final Gson gson;

    public ChooseGroupModuleModel() {
        gson = new Gson();
    }

    @Override
    public void requestGroupList(Context context, int groupType, SimpleCallBack<List<GroupBean>> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getGroupList");
        // 1 表示公共群组
        params.put("type", groupType == 1 ? "public" : "");

        PluginRouter.getInstance().route(EpointUtil.getApplication(),
                "contact.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject t) {
                        List<GroupBean> groups = null;
                        // A missing "grouplist" key makes getAsJsonArray and then gson return
                        // null. A non-array value throws inside getAsJsonArray and is caught. Both
                        // cases end in the empty list below, so a successful callback never
                        // receives null.
                        try { // 使用Gson转Java对象
                            JsonArray infolistArray = t.getAsJsonArray("grouplist");
                            groups = gson.fromJson(infolistArray, new TypeToken<List<GroupBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (groups == null) {
                            groups = new ArrayList<>();
                        }
                        if (callBack != null) {
                            callBack.onResponse(groups);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorBody) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMsg, errorBody);
                        }
                    }
                });
    }

    @Override
    public void requestGroupMemberList(Context context, String groupGuid, int groupType, SimpleCallBack<List<GroupUserBean>> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getGroupMemberList");
        // Same rule as the group list: 1 maps to "public", and anything else maps to "".
        if (groupType == 1) {
            params.put("type", "public");
        } else {
            params.put("type", "");
        }
        params.put("groupguid", groupGuid);

        PluginRouter.getInstance().route(EpointUtil.getApplication(),
                "contact.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject t) {
                        List<GroupUserBean> users;
                        // instanceof is false for a missing key or a JSON null, so a reply without
                        // a userlist array gives an empty list instead of an error.
                        if ((t.get("userlist") instanceof JsonArray)) {
                            JsonArray userlist = t.getAsJsonArray("userlist");
                            users = gson.fromJson(userlist, new TypeToken<List<GroupUserBean>>() {
                            }.getType());
                        } else {
                            users = new ArrayList<>();
                        }
                        if (callBack != null) {
                            callBack.onResponse(users);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorBody) {
                        if (callBack != null) {
                            callBack.onFailure(errorCode, errorMsg, errorBody);
                        }
                    }
                });
    }
}
