/*
 * Keeps local copies of the user's own groups and of public groups, each with a parallel list of
 * member lists, and changes them through requests routed to the contact provider. requestGroupList
 * fetches the groups, clears the cached lists and then calls requestGroupMemberList, whose reply
 * setMemberList splits by group. Edits, deletes and member changes send one request and, on
 * success, patch the cached lists in place. Each callback receives null on success, so callers
 * read the data through the getters after onResponse. addGroupMember only works after
 * setAddMemberGroup has chosen the target group.
 */
package com.quaralia.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.impl.IGroup;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupModel implements IGroup.IModel {

    /**
     * Every request in this class goes to this route, and the "method" entry of the form map picks
     * the server operation.
     */
    private final String apiPath = "contact.provider.serverOperation";
    private final Context context;
    /**
     * Own groups as the server returned them; entry i here matches entry i of myMemberList, and
     * deleteGroup and setMemberList rely on that alignment.
     */
    private final List<Map<String, String>> myGroupList;
    private final List<Map<String, String>> publicGroupList;
    /**
     * One member list per own group, in the same order as myGroupList; each inner list ends with a
     * placeholder whose objectguid is "add".
     */
    private final List<List<Map<String, String>>> myMemberList;
    /**
     * One member list per public group, aligned with publicGroupList; it gets no "add"
     * placeholder.
     */
    private final List<List<Map<String, String>>> publicMemberList;
    private final Gson gson;
    /**
     * Target group for addGroupMember, set through setAddMemberGroup; a failed add resets it to
     * null, so the next add fails until it is set again.
     */
    private String addMemberGroup;

    public Context getContext() {
        return context;
    }

    public List<List<Map<String, String>>> getMyMemberList() {
        return myMemberList;
    }

    public String getAddMemberGroup() {
        return addMemberGroup;
    }

    public GroupModel(Context context) {
        this.context = context;
        myGroupList = new ArrayList<>();
        myMemberList = new ArrayList<>();
        publicGroupList = new ArrayList<>();
        publicMemberList = new ArrayList<>();
        gson = new Gson();
    }

    @Override
    public List<Map<String, String>> getMyGroupList() {
        return myGroupList;
    }

    @Override
    public List<Map<String, String>> getPublicGroupList() {
        return publicGroupList;
    }

    @Override
    public List<List<Map<String, String>>> getMyGroupMemberList() {
        return myMemberList;
    }

    @Override
    public List<List<Map<String, String>>> getPublicGroupMemberList() {
        return publicMemberList;
    }

    @Override
    public void requestMyGroupList(SimpleCallBack callBack) {
        requestGroupList(false, callBack);
    }

    @Override
    public void requestPublicGroupList(SimpleCallBack callBack) {
        requestGroupList(true, callBack);
    }

    @Override
    public void createGroup(String groupName, final SimpleCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "addMyGroup");
        map.put("groupname", groupName);

        // A successful create does not touch the cached lists directly; the whole own-group list
        // and its members are fetched again instead.
        PluginRouter.getInstance().route(context, apiPath, map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // The caller's callback is handed on, so it reports the result of the refresh
                // rather than of the create itself.
                requestMyGroupList(callBack);
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, jsonObject);
                }
            }
        });
    }

    @Override
    public void editGroup(final String groupguid, final String groupname, final SimpleCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "editMyGroup");
        map.put("groupguid", groupguid);
        map.put("groupname", groupname);

        PluginRouter.getInstance().route(context, apiPath, map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {

                // Only the cached copy is renamed, and only the first entry with a matching
                // groupguid; if none matches, the server is still changed and success is still
                // reported.
                for (int i = 0; i < myGroupList.size(); i++) {
                    if (TextUtils.equals(groupguid, myGroupList.get(i).get("groupguid"))) {
                        myGroupList.get(i).put("groupname", groupname);
                        break;
                    }
                }

                if (callBack != null) {
                    // A null result is passed because the updated data lives in the cached lists.
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, jsonObject);
                }
            }
        });
    }

    @Override
    public void deleteGroup(final String groupguid, final SimpleCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "deleteMyGroup");
        map.put("groupguid", groupguid);

        PluginRouter.getInstance().route(context, apiPath, map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                int index = -1;
                for (int i = 0; i < myGroupList.size(); i++) {
                    if (TextUtils.equals(groupguid, myGroupList.get(i).get("groupguid"))) {
                        index = i;
                        break;
                    }
                }

                // Removing the same index from both lists keeps group i and member list i aligned;
                // an unknown groupguid leaves the cache unchanged.
                if (index > -1) {
                    myGroupList.remove(index);
                    myMemberList.remove(index);
                }

                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, jsonObject);
                }
            }
        });
    }

    @Override
    public void deleteGroupMember(final String groupguid, final String userguid, final SimpleCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "deleteMyGroupMember");
        map.put("groupguid", groupguid);
        map.put("objectguid", userguid);

        PluginRouter.getInstance().route(context, apiPath, map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                int index = -1;
                for (int i = 0; i < myGroupList.size(); i++) {
                    if (TextUtils.equals(groupguid, myGroupList.get(i).get("groupguid"))) {
                        index = i;
                        break;
                    }
                }
                if (index > -1) {
                    // Only the first member with this objectguid is removed from that group's
                    // list.
                    for (int i = 0; i < myMemberList.get(index).size(); i++) {
                        if (TextUtils.equals(userguid, myMemberList.get(index).get(i).get("objectguid"))) {
                            myMemberList.get(index).remove(i);
                            break;
                        }
                    }
                }
                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, jsonObject);
                }
            }
        });
    }

    @Override
    public void addGroupMember(final String userguid, final SimpleCallBack callBack) {
        // Needs setAddMemberGroup first; without a target group the call fails at once with error
        // -1 and sends no request.
        if (addMemberGroup == null) {
            callBack.onFailure(-1, null, null);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("method", "addMyGroupMember");
        map.put("groupguid", addMemberGroup);
        map.put("objectguid", userguid);

        PluginRouter.getInstance().route(context, apiPath, map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // After the add, only this group's members are fetched again, with the own-group
                // type "", instead of reloading every group.
                Map<String, String> map = new HashMap<>();
                map.put("method", "getGroupMemberList");
                map.put("type", "");
                map.put("groupguid", addMemberGroup);

                PluginRouter.getInstance().route(context, apiPath, map, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject result) {

                        List<Map<String, String>> userList = new ArrayList<>();

                        // A missing or non-array userlist leaves the list empty, so the group ends
                        // up holding only the "add" placeholder.
                        if (result.get("userlist") instanceof JsonArray) {
                            userList = gson.fromJson(result.getAsJsonArray("userlist"),
                                    new TypeToken<List<Map<String, String>>>() {
                                    }.getType());
                        }

                        // The loop does not break, so every own group with this groupguid gets the
                        // new list.
                        for (int i = 0; i < myGroupList.size(); i++) {
                            if (TextUtils.equals(addMemberGroup, myGroupList.get(i).get("groupguid"))) {
                                // Clearing and refilling the existing inner list keeps its
                                // identity, so any holder of that list object sees the new
                                // members.
                                myMemberList.get(i).clear();
                                myMemberList.get(i).addAll(userList);

                                Map<String, String> addMember = new HashMap<>();
                                addMember.put("objectname", "添加人员");
                                addMember.put("objectguid", "add");
                                addMember.put("groupguid", addMemberGroup);
                                myMemberList.get(i).add(addMember);
                            }
                        }

                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg, JsonObject jsonObject) {
                        if (callBack != null) {
                            callBack.onFailure(errorNo, strMsg, jsonObject);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject jsonObject) {
                // Only a failed add clears the target; after success it stays set for further
                // adds.
                addMemberGroup = null;
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, jsonObject);
                }
            }
        });
    }

    @Override
    public void setAddMemberGroup(String groupguid) {
        this.addMemberGroup = groupguid;
    }

    /**
     * isPublic picks which pair of cached lists is replaced; on success the request continues into
     * requestGroupMemberList, so the callback fires only after both requests finish, or early when
     * there are no groups.
     */
    public void requestGroupList(final boolean isPublic, final SimpleCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "getGroupList");
        map.put("type", isPublic ? "public" : "");

        PluginRouter.getInstance().route(context, apiPath, map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // Gson returns null here when the reply has no grouplist array, which the next
                // check handles.
                List<Map<String, String>> groupList =
                        gson.fromJson(result.getAsJsonArray("grouplist"),
                                new TypeToken<List<Map<String, String>>>() {
                                }.getType());

                // In that case both cached lists keep their old contents and success is still
                // reported.
                if (groupList == null) {
                    if (callBack != null) {
                        callBack.onResponse(null);
                    }
                    return;
                }

                if (isPublic) {
                    // Member lists are cleared before the refill because setMemberList only
                    // appends; without this each reload would add a second set of member lists
                    // after the first.
                    publicMemberList.clear();
                    publicGroupList.clear();
                    publicGroupList.addAll(groupList);

                    // With no groups there are no members to fetch, so success is reported and the
                    // member request is skipped.
                    if (publicGroupList.isEmpty()) {
                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                        return;
                    }
                } else {
                    myMemberList.clear();
                    myGroupList.clear();
                    myGroupList.addAll(groupList);

                    // Same early exit for own groups, leaving myMemberList empty.
                    if (myGroupList.isEmpty()) {
                        if (callBack != null) {
                            callBack.onResponse(null);
                        }
                        return;
                    }
                }

                // A null groupguid asks for the members of all groups in one reply, which
                // setMemberList then splits by group.
                requestGroupMemberList(isPublic, null, callBack);
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject jsonObject) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, jsonObject);
                }
            }
        });
    }

    public void requestGroupMemberList(final boolean isPublic, String groupGuid, final SimpleCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "getGroupMemberList");
        map.put("type", isPublic ? "public" : "");
        map.put("groupguid", groupGuid);

        PluginRouter.getInstance().route(context, apiPath, map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                List<Map<String, String>> userList = new ArrayList<>();
                // A missing or non-array userlist becomes an empty list, so every group still gets
                // a member list.
                if (result.get("userlist") instanceof JsonArray) {
                    userList = gson.fromJson(result.getAsJsonArray("userlist"), new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                }
                setMemberList(isPublic, userList);

                if (callBack != null) {
                    callBack.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, JsonObject jsonObject) {
                // On failure the member lists are still rebuilt: public groups are dropped
                // entirely, while each own group gets a list holding only the "add" placeholder.
                setMemberList(isPublic, null);

                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg, jsonObject);
                }
            }
        });
    }

    /**
     * Appends one member list per cached group, in group order, to keep the lists aligned, so the
     * member list must be cleared first. Example: own groups A and B with users [u1 in A, u2 in B,
     * u3 in A] give A [u1, u3, add] and B [u2, add].
     */
    public void setMemberList(boolean isPublic, List<Map<String, String>> userList) {
        if (isPublic) {
            if (userList != null) {
                for (Map<String, String> group : publicGroupList) {
                    String groupguid = group.get("groupguid");
                    List<Map<String, String>> groupMember = new ArrayList<>();

                    for (Iterator<Map<String, String>> it = userList.iterator(); it.hasNext(); ) {
                        Map<String, String> user = it.next();
                        if (TextUtils.equals(groupguid, user.get("groupguid"))) {
                            groupMember.add(user);
                            // Matched users are removed from the passed list, which shrinks later
                            // scans; a user is placed only in the first group with that groupguid.
                            it.remove();
                        }
                    }

                    publicMemberList.add(groupMember);
                }
            } else {
                // A null list means the member request failed, so public groups are dropped as
                // well, leaving both public lists empty.
                publicGroupList.clear();
                publicMemberList.clear();
            }
        } else {
            // Runs even for a null list, so every own group always gets exactly one member list.
            for (Map<String, String> group : myGroupList) {
                String groupguid = group.get("groupguid");
                List<Map<String, String>> groupMember = new ArrayList<>();

                if (userList != null) {
                    for (Iterator<Map<String, String>> it = userList.iterator(); it.hasNext(); ) {
                        Map<String, String> user = it.next();
                        if (TextUtils.equals(groupguid, user.get("groupguid"))) {
                            groupMember.add(user);
                            it.remove();
                        }
                    }
                }

                // Each own group ends with an "add" entry for adding members
                Map<String, String> addMember = new HashMap<>();
                addMember.put("objectname", "添加人员");
                addMember.put("objectguid", "add");
                addMember.put("groupguid", groupguid);

                groupMember.add(addMember);

                this.myMemberList.add(groupMember);
            }
        }
    }
}
