/*
 * Profile contract. The view shows user info either from separate fields or from a string map, and
 * opens editing for one key. The presenter updates the photo and single fields and adds info rows
 * to a LinearLayout. The model extends the contact-detail model with a key-value store and a head
 * photo upload.
 */
package com.quaralia.app.impl;

import android.widget.LinearLayout;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.util.Map;

public interface IPersonalInfo {

    interface IView extends IBaseView {
        void showUserInfo(String userName, String ouName, String photoUrl);

        void showUserInfo(Map<String, String> userinfomap);

        void editInfo(Map<String, String> info, String key);
    }

    interface IPresenter extends IBasePresenter {

        void onDestroy();

        void quitLogin();

        void updatePhoto(String path);

        void updateInfo(LinearLayout container, String value, String key);

        String getEntryptInfo(String key);

        void addUserInfo(LinearLayout container, Map<String, String> info);
    }

    interface IModel extends IContactDetail.IModel {
        String getInfo(String key);

        void setInfoMap(String key, String value);

        void updateHead(String path, SimpleCallBack callBack);
    }
}
