/*
 * Drives the "my groups" screen. start() shows loading, asks ContactGroupModel for the group data
 * and, once the request finishes, hides loading. It then passes the fragment the model's stored
 * list on success, or null on failure. Delete, rename and create each send one model request,
 * rerun start() on success to reload the whole list, and only toast the message on failure.
 * Reordering is sent through the plugin router instead of the model, and its result goes to a
 * caller-supplied ReplaySubject.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management.my_common;

import android.util.Pair;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.group.ContactGroupModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.subjects.ReplaySubject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的群组-入口
 */
public class ContactMineGroupCommonPresenter {
    public final IPageControl control;
    public final ContactMineGroupCommonFragment fragment;
    public final ContactGroupModel model;

    public ContactMineGroupCommonPresenter(IPageControl control, ContactMineGroupCommonFragment fragment) {
        this.control = control;
        this.fragment = fragment;
        this.model = new ContactGroupModel(control.getContext());
    }

    public void start() {
        if (control != null) {
            control.showLoading();
        }

        model.getGroupData("", new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (control != null) {
                    control.hideLoading();
                }

                if (fragment != null) {
                    // The list handed to the fragment is read back from the model's no-argument
                    // getGroupData(), not taken from the response object.
                    fragment.updateData(model.getGroupData());
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (control != null) {
                    control.hideLoading();
                    control.toast(msg);
                }

                if (fragment != null) {
                    // The fragment is still updated on failure, with null in place of a list.
                    fragment.updateData(null);
                }
            }
        });
    }

    /**
     * @method          删除我的群组
     */
    public void delMyGroup(String groupGuid) {
        model.delContactGroup(groupGuid, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // A successful delete reloads everything through start(), so the loading indicator
                // shows again and the fragment gets a fresh list.
                start();
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                // On failure nothing is reloaded, so the list on screen keeps its current
                // contents.
                if (control != null) {
                    control.toast(msg);
                }
            }
        });
    }

    /**
     * @method 修改我的群组名称
     */
    public void modifyMyGroupName(String groupGuid, String groupName) {
        model.modifyContactGroupName(groupGuid, groupName, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                start();
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (control != null) {
                    control.toast(msg);
                }
            }
        });
    }

    /**
     * @method 新建我的群组
     */
    public void addMyGroup(String groupName) {
        model.addMyGroup(groupName, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                start();
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (control != null) {
                    control.toast(msg);
                }
            }
        });
    }

    /**
     * @method 个人通讯录分组排序
     */
    public void myAddressGroupOrder(List<Map<String, String>> paramMapList, final ReplaySubject<Pair<Boolean, String>> myGroupOrderResultSubject) {
        // Copies each entry down to its groupguid alone, keeping the input order and turning a
        // missing guid into "". For example [{groupguid:"a", name:"x"}, {}] becomes
        // [{groupguid:"a"}, {groupguid:""}].
        final List<Map<String, String>> newParamMapList = new LinkedList<>();
        for (Map<String, String> pMap : paramMapList) {
            Map<String, String> newMap = new HashMap<>(1);
            String groupGuid = pMap.get("groupguid");
            if (groupGuid == null) groupGuid = "";

            newMap.put("groupguid", groupGuid);
            newParamMapList.add(newMap);
        }
        Map<String, List<Map<String, String>>> bigMap = new HashMap<>(1);
        bigMap.put("grouporder", newParamMapList);
        Map<String, String> paramMap = new HashMap<>(2);
        paramMap.put("method", "myAddressGroupOrder");
        // The payload {"grouporder":[{"groupguid":...},...]} is serialized to one JSON string and
        // sent as a single parameter next to the method name.
        paramMap.put("grouporder", new Gson().toJson(bigMap));

        PluginRouter.getInstance().route(EpointUtil.getApplication(), "contact.provider.serverOperation", paramMap,new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // Only onNext is emitted, never onComplete. A ReplaySubject still hands this pair
                // to subscribers that attach after the request returns.
                myGroupOrderResultSubject.onNext(new Pair<>(true, ""));
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                // The server's msg is ignored, and the caller always gets the fixed localized
                // failure text.
                myGroupOrderResultSubject.onNext(new Pair<>(false, control.getContext().getString(R.string.contact_my_order_fail)));
            }
        });
    }



}
