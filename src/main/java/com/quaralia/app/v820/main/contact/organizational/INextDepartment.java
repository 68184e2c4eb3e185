/*
 * Declares the view, presenter and model contracts for a screen that shows one organization level
 * as an OrganizationBean. The presenter is given the ou and dimension guids, and the model loads
 * the data.
 */
package com.quaralia.app.v820.main.contact.organizational;

import com.quaralia.app.v820.main.contact.bean.OrganizationBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

public interface INextDepartment {
    interface IView extends IBaseView {
        void updateDepartment(OrganizationBean mBean);
        void returnHeaderBean();
    }

    interface IPresenter extends IBasePresenter {

        void getDepartment();

        void onDestroy();

        void setOuGuidAndDimensionGuid(String ouGuid,String dimensionGuid);

    }

    interface IModel {

        /**
         * The result comes back asynchronously through the callback, not as a return value, and
         * the page size is supplied on each call.
         */
        void getDepartment(SimpleCallBack<OrganizationBean> callBack,int pageSize);

        void setOuGuidAndDimensionGuid(String ouGuid,String dimensionGuid);
    }
}
