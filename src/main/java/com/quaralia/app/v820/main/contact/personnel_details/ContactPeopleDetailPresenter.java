/*
 * Connects the person-detail activity and its page control to the detail model, the group model
 * and direct `PluginRouter` server calls. start reads the person's keys from the activity intent
 * and loads the detail, showing the loading indicator first. The star add/remove and add-to-group
 * actions send their own requests and report back by toast or view callbacks. onDestroy clears
 * control and view, and every callback checks them before use, so responses that arrive after
 * destruction touch no UI.
 */
package com.quaralia.app.v820.main.contact.personnel_details;

import android.content.Intent;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.group.ContactGroupModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 通讯录人员详细Presenter
 */
public class ContactPeopleDetailPresenter {

    /**
     * Holds the last fetched person; the detail callback reads the bean back from it.
     */
    public final ContactPeopleDetailModel model;

    /**
     * Holds the group list that obtainGroup hands to the view.
     */
    public final ContactGroupModel groupModel;

    /**
     * Page helper for loading, toasts and the host activity; set to null in onDestroy.
     */
    public IPageControl control;

    /**
     * Receives the results; set to null in onDestroy.
     */
    public ContactPeopleDetailActivity view;

    /**
     * 构造方法
     */
    public ContactPeopleDetailPresenter(IPageControl pageControl, ContactPeopleDetailActivity view) {
        this.control = pageControl;
        this.view = view;
        model = new ContactPeopleDetailModel();
        groupModel = new ContactGroupModel();
    }

    /**
     * 获取传递过来的人员信息并进行网络请求
     */
    public void start() {
        // The intent comes from control's activity, so nothing is requested once control is
        // cleared.
        if (control != null) {
            Intent intent = control.getActivity().getIntent();
            if (intent != null) {
                // All three extras may be absent; the model then sends sequenceid with a null
                // value.
                getPeopleDetail(intent.getStringExtra("userguid"), intent.getStringExtra("sequenceid"),
                        intent.getStringExtra("dimensionguid"));
            }
        }
    }

    /*
     * 发出网络请求
     */
    private void getPeopleDetail(String userId, String sequenceId, String dimensionguid) {
        if (control != null) {
            // The loading indicator is shown here, and this method hides it only in the failure
            // branch below.
            control.showLoading();
        }
        model.getContactPeopleDetail(userId, sequenceId, dimensionguid, new SimpleCallBack<JsonObject>() {

            @Override
            public void onResponse(JsonObject jsonObject) {
                if (view != null) {
                    // Reads the bean the model stored just before calling back, which may be null
                    // if parsing failed.
                    view.updatePeopleData(model.getContactPeopleDetail());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject jsonObject) {
                if (control != null) {
                    // Hides the loading indicator and shows the server's message.
                    control.hideLoading();
                    control.toast(errorMsg);
                }
            }
        });
    }

    /**
     * 添加星标联系人
     *
     * @param userguid
     */
    public void addStarUser(String userguid) {
        // The request is sent only while control is set, and the person is identified by
        // objectguid.
        Map<String, String> map = new HashMap<>();
        map.put("method", "starUserAdd");
        map.put("objectguid", userguid);
        if (control != null) {
            PluginRouter.getInstance().route(EpointUtil.getApplication(), "contact.provider.serverOperation", map,
                    new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            if (view != null) {
                                view.addStartUserSuccess();
                                // After the view is told, a MessageEvent with code 3131 is posted
                                // on the default EventBus so subscribers can react. This happens
                                // only while the view is still attached.
                                MessageEvent messgeEvent = new MessageEvent(3131);
                                EventBus.getDefault().post(messgeEvent);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject jsonObject) {
                            if (control != null) {
                                control.toast(errorMsg);
                            }
                        }

                    });
        }
    }

    /**
     * 添加到群组
     *
     * @param groupId
     */
    public void addUserToGroup(String groupId, String userId) {
        // Sends the chosen group as selectactivegroupguid together with the person's userguid.
        Map<String, String> map = new HashMap<>();
        map.put("method", "addOrDelUserToGroup");
        map.put("selectactivegroupguid", groupId);
        map.put("userguid", userId);
        if (control != null) {
            PluginRouter.getInstance().route(EpointUtil.getApplication(), "contact.provider.serverOperation", map,
                    new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            if (control != null) {
                                // The success text comes from the string resource
                                // add_group_success.
                                control.toast(control.getActivity().getString(R.string.add_group_success));
                            }
                            // Reloads the detail from the same intent extras so the page shows the
                            // new group membership.
                            start();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject jsonObject) {
                            if (control != null) {
                                control.toast(errorMsg);
                            }
                        }

                    });
        }
    }

    /**
     * 删除星标联系人
     *
     * @param userguid
     */
    public void delStarUser(String userguid) {
        // Mirrors addStarUser with the starUserDelete method and the same follow-up event.
        Map<String, String> map = new HashMap<>();
        map.put("method", "starUserDelete");
        map.put("objectguid", userguid);
        if (control != null) {
            PluginRouter.getInstance().route(EpointUtil.getApplication(), "contact.provider.serverOperation", map,
                    new SimpleCallBack<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            if (view != null) {
                                view.delStartUserSuccess();
                                MessageEvent messgeEvent = new MessageEvent(3131);
                                EventBus.getDefault().post(messgeEvent);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject jsonObject) {
                            if (control != null) {
                                control.toast(errorMsg);
                            }
                        }

                    });
        }

    }

    /**
     * 获取群组的信息
     */
    public void obtainGroup() {
        // Loads the group list; both branches hide the loading indicator shown by getPeopleDetail.
        groupModel.getGroupData("", new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (view != null) {
                    // Passes the group data the group model holds after this response.
                    view.updateGroupData(groupModel.getGroupData());
                }
                if (control != null) {
                    control.hideLoading();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject jsonObject) {
                if (control != null) {
                    control.toast(errorMsg);
                    control.hideLoading();
                }
            }

        });
    }

    /**
     * 页面销毁时释放引用
     */
    public void onDestroy() {
        // Dropping both references lets pending callbacks see null and skip their work.
        if (control != null) {
            control = null;
        }
        if (view != null) {
            view = null;
        }
    }

}
