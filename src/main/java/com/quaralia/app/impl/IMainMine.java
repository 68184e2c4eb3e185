/*
 * Contract for the personal page that shows user and OU details and lets the user switch OU. The
 * model reports whether a switch is allowed, requests the second OU list and changes OU by
 * rowguid. The view shows the choices and updates the OU name.
 */
package com.quaralia.app.impl;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface IMainMine {
    interface IView extends IBaseView {
        void showMyInfo(String empName, String ouName, String mtl_Number, String employeecode);

        void onGetCanChangeSecondOuList(List<Map<String, String>> ouList);

        void updateOuName();
    }

    interface IPresenter extends IBasePresenter {

        void checkSecondOu();

        void changeOU(String rowguid);

        void ouChangedSuccess();

        void onDestroy();

    }

    interface IModel {

        boolean isCanChangeOu();

        List<Map<String, String>> getUserOuList();

        /**
         * The callback carries no data, so the list has to be read afterwards through
         * getUserOuList.
         */
        void requestSecondOuList(SimpleCallBack<Void> callBack);

        void changeOU(String rowguid, SimpleCallBack<JsonObject> callBack);

        void getTabList(SimpleCallBack<JsonObject> simpleCallBack);

        String getAllFileCache();
    }
}
