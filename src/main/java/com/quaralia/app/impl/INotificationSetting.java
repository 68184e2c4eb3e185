/*
 * Contract for per-type notification settings. The model requests all message types, keeps them as
 * maps, and sets no-disturb for the entry at a given list position.
 */
package com.quaralia.app.impl;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBaseView;

import java.util.List;
import java.util.Map;

public interface INotificationSetting {
    interface IView extends IBaseView {
        void showAllMsgType(List<Map<String, Object>> list);
    }

    interface IModel {
        void requestAllMsgType(SimpleCallBack callBack);

        List<Map<String, Object>> getAllMsgType();

        void setNoDisturb(Boolean isNoDisturb, int position, SimpleCallBack callBack);
    }

    interface IPresenter {

        void getAllMsgType();

        void setNoDisturb(Boolean isNoDisturb, int position);

        void onDestroy();
    }
}
