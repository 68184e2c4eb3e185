/*
 * Drives a contact page in one of four modes read from the fragment's "type" argument: the
 * top-level organisation tree, the user's own organisation, recent contacts, or a tree that starts
 * at a given unit. start fills the shared root map, and initData pushes that map onto the model's
 * parent-unit list. updateData then asks the model for the units and users under the last entry of
 * that list. The presenter is itself the SimpleCallBack for model requests, so onResponse and
 * onFailure send results to the view and the status page. onDestroy drops the view and control
 * references, and the callbacks check them for null before using them.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IContact;
import com.quaralia.app.model.ContactModel;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactPresenter implements IContact.IPresenter, SimpleCallBack {

    /**
     * Created in the constructor. It holds the parent-unit breadcrumb list and the current
     * unit/user list, which the callbacks read after each request.
     */
    public IContact.IModel model;
    private IPageControl control;
    private IContact.IView contactView;
    private int type;// type = 0表示顶级组织架构，1表示我的组织架构，2表示最近联系人，3表示从指定部门开始的组织架构

    private String currentMyOuguid; // 记录 “我的组织” 默认的ouguid

    private ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    public ContactPresenter(IPageControl control, IContact.IView contactView) {
        this.control = control;
        this.contactView = contactView;
        model = new ContactModel();
        // The fragment's arguments must already be set when the presenter is built. A missing
        // "type" falls back to 0, the top-level tree.
        type = control.getFragment().getArguments().getInt("type", 0);

    }

    @Override
    public int getType() {
        return type;
    }

    public IContact.IModel getModel() {
        return model;
    }

    public IPageControl getControl() {
        return control;
    }

    public IContact.IView getContactView() {
        return contactView;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public String getCurrentMyOuguid() {
        return currentMyOuguid;
    }

    /**
     * Root entry with the keys "ouguid" and "ouname". The same instance is added to the parent
     * list by initData and refreshMyOu, so later puts also change that list entry.
     */
    Map<String, String> map = new HashMap<>();

    @Override
    public void start() {
        // Cleared first so that a repeated start does not keep keys from an earlier run.
        map.clear();
        Bundle bundle = control.getFragment().getArguments();
        // Mode 3 starts from a unit passed in the arguments. Without a bundle it returns and loads
        // nothing.
        if (type == 3) {
            if (bundle == null) {
                return;
            }
            final String ouguid = bundle.getString("ouguid");
            final String ouname = bundle.getString("ouname");
            // An empty target ouguid is treated as the top level, so loading starts at once with
            // no parent request.
            if (TextUtils.isEmpty(ouguid)) {
                // 表示目标ouguid是顶级
                map.put("ouguid", "");
                map.put("ouname", EpointUtil.getApplication().getBaseContext().getString(R.string.org_topou));
                initData();
                updateData();
            } else {
                // 根据目标ouguid请求父级的ou数据
                model.requestParentOUList(ouguid, new SimpleCallBack() {
                    @Override
                    public void onResponse(Object o) {
                        map.put("ouguid", ouguid);
                        map.put("ouname", ouname);
                        currentMyOuguid = ouguid;
                        initData();
                        updateData();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject ex) {
                        // Failure is handed to the outer onFailure so that the refresh stop and
                        // the toast are handled in one place.
                        ContactPresenter.this.onFailure(errorCode, errorMsg, ex);

                    }
                });
            }
        } else {
            // Mode 0 uses an empty ouguid with the top-level name. Mode 1 reads the user's own
            // unit from the common info provider. Mode 2 leaves the map empty, but initData still
            // adds it.
            if (type == 0) {
                map.put("ouguid", "");
                map.put("ouname", control.getContext().getString(R.string.org_topou));
            } else if (type == 1) {
                currentMyOuguid = mCommonInfoProvider.getUserInfo().optString("ouguid");
                map.put("ouguid", mCommonInfoProvider.getUserInfo().optString("ouguid"));
                map.put("ouname", mCommonInfoProvider.getUserInfo().optString("ouname"));
            }
            initData();
            // 表示主动请求更新数据
            boolean positiveGetData = bundle != null && bundle.getBoolean("positiveGetData", false);
            if (positiveGetData) {
                updateData();
            }
        }
    }

    @Override
    public boolean locate2ParentOU() {
        // The parent list works as a breadcrumb with the current unit last, so the second-to-last
        // entry is the parent. For example, with [top, A, B] it requests A. At the root it returns
        // false and leaves the back action to the caller.
        List<Map<String, String>> parentoulist = model.getParentOUList();
        if (parentoulist.size() > 1) {
            locate2OU(parentoulist.get(parentoulist.size() - 2));
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (contactView != null) {
            contactView = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void initData() {
        // Appends the shared root map. Calling this twice adds the same instance twice.
        model.getParentOUList().add(map);
    }

    @Override
    public void updateData() {
        // Mode 2 loads recent contacts. The other modes request the units and users of the last
        // breadcrumb entry, and pass null when the list is empty.
        if (type == 2) {
            model.requestRecentContact(this);
        } else {
            Map<String, String> currentmap = null;
            if (!model.getParentOUList().isEmpty()) {
                currentmap = model.getParentOUList().get(model.getParentOUList().size() - 1);
            }
            model.requestOUAndUserList(1, currentmap, this);
        }
    }

    @Override
    public void updateRecent() {
        if (type == 2) {
            model.requestRecentContact(this);
        }
    }

    @Override
    public void locate2OU(Map<String, String> map) {
        // A null target is ignored and no request is sent.
        if (map == null) {
            return;
        }
        model.requestOUAndUserList(1, map, this);
    }

    @Override
    public void longClickRecentContact(final int positon) {
        // Menu index 0 deletes the contact and index 1 opens its details. The position is looked
        // up in the model's current list, so it must match what the view shows.
        if (control != null) {
            DialogUtil.showMenuDialog(control.getContext(), "", true, new String[]{
                            control.getContext().getString(R.string.delete),
                            control.getContext().getString(R.string.contact_show_detail)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                model.deleteRecentContact(positon, ContactPresenter.this);
                            } else if (which == 1) {
                                ContactDetailActivity.go(control.getContext(), model.getOUAndUserList()
                                        .get(positon)
                                        .get("userguid"));
                            }
                        }

                    });
        }
    }

    @Override
    public void onResponse(Object response) {
        // Proceeds when control is already null or the activity is not finishing. In practice,
        // output still needs a non-null contactView.
        if (control == null || !control.getActivity().isFinishing()) {
            if (contactView != null) {
                // checkNotEmpty shows the empty-state page and returns false for an empty list. In
                // that case tree modes only refresh the breadcrumb adapter.
                if (checkNotEmpty()) {
                    if (type == 0 || type == 1 || type == 3) {
                        contactView.showOrganization(model.getParentOUList(), model.getOUAndUserList());
                        if (type == 1) {
                            // After mode 1 is shown, the stored unit is synced with the user info
                            // so that refreshMyOu does not reload without a reason.
                            currentMyOuguid = mCommonInfoProvider.getUserInfo().optString("ouguid");
                        }
                    } else if (type == 2) {
                        contactView.showRecentContact(model.getOUAndUserList());
                    }
                } else {
                    if (type == 0 || type == 1 || type == 3) {
                        contactView.refreshParentOUAdapter(model.getParentOUList());
                    }
                }
                // Stops the refresh indicator whether or not the list was empty.
                contactView.stopRefreshing();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject error) {
        if (control != null && contactView != null) {
            // Runs only on the main thread. A failure reported from another thread does not stop
            // refreshing, does not update the status page and shows no toast.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                contactView.stopRefreshing();
                checkNotEmpty();
                // Prefers the server's message and falls back to the generic fetch-error string
                // when that message is empty.
                control.toast(TextUtils.isEmpty(errorMsg) ? control.getContext()
                        .getString(R.string.toast_data_get_error) : errorMsg);
            }
        }
    }

    @Override
    public void refreshMyOu() {
        // Reloads only in mode 1, and only when the user's unit differs from the one last loaded.
        // It then resets the breadcrumb to a single root entry and requests that unit.
        if (type == 1 && !TextUtils.equals(currentMyOuguid, mCommonInfoProvider.getUserInfo().optString("ouguid"))) {
            map.put("ouguid", mCommonInfoProvider.getUserInfo().optString("ouguid"));
            map.put("ouname", mCommonInfoProvider.getUserInfo().optString("ouname"));
            model.getParentOUList().clear();
            model.getParentOUList().add(map);
            model.requestOUAndUserList(1, map, this);
        }
    }

    /**
     * Returns true without touching the status page when control is null. It hides the status page
     * when the list has items, and shows a mode-specific empty message otherwise.
     */
    public boolean checkNotEmpty() {
        if (control != null) {
            if ((type == 0 || type == 1 || type == 3) && model.getOUAndUserList().isEmpty()) {
                control.getStatusPage()
                        .showStatus(R.mipmap.img_person_none_bg,
                                control.getContext().getString(R.string.org_user_empty));
                return false;
            }
            if (type == 2 && model.getOUAndUserList().isEmpty()) {
                control.getStatusPage()
                        .showStatus(R.mipmap.img_person_none_bg,
                                control.getContext().getString(R.string.org_recent_empty));
                return false;
            }
            control.getStatusPage().hideStatus();
        }
        return true;
    }
}
