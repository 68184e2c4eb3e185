/*
 * Declares the contracts for the contacts screen. The view shows the organization tree, a row of
 * parent departments and the recent contacts. The model syncs the organization, loads departments
 * and users for a given department and its parent chain, and manages recent contacts, with each
 * request finishing through a SimpleCallBack. The presenter drives these calls and moves between
 * departments.
 */
package com.quaralia.app.impl;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * 通讯录
 */
public interface IContact {

    interface IView extends IBaseView {
        /**
         * 显示组织架构
         *
         * @param models
         */
        void showOrganization(List<Map<String, String>> parentModel, List<Map<String, String>> models);

        /**
         * 显示最近联系人
         *
         * @param models
         */
        void showRecentContact(List<Map<String, String>> models);

        /**
         * 结束刷新
         */
        void stopRefreshing();

        /**
         * Redraws the parent-department row on its own, without reloading the department and user
         * lists.
         */
        void refreshParentOUAdapter(List<Map<String, String>> parentModel);
    }


    interface IModel {

        /**
         * 同步组织
         */
        void synOrganization(SimpleCallBack callBack);

        /**
         * 请求本单位及子部门和人员，使用者为IContact组织架构加载更多数据
         */
        void requestOUAndUserList(int direction, Map<String, String> Ou2Load, SimpleCallBack<JsonObject> callBack);

        /**
         * Read side of requestOUAndUserList, whose callback itself only delivers a JsonObject.
         */
        List<Map<String, String>> getOUAndUserList();

        /**
         * 请求所有父部门
         */
        void requestParentOUList(String currentOuguid, SimpleCallBack callBack);

        /**
         * Read side of requestParentOUList, giving the parent chain for the department passed
         * there.
         */
        List<Map<String, String>> getParentOUList();


        /**
         * 请求最近联系人
         */
        void requestRecentContact(SimpleCallBack callBack);


        /**
         * 删除最近联系人
         */
        void deleteRecentContact(int position, SimpleCallBack callBack);

    }


    /**
     * The presenter's locate calls change which department the parent row and the lists below it
     * show.
     */
    interface IPresenter extends IBasePresenter {
        /**
         * 更新最近联系人
         */
        void updateRecent();

        /**
         * 长按最近联系人
         */
        void longClickRecentContact(int position);

        /**
         * 初始化数据
         */
        void initData();

        /**
         * 更新数据
         */
        void updateData();

        /**
         * 组织架构父列表定位到我的部门
         */
        void refreshMyOu();

        /**
         * 组织构架父列表定位到某个部门
         */
        void locate2OU(Map<String,String> dataMap);

        /**
         * 通讯录父部门返回键是否要finish
         */
        boolean locate2ParentOU();

        /**
         * 0 通讯录 1 组织架构
         */
        int getType();

        /**
         * 销毁
         */
        void onDestroy();
    }

}
