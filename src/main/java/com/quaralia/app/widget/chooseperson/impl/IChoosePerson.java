/*
 * Sets out the contracts for the person chooser as a whole. FragmentKeys names each page, the
 * hosting activity shows pages and updates the bottom bar, and the presenter owns the chosen
 * users, units and chat groups and writes them back as the result. IBuilder carries the launch
 * options that all of these read. The model fetches unit info and fills in missing details of
 * selected users before results go back.
 */
package com.quaralia.app.widget.chooseperson.impl;

import android.app.Activity;
import android.content.Context;

import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseBaseFragment;
import com.quaralia.app.widget.chooseperson.widget.ChooseBottomActionBar;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public interface IChoosePerson {
    enum FragmentKeys {
        Main,
        Organization,
        Range,
        MyDept,
        PublicGroup,
        MyGroup,
        ChatGroup,
        Dimension,
        DimensionOu,
        UserStar
    }

    interface IPresenter extends IBasePresenter {
        void analysisBuilder(SimpleCallBack callBack);

        /**
         * LinkedHashSet keeps choices in the order they were added and drops duplicates by equals
         * and hashCode, which for OUBean means by ouguid.
         */
        LinkedHashSet<UserBean> getChoosedUser();

        LinkedHashSet<OUBean> getChoosedOuBean();

        LinkedHashSet<ChatGroupBean> getChoosedChatGroup();

        int[] getChoosedCount();

        ArrayList<String> getUnableUserGuids();

        boolean hasChoosed();

        void syncOrderResultData(ArrayList<OUBean> ouBeans, ArrayList<UserBean> users,
                                 ArrayList<ChatGroupBean> chatGroupBeans);

        Map<FragmentKeys, ChooseBaseFragment> getFragments();

        ChooseBaseFragment getFragment(FragmentKeys key);

        // 设置返回数据
        void setBackResultData(Activity activity, SimpleCallBack simpleCallBack);

        void onDestroy();
    }

    interface IView extends IBaseView {

        IBuilder getBuilder();

        void addFragment2Transaction(ChooseBaseFragment fragment);
    }

    interface IModel {

        void getOuInfo(Context context, String ouguid, SimpleCallBack<OUBean> callBack);

        void getAllSelectedUser(Context context, String ouguid, SimpleCallBack<List<UserBean>> callBack);

        /**
         * ChoosePersonModel updates the given users in place and answers with null, so callers
         * read the collection they passed in once the callback fires.
         */
        void checkSelectedUser(Context context, Collection<UserBean> selectedUsers, SimpleCallBack simpleCallBack);
    }

    interface IChoosePersonActivity {
        IBuilder getBuilder();

        void showFragment(FragmentKeys fragmentKey);

        LinkedHashSet<UserBean> getChoosedUser();

        LinkedHashSet<OUBean> getChoosedOuBean();

        LinkedHashSet<ChatGroupBean> getChoosedChatGroup();

        int[] getChoosedCount();

        ArrayList<String> getUnableUserGuids();

        void onChooseComplete();

        void updateBottomActionBarCount();

        ChooseBottomActionBar getBottomActionBar();

        void setTitle(String title);

        void showLoading();

        void hideLoading();
    }

    /**
     * Launch options for the chooser. Because it extends Serializable, any implementation's fields
     * must be serializable too, or serializing it throws.
     */
    interface IBuilder extends Serializable {

        boolean isSingle();

        boolean isGroupEnable();

        boolean isUseSelectCount();

        boolean isHideCheckBox();

        boolean isAlwaysUseNetData();

        boolean isMsgOnly();

        boolean isOuOnly();

        String getUserguidsJson();

        String getOuguidsJson();

        String getUnableUsersJson();

        String getSelectRange();

        int getRequestCode();

        int getMaxChooseCount();

        void go();
    }
}
