/*
 * Defines the MVP contract for picking from groups. The view asks the presenter to load groups or
 * one group's members, the presenter calls the model, and the results come back through
 * SimpleCallBack to showGroups or showMembers. The group type travels with each model call, and
 * ChooseGroupModuleModel sends type "public" only for 1.
 */
package com.quaralia.app.widget.chooseperson.impl;

import android.content.Context;

import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.util.List;

public interface IChooseGroupModule {
    interface IPresenter extends IBasePresenter {

        List<GroupBean> getGroupList();

        int getGroupType();

        void setGroupType(int groupType);

        void requestGroupList();

        void requestGroupMemberList(GroupBean bean);
    }

    interface IView extends IBaseView {
        void showGroups(List<GroupBean> groups);

        void showMembers(GroupBean bean);

        IChoosePerson.IBuilder getBuilder();
    }

    interface IModel {
        void requestGroupList(Context context, int groupType, SimpleCallBack<List<GroupBean>> callBack);

        void requestGroupMemberList(Context context, String groupGuid, int groupType,
                                    SimpleCallBack<List<GroupUserBean>> callBack);
    }
}
