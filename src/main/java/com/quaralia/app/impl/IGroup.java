/*
 * Declares the contracts for a group screen with two tabs, public groups and the user's own
 * groups. The model requests each list and the member lists per group, and offers create, edit,
 * delete and member add/remove, all completing through SimpleCallBack. The presenter handles
 * clicks, long presses, tab switches and results returned to the page, and the view redraws each
 * tab and animates the tab change.
 */
package com.quaralia.app.impl;

import android.content.Intent;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.util.List;
import java.util.Map;

public interface IGroup {

    interface IView extends IBaseView {

        /**
         * Both show methods take parent rows plus one member list per parent, matching the model's
         * group and member getters.
         */
        void showPublicGroup(List<Map<String, String>> parentList, List<List<Map<String, String>>> childrenList);

        void showMyGroup(List<Map<String, String>> parentList, List<List<Map<String, String>>> childrenList);

        /**
         * 结束刷新
         */
        void stopRefreshing();

        /**
         * 切换tab
         */
        void changeTabAnim(int pageIndex, int old);
    }



    interface IModel {
        /**
         * 获取公共群组列表
         */
        List<Map<String,String>> getPublicGroupList();

        /**
         * 获取公共群组下每个群的成员
         */
        List<List<Map<String,String>>> getPublicGroupMemberList();

        /**
         * 获取我的群组列表
         */
        List<Map<String,String>> getMyGroupList();
        /**
         * 获取我的群组下每个群的成员
         */
        List<List<Map<String,String>>> getMyGroupMemberList();

        /**
         * 请求我的群列表
         */
        void requestMyGroupList(SimpleCallBack callBack);


        /**
         * 请求公共群列表
         */
        void requestPublicGroupList(SimpleCallBack callBack);

        /**
         * 创建群
         */
        void createGroup(String userIds,SimpleCallBack callBack);

        /**
         * 删除群
         */
        void deleteGroup(String groupId,SimpleCallBack callBack);

        /**
         * 编辑群
         */
        void editGroup(String groupId,String title,SimpleCallBack  callBack);

        /**
         * addGroupMember carries no group id while deleteGroupMember does; the target group for
         * additions is set through this method.
         */
        void setAddMemberGroup(String groupId);

        /**
         * 添加群成员
         */
        void addGroupMember(String mids,SimpleCallBack callBack);
        /**
         * 删除群成员
         */
        void deleteGroupMember(String groupId,String mids,SimpleCallBack callBack);




    }


    interface IPresenter extends IBasePresenter {
        /**
         * Receives the request code and the Intent returned to the page, so results of screens
         * launched from here reach the presenter.
         */
        void intentResult(int requestCode, Intent data);
        /**
         * 点击Item
         *
         * @param parentIndex
         * @param childIndex
         */
        void clickItem(int parentIndex, int childIndex);

        /**
         * 长按 Item
         */
        void longClickItem(int parentIndex, int childIndex);
        /**
         * 更新数据
         */
        void updateData();

        /**
         * 销毁
         */
        void onDestroy();

        /**
         * 切换Tab
         * @param pageIndex 页面下标
         */
        void changeTab(int pageIndex, boolean refresh);

        /**
         * 创建群
         */
        void createGroup();
    }

}
