/*
 * Holds the data for a two-section list of chat groups. parentList holds the section titles, and
 * memberList holds the two child lists, groupList and roomList, as the same list objects. Data is
 * requested through PluginRouter from the IM plugin named by IMAuthUtil. Each response replaces
 * the list contents in place, so the lists returned by the getters stay current.
 * requestGroupAndRoomList loads groups first and then either splits them into managed and joined
 * sets or loads rooms separately, depending on enableGroup. filterGroupAndRoomList narrows both
 * lists by a keyword against a snapshot taken on its first use after each load.
 */
package com.quaralia.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ChatGroupModel implements IChatGroup.IModel {

    private final Context context;
    private final Gson gson;

    /**
     * Section title maps under the key "title", one per child list in memberList.
     */
    private final List<Map<String, String>> parentList;
    private final List<List<Map<String, String>>> memberList;
    private final List<Map<String, String>> groupList;
    private final List<Map<String, String>> roomList;

    /**
     * Snapshots of the unfiltered lists for filterGroupAndRoomList. Null means no snapshot has
     * been taken since the last requestGroupAndRoomList.
     */
    private List<Map<String, String>> cacheGroupList, cacheRoomList;

    private String pluginName;

    public Context getContext() {
        return context;
    }

    public ChatGroupModel(Context context) {
        this.context = context;
        gson = new Gson();

        parentList = new ArrayList<>();
        memberList = new ArrayList<>();
        groupList = new ArrayList<>();
        roomList = new ArrayList<>();
        // The order matters: index 0 is groups and index 1 is rooms, matching the two entries
        // added to parentList.
        memberList.add(groupList);
        memberList.add(roomList);

        Map<String, String> groupItem = new HashMap<>();
        groupItem.put("title", context.getString(R.string.org_im_group));
        parentList.add(groupItem);

        Map<String, String> roomItem = new HashMap<>();
        roomItem.put("title", context.getString(R.string.org_im_room));
        parentList.add(roomItem);

        pluginName = IMAuthUtil.getInstance().getImPluginName();
        // With groups enabled, the two titles become managed and joined groups. groupList then
        // holds the managed groups and roomList the joined ones, as split by
        // requestGroupAndRoomList.
        if (IMAuthUtil.getInstance().enableGroup()) {
            pluginName = IMAuthUtil.getInstance().getImPluginName();
            parentList.clear();
            Map<String, String> managedGroupItem = new HashMap<>();
            managedGroupItem.put("title", "我管理的群");
            parentList.add(managedGroupItem);
            Map<String, String> joinedGroupItem = new HashMap<>();
            joinedGroupItem.put("title", "我加入的群");
            parentList.add(joinedGroupItem);
        }
    }

    @Override
    public List<Map<String, String>> getGroupList() {
        return groupList;
    }

    @Override
    public void requestGroupList(boolean isGroup, boolean requestServer, SimpleCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        if (isGroup) {
            params.put("method", "getGroupList");
        } else {
            params.put("method", "getRoomList");
        }
        // Picks the plugin operation: serverOperation fetches remotely, localOperation reads the
        // local copy.
        String operation = requestServer ? "serverOperation" : "localOperation";
        PluginRouter.getInstance().route(context, pluginName, "provider", operation, params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // The "infolist" array is read as string maps. If the key is absent, Gson yields
                // null, which the checks below treat as an empty result.
                List<Map<String, String>> resList = gson.fromJson(result.getAsJsonArray("infolist"), new TypeToken<List<Map<String, String>>>() {
                }.getType());
                if (isGroup) {
                    // The list is cleared even when resList is null, so entries from an earlier
                    // load never remain.
                    groupList.clear();
                    if (resList != null) {
                        groupList.addAll(resList);
                    }
                } else {
                    roomList.clear();
                    if (resList != null) {
                        roomList.addAll(resList);
                    }
                }
                if (callBack != null) {
                    // The caller gets null; the results are read through getGroupList and
                    // getRoomList.
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorcode, String message, JsonObject error) {
                // A failed server request is retried once against local data with the same
                // callback. Only a local failure reaches the caller.
                if (requestServer) {
                    requestGroupList(isGroup, false, callBack);
                } else if (callBack != null) {
                    callBack.onFailure(errorcode, message, error);
                }
            }
        });
    }

    @Override
    public void requestGroupAndRoomList(boolean requestServer, SimpleCallBack callBack) {
        // Dropping the snapshots makes the next filter call copy the newly loaded lists.
        cacheGroupList = null;
        cacheRoomList = null;
        requestGroupList(true, requestServer, new SimpleCallBack() {
            @Override
            public void onResponse(Object response) {
                // In group mode no room request is made. Every group that the user neither owns
                // (ownerid differs from the user's sequenceid) nor manages (ismanager is not "1")
                // moves to roomList. For example, ownerid "u2" with ismanager "0" for user "u1"
                // moves.
                if (IMAuthUtil.getInstance().enableGroup()) {
                    roomList.clear();
                    // Iterator.remove is used so entries can be taken out of groupList while it is
                    // being walked.
                    Iterator<Map<String, String>> iterator = groupList.iterator();
                    String sequenceid = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("sequenceid");
                    while (iterator.hasNext()) {
                        Map<String, String> item = iterator.next();
                        if (!TextUtils.equals(item.get("ownerid"), sequenceid) && !TextUtils.equals(item.get("ismanager"), "1")) {
                            // Moved entries get roomname and roomid copied from groupname and
                            // groupid, so the room section and the room filter can read them.
                            item.put("roomname", item.get("groupname"));
                            item.put("roomid", item.get("groupid"));
                            roomList.add(item);
                            iterator.remove();
                        }
                    }
                    if (callBack != null) {
                        callBack.onResponse(null);
                    }
                } else {
                    // Without group mode, rooms are fetched with the same server or local choice,
                    // including the local fallback on server failure.
                    requestGroupList(false, requestServer, new SimpleCallBack() {
                        @Override
                        public void onResponse(Object response) {
                            if (callBack != null) {
                                callBack.onResponse(null);
                            }
                        }

                        @Override
                        public void onFailure(int errorcode, String message, JsonObject error) {
                            if (callBack != null) {
                                callBack.onFailure(errorcode, message, error);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorcode, String message, JsonObject error) {
                if (callBack != null) {
                    callBack.onFailure(errorcode, message, error);
                }
            }
        });
    }

    @Override
    public void filterGroupAndRoomList(String key){
        // The snapshot is taken only on the first call after a load, so later keywords filter the
        // full data, not the previous result.
        if (cacheGroupList == null || cacheRoomList == null) {
            cacheGroupList = new ArrayList<>();
            cacheRoomList = new ArrayList<>();
            cacheRoomList.addAll(roomList);
            cacheGroupList.addAll(groupList);
        }

        List<Map<String, String>> tempRoomList = new ArrayList<>();
        List<Map<String, String>> tempGroupList = new ArrayList<>();
        // A null or empty key leaves both lists empty. Matching is a case-sensitive substring test
        // on roomname for rooms and groupname for groups.
        if (key != null && !TextUtils.equals(key, "")) {
            for (Map<String, String> item : cacheRoomList) {
                // Every cached room entry must carry roomname, or requireNonNull throws.
                if (Objects.requireNonNull(item.get("roomname")).contains(key)) {
                    tempRoomList.add(item);
                }
            }
            for (Map<String, String> item : cacheGroupList) {
                if (Objects.requireNonNull(item.get("groupname")).contains(key)) {
                    tempGroupList.add(item);
                }
            }
        }

        // Contents are replaced in place, keeping the list objects held in memberList and by the
        // adapters.
        roomList.clear();
        roomList.addAll(tempRoomList);
        groupList.clear();
        groupList.addAll(tempGroupList);
    }

    @Override
    public List<Map<String, String>> getRoomList() {
        return roomList;
    }

    @Override
    public List<Map<String, String>> getParentList() {
        return parentList;
    }

    @Override
    public List<List<Map<String, String>>> getMemberList() {
        return memberList;
    }

    @Override
    public String getPluginName() {
        return pluginName;
    }

    @Override
    public List<List<Map<String, String>>> getPublicGroupMemberList() {
        // Returns the same memberList as getMemberList.
        return memberList;
    }
}
