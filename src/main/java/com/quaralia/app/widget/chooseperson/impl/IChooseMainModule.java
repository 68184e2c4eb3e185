/*
 * Defines the MVP contract for the chooser's main page, where the presenter hands the recent
 * contacts to the view as an OUBean through refreshRecentList. The model loads recent contacts and
 * resolves user records for a sequence string, both answering asynchronously through
 * SimpleCallBack.
 */
package com.quaralia.app.widget.chooseperson.impl;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.util.List;
import java.util.Map;

public interface IChooseMainModule {
    interface IPresenter extends IBasePresenter {

        OUBean getRecentBean();

        void onDestroy();
    }

    interface IView extends IBaseView {
        void refreshRecentList(OUBean recentBean);

        IChoosePerson.IBuilder getBuilder();
    }

    interface IModel {
        void requestRecentContact(SimpleCallBack<List<UserBean>> callBack);

        void requestSequenceId(String sequenceStr, SimpleCallBack<List<Map<String, String>>> callBack);
    }
}
