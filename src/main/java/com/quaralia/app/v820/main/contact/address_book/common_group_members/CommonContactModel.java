/*
 * Requests one page of starred users through the plugin router's contact server operation. The
 * parsed result is kept in starUserData for the presenter to read after the callback. Page index
 * and size are added to the request only when they are non-empty numeric strings; otherwise they
 * are left out. After a successful response the callback runs even if parsing failed, and
 * starUserData is then an empty list.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members;

import android.text.TextUtils;

import com.quaralia.app.v820.main.contact.bean.UsualFixBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.RegularUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：常用通讯录M层
 */
public class CommonContactModel {

    public final Gson gson = new Gson();
    /**
     * Replaced on each successful response. It stays null until the first one arrives, and the
     * presenter passes it on unchanged.
     */
    public List<UsualFixBean> starUserData;


    public List<UsualFixBean> getStarUserData() {
        return starUserData;
    }
    

    public void getStarUser(String curPageIndex, String curPageSize, SimpleCallBack<JsonObject> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "starUserList");
        map.put("photourl_optimize", "1");
        if (!TextUtils.isEmpty(curPageIndex) && RegularUtil.isNum(curPageIndex)) {
            map.put("currentpageindex", curPageIndex);
        }
        if (!TextUtils.isEmpty(curPageSize) && RegularUtil.isNum(curPageSize)) {
            map.put("pagesize", curPageSize);
        }
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "contact.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                try {
                    // userlist may arrive as a JSON string holding an array. Its unescaped
                    // string value, such as [{"a":1}], is then parsed.
                    String userList = jsonObject.get("userlist").toString();
                    // If userlist is absent, get returns null and the toString call above throws.
                    // The catch then turns this into an empty list.
                    if (jsonObject.get("userlist").isJsonPrimitive()) {
                        userList = jsonObject.get("userlist").getAsString();
                        starUserData = gson.fromJson(userList, new TypeToken<List<UsualFixBean>>() {
                        }.getType());
                    }else {
                        starUserData = gson.fromJson(jsonObject.getAsJsonArray("userlist"), new TypeToken<List<UsualFixBean>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty list, not null, reaches updateData. It shows the empty status on
                    // the first page and the no-more-data notice on later pages.
                    starUserData = new ArrayList<>();
                }
                if (callback != null) {
                    callback.onResponse(jsonObject);
                }
            }

            @Override
            public void onFailure(int i, String s, JsonObject jsonObject) {
                if (callback != null) {
                    callback.onFailure(i, s, jsonObject);
                }
            }
        });
    }
}
