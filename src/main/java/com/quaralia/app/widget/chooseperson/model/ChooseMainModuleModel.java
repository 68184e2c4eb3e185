/*
 * Fetches recent contacts from "contact.provider.localOperation", and fetches user records for a
 * guid string from "contact.provider.serverOperation". Both go through PluginRouter with a
 * "method" parameter. After a server lookup, each returned record is sent back to the local
 * provider as a recent contact. Replies are parsed by one Gson kept by the model. Neither method
 * checks its callback for null, so callers must pass one.
 */
package com.quaralia.app.widget.chooseperson.model;

import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseMainModule;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseMainModuleModel implements IChooseMainModule.IModel {

    private final Gson gson;

    public ChooseMainModuleModel() {
        gson = new Gson();
    }

    @Override
    public void requestRecentContact(SimpleCallBack<List<UserBean>> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getRecentContacts");

        PluginRouter.getInstance().route(EpointUtil.getApplication(),
                "contact.provider.localOperation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject t) {
                        // If "infolist" is missing, getAsJsonArray gives null, gson returns null
                        // and the callback receives null rather than an empty list.
                        List<UserBean> contactsList = gson.fromJson(t.getAsJsonArray("infolist"), new TypeToken<List<UserBean>>() {
                        }.getType());
                        callBack.onResponse(contactsList);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorBody) {
                        callBack.onFailure(errorCode, errorMsg, errorBody);
                    }
                });
    }

    @Override
    public void requestSequenceId(String sequenceStr, SimpleCallBack<List<Map<String, String>>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getUserInfoList");
        // The whole sequenceStr goes into the "userguid" parameter as one string.
        params.put("userguid", sequenceStr);
        PluginRouter.getInstance().route(EpointUtil.getApplication(),
                "contact.provider.serverOperation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject t) {
                        // has() together with instanceof rejects both a missing key and a
                        // non-array value, and both of those answer with an empty list.
                        if (t.has("infolist") && t.get("infolist") instanceof JsonArray) {
                            JsonArray infolistArray = t.get("infolist").getAsJsonArray();
                            List<Map<String, String>> sequenceList = gson.fromJson(infolistArray, new TypeToken<List<Map<String, String>>>() {
                            }.getType());
                            if (sequenceList != null) {
                                // 同步记录到本地最近联系人
                                for (Map<String, String> sequenceMap : sequenceList) {
                                    // Each record gets a fresh map with "method" put first and the
                                    // record's own fields added after it. It is routed with a null
                                    // callback, so these writes are not awaited and their results
                                    // are not reported.
                                    Map<String, String> recorderMap = new HashMap<>();
                                    recorderMap.put("method", "addRecentContact");
                                    recorderMap.putAll(sequenceMap);
                                    PluginRouter.getInstance().route(EpointUtil.getApplication(),
                                            "contact.provider.localOperation", recorderMap, null);
                                }
                            }
                            // The parsed list is passed on even when it is null; only a non-null
                            // list is recorded locally.
                            callback.onResponse(sequenceList);
                        } else {
                            // Collections.emptyList is immutable, so a caller must copy it before
                            // adding to it.
                            callback.onResponse(Collections.emptyList());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorBody) {
                        callback.onFailure(errorCode, errorMsg, errorBody);
                    }
                });
    }
}
