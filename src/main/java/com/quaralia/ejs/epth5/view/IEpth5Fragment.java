/*
 * Operations an epth5 page fragment exposes: access to its loader control, navigation style
 * updates with optional animation, and showing or hiding its loading and error views.
 */
package com.quaralia.ejs.epth5.view;

import com.quaralia.ejs.epth5.control.IEpth5LoaderControl;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;

/**
 * Epth5Fragment接口
 *
 */
public interface IEpth5Fragment {

    // 设置导航式修改通知
    void setEpth5NavStyle(NavStyleConfig navStyle);

    void setEpth5NavStyle(NavStyleConfig navStyle,boolean animated);

    // epth5加载管理类
    IEpth5LoaderControl getLoaderControl();

    // 展示加载中视图
    void showEpth5Loading();

    // 隐藏加载中视图
    void hideEpth5Loading();

    // 展示加载失败视图
    void showEpth5LoadError();

    // 隐藏加载失败视图
    void hideEpth5LoadError();
}
