/*
 * Declares the view, model and presenter contracts for chat groups and meeting rooms listed under
 * parent entries. The model fetches group and room lists asynchronously through SimpleCallBack and
 * keeps them as string maps, with a nested list of members per parent. The presenter reads these
 * lists, handles item clicks, group create/update/delete results and filtering, and pushes data to
 * the view through showGroupAndRoom and stopRefreshing.
 */
package com.quaralia.app.impl;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.util.List;
import java.util.Map;

public interface IChatGroup {

    interface IView extends IBaseView {

        /**
         * childrenList is a list of lists, one inner list per parent entry, addressed by the
         * presenter's parentIndex and childIndex.
         */
        void showGroupAndRoom(List<Map<String, String>> parentList, List<List<Map<String, String>>> childrenList);

        /**
         * 结束刷新
         */
        void stopRefreshing();

    }



    interface IModel {
        List<Map<String,String>> getParentList();
        List<List<Map<String,String>>> getMemberList();
        List<Map<String,String>> getGroupList();
        List<Map<String,String>> getRoomList();
        /**
         * Member lists come as one inner list per group, in the same nested shape as the view's
         * childrenList.
         */
        List<List<Map<String,String>>> getPublicGroupMemberList();
        String getPluginName();

        /**
         * 请求群聊和会议室分组列表
         */
        void requestGroupAndRoomList(boolean isForceUpdate, SimpleCallBack callBack);

        /**
         * 请求群列表
         */
        void requestGroupList(boolean myGroup,boolean isForce, SimpleCallBack callBack);


        /**
         * 过滤 群聊分组和会议室分组
         */
        void filterGroupAndRoomList(String value);
    }


    interface IPresenter extends IBasePresenter {

        /**
         * 点击Item
         *
         * @param parentIndex
         * @param childIndex
         */
        void clickItem(int parentIndex, int childIndex);

        /**
         * 获取 群成员列表，为了弹出删除群人员的弹出框
         * @param memberList  群成员 由于会把所有的群都loaded 需要按照被点击的第一手下标筛选出正确的
         *
         */
        void clickItem(List<List<Map<String,String>>> memberList,int parentIndex, int childIndex);


        /**
         * 更新数据
         */
        void updateData();

        /**
         * 销毁
         */
        void onDestroy();

        /**
         * 过滤群
         * @param value
         */
        void filterGroupData(String value);

        /**
         * 创建群成功的回调
         */
        void onCreateSuccess(Map<String,String> result);
        /**
         * 更新群成功的回调
         */
        void onUpdate(Map<String,String> result);
        /**
         * 删除群成功的回调
         * @param groupId 删除的群id
         * @param deletetype
         */
        void onDelete(String groupId,String deletetype);
        /**
         * 获取到所有群的回调
         */
        void onGetAllGroupsDone();

        /**
         * Expose the member lists, so a caller can pick one group's members by parent index, as
         * the second clickItem overload expects.
         */
        List<List<Map<String,String>>> getPublicGroupMemberList();
        List<List<Map<String,String>>> getMemberList();
    }

}
