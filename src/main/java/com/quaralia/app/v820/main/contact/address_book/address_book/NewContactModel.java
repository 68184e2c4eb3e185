/*
 * Fetches the dimension list through the plugin router's contact server operation and parses its
 * "dimensionslist" array into DimensionBean objects, kept in beans for getOuBean to return. The
 * caller's callback runs after parsing, so getOuBean already holds the new list when onResponse
 * fires. Router failures are passed straight through to the caller.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book;

import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewContactModel {

    public final Gson gson = new Gson();
    /**
     * Starts as an empty list and is replaced, not appended to, whenever a response parses.
     * getOuBean returns this same reference.
     */
    List<DimensionBean> beans = new ArrayList<>();

    public List<DimensionBean> getOuBean() {
        return beans;
    }

    public void getDimensionList(SimpleCallBack<JsonObject> simpleCallBack) {
        Map<String, String> map = new HashMap<>(1);
        map.put("method", "getDimensionList");
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "contact.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                try {
                    // A response without "dimensionslist" sets beans to null. A parse exception
                    // keeps the previous list, and the caller is told of the failure.
                    beans = gson.fromJson(jsonObject.getAsJsonArray("dimensionslist"), new TypeToken<List<DimensionBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (simpleCallBack != null) {
                        simpleCallBack.onFailure(-1, e.getMessage(), jsonObject);
                    }
                    return;
                }
                // This is reached only after a successful parse. The null check lets the request
                // be sent without a listener.
                if (simpleCallBack != null) {
                    simpleCallBack.onResponse(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, String s, JsonObject jsonObject) {
                if (simpleCallBack != null) {
                    simpleCallBack.onFailure(i, s, jsonObject);
                }
            }
        });
    }
}
