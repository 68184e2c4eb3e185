/*
 * Contract for security settings, covering a lock pattern, fingerprint lock, password change and a
 * device code. The model fetches the device code as a JsonObject. The view shows the code and
 * restyles its fetch button from a timeout flag and a message. The presenter also receives
 * activity results.
 */
package com.quaralia.app.impl;

import android.content.Intent;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;
import com.google.gson.JsonObject;

public interface ISecuritySetting {

    interface IPresenter extends IBasePresenter {
        void setLockpattern(boolean isChecked);

        void resetLockpattern();

        void setLockfinger();

        void changePwd();

        void onDestroy();

        void getDeviceCode();

        void onActivityResult(int requestCode, Intent data);
    }

    interface IView extends IBaseView {
        void showLockfingerSetting(boolean isTiShi);

        void showLockpatternSetting(boolean isReset);

        void showDeviceCode(String deviceCode);

        void changeGetDeviceCodeBtnStyle(boolean isTimesUp, String msg);

    }

    interface IModel {
        void getDeviceCode(SimpleCallBack<JsonObject> callback);

        void getServerData();
    }
}
