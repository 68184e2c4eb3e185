/*
 * Defines the MVP contract for browsing the organisation tree. The presenter keeps a root OUBean
 * and an int type, and asks the model for a unit's children. It then passes the parent and its
 * child units to updateList, or calls onRequestDataFailed when the request fails. The model
 * answers every query as an OUBean: units with users, departments by dimension with a withUser
 * flag, and getStarUser.
 */
package com.quaralia.app.widget.chooseperson.impl;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.util.List;

public interface IChoosePersonModule {
    interface IPresenter extends IBasePresenter {

        int getType();

        void setType(int type);

        void setRootBean(OUBean rootBean);

        OUBean getRootBean();

        void requestOUBeanData(OUBean parentOuBean);

        void updateDimensionData();

        List<OUBean> getParentOUList();
    }

    interface IView extends IBaseView {
        void updateList(OUBean parentOuBean, List<OUBean> ouBeans);
        IChoosePerson.IBuilder getBuilder();
        void onRequestDataFailed();
    }

    interface IModel {
        void requestOUAndUserList(int type, String ouguid, SimpleCallBack<OUBean> callBack);

        void getDepartment(String parentOUGuid, String dimension, int withUser, SimpleCallBack<OUBean> callBack);

        void getStarUser(SimpleCallBack<OUBean> callBack);
    }
}
