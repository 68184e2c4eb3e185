/*
 * Wraps the contact-group server actions as requests sent through the plugin router to
 * "contact.provider.serverOperation", each built as a string map whose "method" entry picks the
 * action. The group-list and member-list requests keep their parsed results in fields, and callers
 * read those through getters once the callback fires. Every other request passes success on as a
 * null payload and failures on unchanged. Any callback may be null, and each forwarding step
 * checks for that. The cached fields stay null until a matching response arrives.
 */
package com.quaralia.app.v820.main.contact.group;

import android.content.Context;

import com.quaralia.app.v820.main.contact.bean.ContactData;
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

public class ContactGroupModel {

    /**
     * 通讯录联系人组数据
     */
    private List<Map<String, String>> groupData;

    /***
     * 通讯录数据
     */
    private ContactData data;
    /**
     * Context handed to every route call; fixed at construction.
     */
    public final Context context;
    public final Gson gson;

    /**
     * Used when no context is given: it takes the one returned by EpointUtil.getApplication(), so
     * the model can be built outside an Activity.
     */
    public ContactGroupModel() {
        context = EpointUtil.getApplication();
        gson = new Gson();
    }

    public ContactGroupModel(Context context) {
        this.context = context;
        gson = new Gson();
    }

    /**
     * Returns the list cached by the last getGroupData(type, callBack) response, or null if none
     * has arrived yet.
     */
    public List<Map<String, String>> getGroupData() {
        return groupData;
    }

    /**
     * [请求联系人组数据]
     *
     * @param type
     * @param callBack
     */
    public void getGroupData(String type, final SimpleCallBack<JsonObject> callBack) {
        // Initial capacity 2 matches the two entries put below.
        Map<String, String> map = new HashMap(2);
        map.put("method", "getgrouplist_v8");
        map.put("type", type);
        // The handler stores groupData before forwarding, so the caller's onResponse can already
        // read the list through getGroupData().
        PluginRouter.getInstance().route(context, "contact.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                try {
                    // Only the "grouplist" array is parsed, and each element becomes one
                    // string-to-string map.
                    groupData = gson.fromJson(jsonObject.getAsJsonArray("grouplist"), new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error replaces the previous list with an empty one, so the getter
                    // never returns the prior request's groups after a bad response.
                    groupData = new ArrayList<>();
                }
                // Unlike the other requests, this forwards the raw response object, and it does so
                // even after a parse error.
                if (callBack != null) {
                    callBack.onResponse(jsonObject);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject obj) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorMsg, obj);
                }
            }
        });
    }

    /**
     * Same field as getContactData(); both return the result of the last member request.
     */
    public ContactData getData() {
        return data;
    }

    /***
     * 通讯录数据请求
     *
     * @param groupGuid
     * @param callBack
     */
    public void getContactData(String groupGuid, final SimpleCallBack<JsonObject> callBack) {
        Map<String, String> map = new HashMap(3);
        map.put("method", "getGroupMemberList");
        // "type" is sent as an empty string for member lookups.
        map.put("type", "");
        map.put("groupguid", groupGuid);
        PluginRouter.getInstance().route(context, "contact.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                try {
                    // On a parse failure, data is cleared and the failure is reported to the caller.
                    data = gson.fromJson(jsonObject, new TypeToken<ContactData>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                    if (callBack != null) {
                        // Parse errors use code -1 with the exception message and the raw
                        // response, so callers handle them like server failures.
                        callBack.onFailure(-1, e.getMessage(), jsonObject);
                    }
                    // Returning here keeps onResponse from firing after onFailure for the same
                    // response.
                    return;
                }
                if (callBack != null) {
                    // Callers always receive null here and must read the parsed result through
                    // getData() or getContactData().
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject obj) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorMsg, obj);
                }
            }
        });
    }

    /***
     * 添加通讯录人员
     *
     * @param groupGuid
     * @param objectguid
     * @param callBack
     */
    public void addContactGroupData(String groupGuid, String objectguid, final SimpleCallBack<JsonObject> callBack) {
        Map<String, String> map = new HashMap(3);
        map.put("method", "addMyGroupMember");
        map.put("groupguid", groupGuid);
        // The display activity passes several user guids joined by ";" in this one value.
        map.put("objectguid", objectguid);
        PluginRouter.getInstance().route(context, "contact.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (callBack != null) {
                    // The server payload is dropped; callers learn only that the add succeeded.
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject obj) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorMsg, obj);
                }
            }
        });
    }

    /***
     * 删除常用联系人中的分组人员
     *
     * @param groupGuid
     * @param objectguid
     * @param callBack
     */
    public void delContactGroupData(String groupGuid, String objectguid, final SimpleCallBack<JsonObject> callBack) {
        Map<String, String> map = new HashMap(3);
        map.put("method", "deleteMyGroupMember");
        map.put("groupguid", groupGuid);
        map.put("objectguid", objectguid);
        PluginRouter.getInstance().route(context, "contact.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject obj) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorMsg, obj);
                }
            }
        });
    }

    /***
     * 删除常用联系人组
     *
     * @param groupGuid
     * @param callBack
     */
    public void delContactGroup(String groupGuid, final SimpleCallBack<JsonObject> callBack) {
        Map<String, String> map = new HashMap(2);
        map.put("method", "deleteMyGroup");
        map.put("groupguid", groupGuid);
        PluginRouter.getInstance().route(context, "contact.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject obj) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorMsg, obj);
                }
            }
        });
    }

    /***
     * 常用联系人组修改名称
     *
     * @param groupGuid
     * @param groupName
     * @param callBack
     */
    public void modifyContactGroupName(String groupGuid, String groupName, final SimpleCallBack<JsonObject> callBack) {
        Map<String, String> map = new HashMap(3);
        map.put("method", "editMyGroup");
        map.put("groupguid", groupGuid);
        map.put("groupname", groupName);
        PluginRouter.getInstance().route(context, "contact.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject obj) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorMsg, obj);
                }
            }
        });
    }

    /***
     * 添加常用联系人组
     *
     * @param groupName
     * @param callBack
     */
    public void addMyGroup(String groupName, final SimpleCallBack<JsonObject> callBack) {
        Map<String, String> map = new HashMap(3);
        map.put("method", "addMyGroup");
        map.put("groupname", groupName);
        // New groups are always created with type "personal".
        map.put("type", "personal");
        PluginRouter.getInstance().route(context, "contact.provider.serverOperation", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, JsonObject obj) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorMsg, obj);
                }
            }
        });
    }

    public ContactData getContactData() {
        return data;
    }
}
