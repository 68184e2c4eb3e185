/*
 * Drives a two-tab contact-group screen: pageIndex 0 shows the user's own groups and 1 shows
 * public groups, with the group and member lists kept in a GroupModel built from the page context.
 * List loads and member additions pass the presenter itself as the callback. That makes onResponse
 * the single place that hides loading, chooses between the empty-status page and the current tab's
 * lists, and stops pull-to-refresh. Group and member edits each open a dialog, call the model with
 * their own callback, then redraw the own-groups tab. Adding members takes two steps: clickItem
 * stores the target group in the model and launches the person chooser with request code 0, and
 * intentResult consumes its result.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.app.impl.IGroup;
import com.quaralia.app.model.GroupModel;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.NbEditText;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class GroupPresenter implements IGroup.IPresenter, SimpleCallBack {

    private final IGroup.IView view;

    private final IGroup.IModel model;

    private final IPageControl control;

    /**
     * Selected tab: 0 for own groups and 1 for public groups. Every branch keys on these two
     * values, so any other value gets no load and no render.
     */
    private int pageIndex = 0;

    public GroupPresenter(IPageControl control, IGroup.IView view) {
        this.control = control;
        this.view = view;
        model = new GroupModel(control.getContext());
    }

    public IGroup.IModel getModel() {
        return model;
    }

    public IPageControl getControl() {
        return control;
    }

    public IGroup.IView getView() {
        return view;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void start() {
        updateData();
    }

    /**
     * Re-selecting the current tab does nothing, so repeated taps neither animate nor reload. The
     * animation receives the old index before pageIndex is overwritten. With forceRefresh, the
     * status page is cleared and a reload starts; without it, only the empty check runs. In both
     * cases the tab's cached model lists are rendered at once, and a reload's response redraws
     * them later.
     */
    @Override
    public void changeTab(int index, boolean forceRefresh) {

        if (pageIndex == index) {
            return;
        }
        view.changeTabAnim(pageIndex, index);
        pageIndex = index;

        if (forceRefresh) {
            control.getStatusPage().hideStatus();
            updateData();
        } else {
            // 检查是否空状态
            checkNotEmpty();
        }

        if (pageIndex == 0) {
            view.showMyGroup(model.getMyGroupList(), model.getMyGroupMemberList());
        } else if (pageIndex == 1) {
            view.showPublicGroup(model.getPublicGroupList(), model.getPublicGroupMemberList());
        }
    }

    /**
     * Reloads only the selected tab's list; the result arrives in this class's onResponse or
     * onFailure.
     */
    @Override
    public void updateData() {
        if (pageIndex == 0) {
            model.requestMyGroupList(this);
        } else if (pageIndex == 1) {
            model.requestPublicGroupList(this);
        }
    }

    @Override
    public void createGroup() {
        EditText et = new NbEditText(control.getContext());
        et.setHint("请输入分组名称");
        // Names are capped at 50 characters by the filter. The confirm handler trims the text and
        // rejects a blank name with a toast before any request is made.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        DialogUtil.showCustomeDialog(control.getContext(), "新建分组", true, et, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String groupName = et.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    control.toast("名称不能为空");
                    return;
                }
                // Loading is shown before the request and hidden on both paths. Success redraws
                // the own-groups tab from the model's lists; failure shows the server message, or
                // a default text when that message is empty.
                control.showLoading();
                model.createGroup(groupName, new SimpleCallBack() {
                    @Override
                    public void onResponse(Object o) {
                        control.toast("新建成功");
                        view.showMyGroup(model.getMyGroupList(), model.getMyGroupMemberList());
                        control.hideLoading();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        String msg = TextUtils.isEmpty(errorMsg) ? "新建失败" : errorMsg;
                        control.toast(msg);
                        control.hideLoading();
                    }
                });
            }
        }, null);
    }

    @Override
    public void clickItem(int groupPosition, int childPosition) {
        // The child list comes from the selected tab's member lists, indexed first by group
        // position and then by child position.
        List<Map<String, String>> childList;
        if (pageIndex == 0) {
            childList = model.getMyGroupMemberList().get(groupPosition);
        } else {
            childList = model.getPublicGroupMemberList().get(groupPosition);
        }

        Map<String, String> childMap = childList.get(childPosition);
        String userGuid = childMap.get("objectguid");

        // An objectguid of "add" marks the add-member placeholder entry rather than a real person.
        if (TextUtils.equals(userGuid, "add")) {
            // The group's existing member ids, minus the placeholder, are gathered into a JSON
            // array that is passed to the chooser as its unable-users list. For example, members
            // u1 and u2 plus the placeholder give ["u1","u2"].
            List<Map<String, String>> childListAll = model.getMyGroupMemberList().get(groupPosition);
            JsonArray jsonArray = new JsonArray();

            for (Map<String, String> map : childListAll) {
                if (!"add".equals(map.get("objectguid"))) {
                    jsonArray.add(map.get("objectguid"));
                }
            }

            // intentResult passes no group id to addGroupMember, so the target group's guid must
            // be recorded in the model here, before the chooser opens.
            model.setAddMemberGroup(model.getMyGroupList().get(groupPosition).get("groupguid"));
            // Opens a multi-select chooser with no preselection, using request code 0, which is
            // the code intentResult checks for.
            ChoosePersonActivity.Builder.newInstance(control.getFragment())
                    .setSingle(false)
                    .setSelectedUserguidsJson("")
                    .setUnableUsersJson(jsonArray.toString())
                    .go(0);
        } else {
            // Any other entry opens that person's contact detail page.
            ContactDetailActivity.go(control.getContext(), userGuid);
        }
    }

    @Override
    public void longClickItem(int groupPosition, int childPosition) {

        // A negative child position means the group header itself was long-pressed. It opens a
        // menu where item 0 renames the group and item 1 deletes it, both using the name and guid
        // read from the own-groups list.
        if (childPosition < 0) {
            Map<String, String> map = model.getMyGroupList().get(groupPosition);
            String groupname = map.get("groupname");
            String groupguid = map.get("groupguid");
            DialogUtil.showMenuDialog(control.getContext(), groupname, true, new String[]{"修改名称", "删除分组"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        editGroup(groupguid, groupname);
                    } else if (which == 1) {
                        deleteGroup(groupguid, groupname);
                    }
                }
            });
        } else {
            // Member entries are read from the own-groups member list. The add placeholder gets no
            // dialog; any other member is removed from its group after confirmation, with the same
            // loading, toast and redraw handling as the other edits.
            Map<String, String> map = model.getMyGroupMemberList().get(groupPosition).get(childPosition);
            String userguid = map.get("objectguid");
            String groupguid = map.get("groupguid");
            String userName = map.get("objectname");
            if ("add".equals(userguid)) {
                return;
            }
            DialogUtil.showConfirmDialog(control.getContext(), "删除成员", "确认是否删除" + userName + "?", true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    control.showLoading();
                    model.deleteGroupMember(groupguid, userguid, new SimpleCallBack() {
                        @Override
                        public void onResponse(Object o) {
                            control.toast("删除成功");
                            view.showMyGroup(model.getMyGroupList(), model.getMyGroupMemberList());
                            control.hideLoading();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                            String msg = TextUtils.isEmpty(errorMsg) ? "删除失败" : errorMsg;
                            control.toast(msg);
                            control.hideLoading();
                        }
                    });
                }
            }, null);
        }
    }

    @Override
    public void intentResult(int requestCode, Intent data) {
        // Only request code 0, the chooser started in clickItem, is handled. A null intent or an
        // empty result does nothing.
        if (requestCode == 0 && data != null) {
            String resultData = data.getStringExtra("resultData");
            if (!TextUtils.isEmpty(resultData)) {
                control.showLoading();
                Gson gson = new Gson();
                // The result is a JSON array of string maps. Each userguid is followed by a
                // semicolon, so users u1 and u2 produce "u1;u2;".
                List<Map<String, String>> items = gson.fromJson(resultData, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                if (items != null) {
                    String userguids = "";
                    for (Map<String, String> obj : items) {
                        userguids += obj.get("userguid") + ";";
                    }
                    // Passing this presenter as the callback makes onResponse hide the loading
                    // shown above and redraw the current tab.
                    model.addGroupMember(userguids, this);
                }
            }
        }
    }

    /**
     * Shared completion for list loads and member additions. Loading is hidden first, the tab's
     * lists are drawn only when checkNotEmpty finds data, and refreshing is stopped in every case.
     */
    @Override
    public void onResponse(Object o) {
        control.hideLoading();
        if (checkNotEmpty()) {
            if (pageIndex == 0) {
                view.showMyGroup(model.getMyGroupList(), model.getMyGroupMemberList());
            } else if (pageIndex == 1) {
                view.showPublicGroup(model.getPublicGroupList(), model.getPublicGroupMemberList());
            }
        }
        view.stopRefreshing();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
        // After toasting the message, failure reuses onResponse, so loading, the empty status and
        // the refresh indicator are settled just as after a success, using whatever lists the
        // model already holds.
        control.toast(errorMsg);
        onResponse(null);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * The input starts with the current name and the cursor placed after its last character. The
     * trimmed new name must be non-empty, and the rename follows the same loading, toast and
     * redraw sequence as createGroup.
     */
    public void editGroup(String groupguid, String name) {
        EditText et = new NbEditText(control.getContext());
        et.setText(name);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        et.setSelection(name.length());
        DialogUtil.showCustomeDialog(control.getContext(), "修改名称", true, et, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String groupName = et.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    control.toast("名称不能为空");
                    return;
                }
                control.showLoading();
                model.editGroup(groupguid, groupName, new SimpleCallBack() {
                    @Override
                    public void onResponse(Object o) {
                        control.toast("修改成功");
                        view.showMyGroup(model.getMyGroupList(), model.getMyGroupMemberList());
                        control.hideLoading();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        String msg = TextUtils.isEmpty(errorMsg) ? "修改失败" : errorMsg;
                        control.toast(msg);
                        control.hideLoading();
                    }
                });
            }
        }, null);
    }

    /**
     * Deletes the group after a confirmation that names it. Success redraws the own-groups tab;
     * failure shows the server message or a default text.
     */
    public void deleteGroup(String groupid, String groupName) {
        DialogUtil.showConfirmDialog(control.getContext(), "删除分组", "确认是否删除" + groupName + "?", true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                control.showLoading();
                model.deleteGroup(groupid, new SimpleCallBack() {
                    @Override
                    public void onResponse(Object o) {
                        control.toast("删除成功");
                        view.showMyGroup(model.getMyGroupList(), model.getMyGroupMemberList());
                        control.hideLoading();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        String msg = TextUtils.isEmpty(errorMsg) ? "删除失败" : errorMsg;
                        control.toast(msg);
                        control.hideLoading();
                    }
                });
            }
        }, null);
    }

    /**
     * Returns false and shows the empty-status image and message when the selected tab has no
     * groups; otherwise hides the status page and returns true. An index other than 0 or 1 counts
     * as non-empty.
     */
    public boolean checkNotEmpty() {

        if (pageIndex == 0 && model.getMyGroupList().isEmpty()) {
            control.getStatusPage().showStatus(R.mipmap.img_person_none_bg, "无分组人员");
            return false;
        }
        if (pageIndex == 1 && model.getPublicGroupList().isEmpty()) {
            control.getStatusPage().showStatus(R.mipmap.img_person_none_bg, "无分组人员");
            return false;
        }
        control.getStatusPage().hideStatus();
        return true;
    }
}
