/*
 * Loads address-book groups and their members through ChooseGroupModuleModel and hands them to the
 * view. groupList is the presenter's copy of the last loaded groups. Each group's members are held
 * in its own groupUsers list, so a group that already has members is not fetched again. groupType,
 * default 1, is passed to every model call and can be changed before start() or
 * requestGroupList().
 */
package com.quaralia.app.widget.chooseperson.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.impl.IChooseGroupModule;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.model.ChooseGroupModuleModel;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupModulePresenter implements IChooseGroupModule.IPresenter {
    public final IChooseGroupModule.IView view;
    public final IPageControl pageControl;
    public final IChooseGroupModule.IModel model;
    /**
     * Its contents are replaced wholesale on each successful load, and the same list object is
     * passed to the view.
     */
    public final List<GroupBean> groupList = new ArrayList<>();
    private int groupType = 1;

    public ChooseGroupModulePresenter(IChooseGroupModule.IView view, IPageControl pageControl) {
        this.view = view;
        this.pageControl = pageControl;
        this.model = new ChooseGroupModuleModel();
    }

    @Override
    public int getGroupType() {
        return groupType;
    }

    @Override
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public List<GroupBean> getGroupList() {
        return groupList;
    }

    @Override
    public void start() {
        // The initial load is skipped only when a builder exists and asks for network data always.
        // With no builder, the groups are requested.
        IChoosePerson.IBuilder builder = view.getBuilder();
        boolean isNotAlwaysGetDataFroInternet = true;
        if (builder != null) {
            isNotAlwaysGetDataFroInternet = !builder.isAlwaysUseNetData();
        }
        if (isNotAlwaysGetDataFroInternet) {
            requestGroupList();
        }
    }

    @Override
    public void requestGroupList() {

        pageControl.showLoading();
        model.requestGroupList(pageControl.getContext(), groupType, new SimpleCallBack<List<GroupBean>>() {
            @Override
            public void onResponse(List<GroupBean> response) {
                // Clear followed by addAll keeps the same list instance, so references the view
                // already holds stay current.
                groupList.clear();
                groupList.addAll(response);
                view.showGroups(groupList);
            }

            @Override
            public void onFailure(int errorCode, final String errorMsg, JsonObject errorData) {
                // The Handler binds to the looper of the thread running onFailure. Hiding the
                // loading view and showing the toast run 400 ms later, while the view and the
                // error status page are updated at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageControl.hideLoading();
                        ToastUtil.toastShort(errorMsg);
                    }
                }, 400);
                // The view is still given the previously loaded groups, which are empty if no load
                // has succeeded yet.
                view.showGroups(groupList);
                pageControl.getStatusPage().showStatus(R.mipmap.img_server_wrong_bg, EpointUtil.getApplication().getResources().getString(R.string.status_server_error));
            }
        });

    }

    @Override
    public void requestGroupMemberList(final GroupBean groupBean) {
        pageControl.showLoading();
        // No request is made when the group reports an addresscount of "0" or already has members
        // loaded; the view gets the group as it stands.
        if (TextUtils.equals(groupBean.addresscount, "0") || !groupBean.groupUsers.isEmpty()) {
            view.showMembers(groupBean);
            return;
        }
        model.requestGroupMemberList(pageControl.getContext(), groupBean.groupguid, groupType, new SimpleCallBack<List<GroupUserBean>>() {
            @Override
            public void onResponse(List<GroupUserBean> response) {
                // Members are replaced inside the group object itself, so they are kept for later
                // calls with the same GroupBean.
                groupBean.groupUsers.clear();
                groupBean.groupUsers.addAll(response);
                view.showMembers(groupBean);
            }

            @Override
            public void onFailure(int errorCode, final String errorMsg, JsonObject errorData) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageControl.hideLoading();
                        // Unlike the group-list failure, an empty error message produces no toast
                        // here.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.toastShort(errorMsg);
                        }
                    }
                }, 400);
                view.showMembers(groupBean);
                pageControl.getStatusPage().showStatus(R.mipmap.img_server_wrong_bg, EpointUtil.getApplication().getResources().getString(R.string.status_server_error));
            }
        });
    }
}
