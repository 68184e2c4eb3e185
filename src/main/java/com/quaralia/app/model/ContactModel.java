/*
 * Keeps two in-memory lists for a contact screen: the chain of parent organisation units
 * (parentOUList) and the current view's mix of units and users (ouAndUserList). Each request
 * method sends a map with a "method" key to a contact provider through PluginRouter, choosing
 * either "contact.provider.localOperation" or "contact.provider.serverOperation". Each reply is
 * parsed with Gson into lists of string maps that replace the stored list before the caller's
 * callback fires. On success the callback always gets null, so callers read the refreshed data
 * through the getters. requestOUAndUserList also trims or extends the parent chain through
 * updateParentOU.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.quaralia.app.R;
import com.quaralia.app.impl.IContact;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactModel implements IContact.IModel {
    private final Context            context;
    private final List<Map<String, String>> parentOUList;
    private final List<Map<String, String>> ouAndUserList;
    private final Gson gson;


    public ContactModel() {
        context = EpointUtil.getApplication();
        parentOUList = new ArrayList<>();
        ouAndUserList = new ArrayList<>();
        gson = new Gson();
    }

    public ContactModel(Context context) {
        this.context = context;
        parentOUList = new ArrayList<>();
        ouAndUserList = new ArrayList<>();
        gson = new Gson();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public List<Map<String, String>> getParentOUList() {
        return parentOUList;
    }

    @Override
    public List<Map<String, String>> getOUAndUserList() {
        return ouAndUserList;
    }

    @Override
    public void deleteRecentContact(final int positon, final SimpleCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "deleteRecentContacts");
        // Reads the userguid before routing, so an out-of-range position fails here and no request
        // is sent.
        map.put("userguid", ouAndUserList.get(positon).get("userguid"));
        PluginRouter.getInstance().route(context, "contact.provider.localOperation",
                map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                ouAndUserList.remove(positon);
                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject object) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorInfo, object);
                }
            }
        });
    }

    @Override
    public void requestParentOUList(String ouguid, final SimpleCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "getParentOUList");
        map.put("ouguid", ouguid);
        PluginRouter.getInstance().route(context, "contact.provider.serverOperation",
                map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                List<Map<String, String>> oulist = gson.fromJson(object.getAsJsonArray("infolist"),
                        new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                parentOUList.clear();
                parentOUList.addAll(oulist);
                // Reversal turns a returned order of [C, B, A] into [A, B, C] in the stored chain.
                Collections.reverse(parentOUList);
                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject object) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorInfo, object);
                }
            }
        });
    }

    @Override
    public void requestRecentContact(final SimpleCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "getRecentContacts");
        PluginRouter.getInstance().route(context, "contact.provider.localOperation",
                map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                List<Map<String, String>> oulist = gson.fromJson(object.getAsJsonArray("infolist"),
                        new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                ouAndUserList.clear();
                ouAndUserList.addAll(oulist);
                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject object) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorInfo, object);
                }
            }
        });
    }

    @Override
    public void requestOUAndUserList(final int sourceType, final Map<String, String> ouMap,
                                     final SimpleCallBack<JsonObject> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "getOUAndUserList");
        map.put("ouguid", ouMap == null ? "" : ouMap.get("ouguid"));

        String plugin = sourceType == 0 ? "contact.provider.localOperation" : "contact.provider.serverOperation";
        PluginRouter.getInstance().route(context, plugin, map,
                new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                // The reply carries two arrays, "oulist" for units and "userlist" for users, which
                // are combined into one list.
                List<Map<String, String>> oulist = gson.fromJson(object.getAsJsonArray("oulist"),
                        new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                List<Map<String, String>> userlist = gson.fromJson(object.getAsJsonArray("userlist"),
                        new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                ouAndUserList.clear();
                // When the contact_user_top string resource is "1", users are placed before units;
                // with any other value, units come first.
                if ("1".equals(context.getString(R.string.contact_user_top))) {
                    ouAndUserList.addAll(userlist);
                    ouAndUserList.addAll(oulist);
                } else {
                    ouAndUserList.addAll(oulist);
                    ouAndUserList.addAll(userlist);
                }
                // Runs after the list is filled, so the parent chain matches the unit whose
                // children were just loaded.
                updateParentOU(ouMap);
                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject object) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorInfo, object);
                }
            }
        });
    }

    /**
     * Treats parentOUList as a path. If ouMap is already in it, everything after it is dropped;
     * otherwise ouMap is appended. Matching uses Map equality, so it compares contents, not
     * identity.
     */
    public void updateParentOU(final Map<String, String> ouMap) {
        if (parentOUList == null) {
            return;
        }
        int index = parentOUList.indexOf(ouMap);
        if (index > -1) {
            if (parentOUList.size() > 1) {//大于1才有必要截取
                // Example: with [A, B, C] and ouMap B, index is 1 and subList(0, 2) leaves [A, B].
                // A copy is taken first because subList is a view that clear() would invalidate.
                ArrayList<Map<String, String>> list = new ArrayList<>(parentOUList.subList(0, index + 1));
                parentOUList.clear();
                parentOUList.addAll(list);
            }
        } else if (ouMap != null) {// 加到list里面
            parentOUList.add(ouMap);
        }
    }

    @Override
    public void synOrganization(SimpleCallBack simpleCallBack) {

    }
}
