/*
 * Edit contract for a single profile field. The model holds the field's key and value and submits
 * the update through a raw callback, and the view shows the value together with its key.
 */
package com.quaralia.app.impl;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

public interface IPersonalInfoEdit {

    interface IPersenter extends IBasePresenter {

        void save(String value);

        void onDestroy();
    }

    interface IView extends IBaseView {

        void showTextValue(String value, String key);
    }

    interface IModel {

        String getKey();

        String getValue();

        void updateInfo(Context context, String title, SimpleCallBack callBack);
    }
}
