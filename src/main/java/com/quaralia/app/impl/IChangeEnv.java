/*
 * Declares the view and presenter contracts for the screen that switches the server environment.
 * The presenter handles save and reset, and reports back through the view's success, failure and
 * URL-display callbacks.
 */
package com.quaralia.app.impl;

import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.baseactivity.control.IBaseView;

public interface IChangeEnv {
    // 切换环境界面
    interface IView extends IBaseView {

        void showUrlKey(String urlKey, String text, String wetherHandDownClose);

        void showUrlKey(String urlKey, String text);

        void onChangeEnvSuccess();

        void onChangeEnvFailure(String message);

    }

    // 切换环境
    interface IPresenter extends IBasePresenter {
        // 点击保存
        void clickSave(String urlKey, String linshi_url_key);

        // 点击恢复默认
        void clickReset();

        void onDestroy();
    }
}
