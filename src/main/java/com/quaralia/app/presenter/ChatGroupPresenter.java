/*
 * Presenter for the group and room list. It acts as its own load callback, so the model reports
 * both stages of the list request back to onResponse or onFailure here. Create, update and delete
 * events edit the model's group and room lists in place, then redraw the view from the model's
 * parent and member lists. Taps are routed to the chat page of the model's plugin. onDestroy nulls
 * view and control, so callbacks check them before use.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IChatGroup;
import com.quaralia.app.model.ChatGroupModel;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SimpleCallBack so this object can be passed to the model as the load callback.
 */
public class ChatGroupPresenter implements IChatGroup.IPresenter, SimpleCallBack {
    private final IChatGroup.IModel model;
    private IPageControl control;
    private IChatGroup.IView view;

    public ChatGroupPresenter(IPageControl control, IChatGroup.IView view) {
        this.control = control;
        this.view = view;
        model = new ChatGroupModel(control.getContext());
    }

    @Override
    public void start() {
        updateData();
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void updateData() {
        // First stage of the load (true); onGetAllGroupsDone starts the second stage (false), and
        // each result returns through onResponse or onFailure.
        model.requestGroupAndRoomList(true, this);
    }

    /**
     * 第一阶段的群组和房间下载完毕后进行第二阶段请求
     */
    @Override
    public void onGetAllGroupsDone() {
        model.requestGroupAndRoomList(false, this);
    }

    /*
    创建组队，创建成功后接到的消息
     */
    @Override
    public void onCreateSuccess(Map<String, String> map) {
        // Type 2 appends to the group list and type 3 to the room list; any other type only hides
        // the status page.
        if (map == null) {
            return;
        }
        if (control != null) {
            control.getStatusPage().hideStatus();
        }
        if (TextUtils.equals("2", map.get("type"))) {
            model.getGroupList().add(map);
            if (view != null) {
                view.showGroupAndRoom(model.getParentList(), model.getMemberList());
            }
        } else if (TextUtils.equals("3", map.get("type"))) {
            model.getRoomList().add(map);
            if (view != null) {
                view.showGroupAndRoom(model.getParentList(), model.getMemberList());
            }
        }
    }

    /**
     * 更新组队名称，状态，介绍
     *
     * @param map map
     */
    @Override
    public void onUpdate(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String type = map.get("type");
        // The first entry whose id matches gets the new name and introduction; null values leave
        // the old ones. Types other than 2 or 3 reload everything through updateData.
        if ("2".equals(type)) {
            String groupId = map.get("groupid");
            String newName = map.get("groupname");
            String introduction = map.get("introduction");
            for (Map<String, String> group : model.getGroupList()) {
                if (TextUtils.equals(group.get("groupid"), groupId)) {
                    if (newName != null) {
                        group.put("groupname", newName);
                    }
                    if (introduction != null) {
                        group.put("introduction", introduction);
                    }
                    //更新填充内容
                    notifyGroup();
                    break;
                }
            }
        } else if ("3".equals(type)) {
            String roomId = map.get("roomid");
            String newName = map.get("roomname");
            String introduction = map.get("introduction");
            for (Map<String, String> room : model.getRoomList()) {
                if (TextUtils.equals(room.get("roomid"), roomId)) {
                    if (newName != null) {
                        room.put("roomname", newName);
                    }
                    if (introduction != null) {
                        room.put("introduction", introduction);
                    }
                    //更新填充内容
                    notifyGroup();
                    break;
                }
            }
        } else {
            updateData();
        }
    }

    /**
     * 解散组队
     *
     * @param room_team_Id room_team_Id
     * @param type         房间和群组类型，可不传，默认删除群和组，传1则只删群，传2只删组
     */
    @Override
    public void onDelete(String room_team_Id, String type) {
        // Here type 1 selects groups and type 2 rooms; an empty type tries groups first and
        // returns on a match without checking rooms.
        if ("1".equals(type) || TextUtils.isEmpty(type)) {
            for (Map<String, String> group : model.getGroupList()) {
                if (TextUtils.equals(group.get("groupid"), room_team_Id)) {
                    // Each removal inside the for-each loop is followed at once by return or
                    // break, because advancing the iterator after a structural change throws
                    // ConcurrentModificationException on standard lists.
                    model.getGroupList().remove(group);
                    //更新填充内容
                    notifyGroup();
                    return;
                }
            }
        }
        if ("2".equals(type) || TextUtils.isEmpty(type)) {
            for (Map<String, String> room : model.getRoomList()) {
                if (TextUtils.equals(room.get("roomid"), room_team_Id)) {
                    model.getRoomList().remove(room);
                    //更新填充内容
                    notifyGroup();
                    break;
                }
            }
        }
    }

    /**
     * 点击进入聊天界面
     *
     * @param memberList memberList
     * @param section    section
     * @param position   position
     */
    @Override
    public void clickItem(List<List<Map<String, String>>> memberList, int section, int position) {
        // Section 0 holds groups and section 1 rooms; for a room with roomid r1 the params carry
        // sequenceid r1 and usertype 2 when enableGroup is true, else 3.
        final Map<String, String> params = new HashMap<>();
        if (section == 0) {
            Map<String, String> group = memberList.get(section).get(position);
            params.put("method", "goChatting");
            params.put("sequenceid", group.get("groupid"));
            params.put("name", group.get("groupname"));
            params.put("usertype", "2");
        } else if (section == 1) {
            Map<String, String> group = memberList.get(section).get(position);
            params.put("method", "goChatting");
            params.put("sequenceid", group.get("roomid"));
            params.put("name", group.get("roomname"));
            params.put("usertype", IMAuthUtil.getInstance().enableGroup() ? "2" : "3");
        }
        // Success needs no action; a failure is toasted only while control is still set.
        PluginRouter.getInstance().route(control.getContext(), model.getPluginName(), "provider", "openNewPage", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (control != null) {
                    control.toast(errorMsg);
                }
            }
        });
    }

    /**
     * 点击进入聊天界面
     *
     * @param section  section
     * @param position position
     */
    @Override
    public void clickItem(int section, int position) {
        // Same as the overload above, but reads the entry from the model's own member list.
        final Map<String, String> params = new HashMap<>();
        if (section == 0) {
            Map<String, String> group = model.getMemberList().get(section).get(position);
            params.put("method", "goChatting");
            params.put("sequenceid", group.get("groupid"));
            params.put("name", group.get("groupname"));
            params.put("usertype", "2");
        } else if (section == 1) {
            Map<String, String> group = model.getMemberList().get(section).get(position);
            params.put("method", "goChatting");
            params.put("sequenceid", group.get("roomid"));
            params.put("name", group.get("roomname"));
            params.put("usertype", IMAuthUtil.getInstance().enableGroup() ? "2" : "3");
        }
        PluginRouter.getInstance().route(control.getContext(), model.getPluginName(), "provider", "openNewPage", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                if (control != null) {
                    control.toast(errorMsg);
                }
            }
        });
    }

    //region -----------------------------------模型部分代码-----------------------------------

    @Override
    public void onResponse(Object o) {
        // Success of either load stage: hides loading, redraws and ends any pull-to-refresh.
        if (control != null) {
            control.hideLoading();
        }
        if (view != null) {
            view.showGroupAndRoom(model.getParentList(), model.getMemberList());
        }
        if (view != null) {
            view.stopRefreshing();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
        // After onDestroy the failure is dropped; an empty message falls back to
        // org_im_getgroupsfail.
        if (control == null || view == null) {
            return;
        }
        control.hideLoading();
        view.stopRefreshing();
        control.toast(TextUtils.isEmpty(errorMsg) ? control.getContext().getString(R.string.org_im_getgroupsfail) : errorMsg);
    }

    public void notifyGroup() {
        if (view != null) {
            view.showGroupAndRoom(model.getParentList(), model.getMemberList());
        }
    }

    @Override
    public List<List<Map<String, String>>> getMemberList() {
        return model.getMemberList();
    }

    @Override
    public List<List<Map<String, String>>> getPublicGroupMemberList() {
        return model.getPublicGroupMemberList();
    }

    @Override
    public void filterGroupData(String keyword) {
        // The model filters its lists by keyword, then the view is redrawn from the filtered
        // lists.
        model.filterGroupAndRoomList(keyword);
        notifyGroup();
    }

    //endregion -----------------------------------模型部分代码-----------------------------------

    public IChatGroup.IModel getModel() {
        return model;
    }

    public IPageControl getControl() {
        return control;
    }

    public IChatGroup.IView getView() {
        return view;
    }
}
