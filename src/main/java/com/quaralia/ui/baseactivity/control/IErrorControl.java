/*
 * Contract for a status view: it exposes its root, shows a status code with an optional
 * description, hides it, and takes a reload listener or a labelled button.
 */
package com.quaralia.ui.baseactivity.control;

import android.view.View;

public interface IErrorControl {
    /**
     * 获取errorrootview
     *
     * @return View
     */
    View getRootView();

    /**
     * 展示状态
     */
    void showStatus(int errorStatus);


    /**
     * 展示状态和对应文字描述
     */
    void showStatus(int errorStatus, String errorDescription);


    /**
     * 隐藏状态
     */
    void hideStatus();

    void setReloadListener(View.OnClickListener reloadListener);

    @Deprecated
    void setClickButton(String buttonMsg, View.OnClickListener clickListener);

    void setErrorDescription(String message);
}
